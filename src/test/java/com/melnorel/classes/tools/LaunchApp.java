package com.melnorel.classes.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start of the program (not a test: the name does not match surefire's pattern). Launches the
 * backend replacement on this machine (-Dport, default a free one), then the manifest's launcher Activity
 * under Robolectric, and prints what each screen shows. The steps come
 * from -Dsteps, separated by ';': "click:ID" clicks the view with that id name (on the screen, or else
 * in the dialog shown last), "button:TEXT" the view showing that text (a dialog's first), "type:ID=TEXT" types
 * into an EditText ("type:ID=sms:MOBILE" types the last SMS code the backend sent to MOBILE); a screen
 * that a click starts is launched and printed in turn; when a screen closes, the one below it is shown again.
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
        start(launch);
        for (String step : System.getProperty("steps", "").split(";")) {
            Activity activity = STACK.peek().get();
            if (step.startsWith("click:")) {
                View v = find(activity, id(app, step.substring(6)));
                System.out.println("\n" + step + " -> " + (v != null && v.performClick()));
            } else if (step.startsWith("button:")) {
                View v = findText(activity, step.substring(7));
                System.out.println("\n" + step + " -> " + (v != null && v.performClick()));
            } else if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                String text = kv[1].startsWith("sms:") ? server.state().smsCode(kv[1].substring(4)) : kv[1];
                ((EditText) find(activity, id(app, kv[0]))).setText(text);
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
                start(next);
            }
            STACK.removeIf(c -> c.get().isFinishing());
            if (next == null && !STACK.isEmpty()) {
                Activity top = STACK.peek().get();
                System.out.println(top == activity ? "" : "\nback to " + top.getClass().getSimpleName() + ":");
                dump(top.findViewById(android.R.id.content), app.getResources(), "  ");
            }
            if (STACK.isEmpty()) {
                break;
            }
        }
        Activity activity = STACK.isEmpty() ? null : STACK.peek().get();
        String shot = System.getProperty("shot", "");
        if (!shot.isEmpty() && activity != null) {
            View root = activity.getWindow().getDecorView();
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("\nscreenshot -> " + shot);
        }
    }

    /** The screens opened so far, the one shown on top. */
    private static final Deque<ActivityController<? extends Activity>> STACK = new ArrayDeque<>();

    /** The view with that id on the screen, or else in the dialog shown last. */
    private static View find(Activity activity, int id) {
        View v = activity.findViewById(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return v != null || dialog == null || !dialog.isShowing() ? v : dialog.findViewById(id);
    }

    /** The view showing that text in the dialog shown last, or else on the screen. */
    private static View findText(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog != null && dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), text) : null;
        return v != null ? v : findText(activity.getWindow().getDecorView(), text);
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int id(Application app, String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> below = null;
        for (ActivityController<? extends Activity> c : STACK) {
            if (below == null && c.get().getClass() == cls) {
                below = c;
            }
        }
        Activity activity;
        if (below != null && ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0)
                        .launchMode == ActivityInfo.LAUNCH_SINGLE_TASK)) {
            // as on a device: the screens above it close and it gets the intent
            while (STACK.peek() != below) {
                STACK.pop().get().finish();
            }
            below.newIntent(intent);
            activity = below.get();
        } else {
            ActivityController<? extends Activity> created = Robolectric.buildActivity(cls, intent).setup();
            STACK.push(created);
            activity = created.get();
        }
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
