package com.melnorel.classes.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.classes.App;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start of the program (not a test: the name does not match surefire's pattern). Launches the
 * backend replacement on this machine (-Dport, default a free one), then the manifest's launcher Activity
 * under Robolectric, and prints what each screen shows. The steps come
 * from -Dsteps, separated by ';': "click:ID" clicks the view with that id name, "type:ID=TEXT" types
 * into an EditText ("type:ID=sms:MOBILE" types the last SMS code the backend sent to MOBILE); a screen
 * that a click starts is launched and printed in turn.
 * -Dshot=/path/file.png draws the last screen into a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    public static void main(String[] args) {
        Result r = new JUnitCore().run(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        BackendServer server = BackendServer.start(Integer.getInteger("port", 0));
        App.releaseUrl = App.debugUrl = App.productURL = App.testURL = server.bootstrapUrl();
        System.out.println("backend: " + server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(launch);
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.startsWith("click:")) {
                View v = activity.findViewById(id(app, step.substring(6)));
                System.out.println("\n" + step + " -> " + (v != null && v.performClick()));
            } else if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                String text = kv[1].startsWith("sms:") ? server.state().smsCode(kv[1].substring(4)) : kv[1];
                ((EditText) activity.findViewById(id(app, kv[0]))).setText(text);
                System.out.println("\n" + step);
            } else {
                continue;
            }
            Intent next = settle(activity);
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
            if (next != null) {
                activity = start(next);
            } else {
                System.out.println();
                dump(activity.findViewById(android.R.id.content), activity.getResources(), "  ");
            }
        }
        String shot = System.getProperty("shot", "");
        if (!shot.isEmpty()) {
            View root = activity.getWindow().getDecorView();
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("\nscreenshot -> " + shot);
        }
    }

    private static int id(Application app, String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        Intent next = settle(activity);
        System.out.println("\n" + cls.getSimpleName() + (activity.isFinishing() ? " (finished)" : "") + ":");
        dump(activity.findViewById(android.R.id.content), activity.getResources(), "  ");
        if (next != null) {
            System.out.println("  -> opens " + next.getComponent().getShortClassName());
        }
        return next != null ? start(next) : activity;
    }

    /** Lets the main looper and the background tasks run for a while; returns the screen it opens, if any. */
    private static Intent settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        return null;
    }

    private static void dump(View v, Resources res, String indent) {
        if (v.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" @").append(res.getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v.getVisibility() == View.INVISIBLE) {
            sb.append(" INVISIBLE");
        }
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), res, indent + "  ");
            }
        }
    }
}
