package com.melnorel.classes.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.melnorel.backend.BackendServer;
import com.melnorel.classes.App;
import com.melnorel.classes.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The start of the program (not a test: the name does not match surefire's pattern). Launches the
 * backend replacement on this machine (-Dport, default a free one), then the manifest's launcher Activity
 * under Robolectric, and prints what each screen shows. The steps come from -Dsteps, separated by ';'
 * (README, Start): click:ID, tap:ID, button:TEXT, type:ID=TEXT (sms:MOBILE), row:ID=N, back, photo:PATH,
 * stars:N=VALUE, pick:N=VALUE, wait:HOURS. A view is looked up on the screen, then in the dialog and the
 * popup shown last; a click or tap reaches only a view that is shown with a size, as a finger does. A
 * screen that a step starts is launched and printed in turn (the gallery and the camera answer with the
 * photo:PATH picture, which the media store lists too); when a screen closes, the one below it shows again and gets its result.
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

    /** The picture the gallery and the camera answer with (photo:PATH), none before. */
    private static File photo;

    @Test
    public void launch() throws Exception {
        BackendServer server = BackendServer.start(Integer.getInteger("port", 0));
        App.releaseUrl = App.debugUrl = App.productURL = App.testURL = server.bootstrapUrl();
        System.out.println("backend: " + server.baseUrl());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaPictures());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(new IntentForResult(launch, -1));
        for (String step : System.getProperty("steps", "").split(";")) {
            Activity activity = STACK.peek().get();
            String[] kv = step.substring(step.indexOf(':') + 1).split("=", 2);
            if (step.startsWith("click:")) {
                System.out.println("\n" + step + " -> " + click(find(activity, id(app, kv[0]))));
            } else if (step.startsWith("button:")) {
                System.out.println("\n" + step + " -> " + click(findText(activity, kv[0])));
            } else if (step.startsWith("type:")) {
                String text = kv[1].startsWith("sms:") ? server.state().smsCode(kv[1].substring(4)) : kv[1];
                ((EditText) find(activity, id(app, kv[0]))).setText(text);
                System.out.println("\n" + step);
            } else if (step.startsWith("tap:")) {
                View v = find(activity, id(app, kv[0]));
                String why = Backend.press(v);
                System.out.println("\n" + step + " -> " + (why != null ? why : "tapped"));
                if (why == null && v.getRootView() != activity.getWindow().getDecorView()) {
                    dump(v.getRootView(), v.getResources(), "  ");
                }
            } else if (step.startsWith("row:")) {
                System.out.println("\n" + step + " -> " + tapRow(find(activity, id(app, kv[0])), Integer.parseInt(kv[1])));
            } else if (step.equals("back")) {
                View top = activity.getWindow().getDecorView();
                for (View window : overlays()) {
                    top = window.getRootView();
                }
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                System.out.println("\nback");
            } else if (step.startsWith("photo:")) {
                photo = new File(kv[0]);
                if (photo.isFile()) {
                    MediaPictures.PICTURES.add(photo);
                }
                System.out.println("\n" + step + (photo.isFile() ? "" : " -> no such file"));
                continue;
            } else if (step.startsWith("stars:")) {
                System.out.println("\n" + step + " -> " + rate((RatingBar) nth(activity, RatingBar.class, Integer.parseInt(kv[0])),
                        Float.parseFloat(kv[1])));
            } else if (step.startsWith("pick:")) {
                System.out.println("\n" + step + " -> " + pick((NumberPicker) nth(activity, NumberPicker.class, Integer.parseInt(kv[0])), kv[1]));
            } else if (step.startsWith("wait:")) {
                server.state().advanceClock(Duration.ofMinutes(Math.round(Double.parseDouble(kv[0]) * 60)));
                System.out.println("\n" + step + " -> backend time " + server.state().now());
                continue;
            } else {
                continue;
            }
            IntentForResult next = settle(activity);
            showOverlays();
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
            if (next != null) {
                start(next);
            }
            if (!STACK.isEmpty() && (next == null || STACK.peek().get() != shown)) {
                Activity top = STACK.peek().get();
                System.out.println(top == shown ? "" : "\nback to " + top.getClass().getSimpleName() + ":");
                dump(top.findViewById(android.R.id.content), app.getResources(), "  ");
                shown = top;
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

    /** The screen printed last. */
    private static Activity shown;

    /** The screens opened so far, the one shown on top. */
    private static final Deque<ActivityController<? extends Activity>> STACK = new ArrayDeque<>();

    /** The request code each screen was started with by the one below it (-1: no result asked). */
    private static final Map<Activity, Integer> REQUESTS = new HashMap<>();

    /** The dialog and the popup window shown last, while they show. */
    private static List<View> overlays() {
        List<View> windows = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            windows.add(dialog.getWindow().getDecorView());
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            windows.add(popup.getContentView());
        }
        return windows;
    }

    private static final List<View> SHOWN = new ArrayList<>();

    /** Prints a dialog or popup window that has opened since the last step; a dialog takes the focus. */
    private static void showOverlays() {
        for (View window : overlays()) {
            if (!SHOWN.contains(window)) {
                SHOWN.add(window);
                if (window.getRootView() == window) {
                    Backend.focus(window);
                }
                System.out.println("\n" + (window.getRootView() == window ? "dialog" : "popup") + ":");
                dump(window, window.getResources(), "  ");
            }
        }
    }

    /**
     * The view with that id on the screen, or else in the dialog or the popup shown last; of several (the
     * pages of a pager), the one in sight.
     */
    private static View find(Activity activity, int id) {
        View first = null;
        for (View window : windows(activity)) {
            List<View> found = new ArrayList<>();
            collect(window, v -> v.getId() == id, found);
            for (View v : found) {
                first = first != null ? first : v;
                if (v.getGlobalVisibleRect(new Rect())) {
                    return v;
                }
            }
        }
        return first;
    }

    /** The screen, then the dialog and the popup shown last, while they show. */
    private static List<View> windows(Activity activity) {
        List<View> windows = overlays();
        windows.add(0, activity.getWindow().getDecorView());
        return windows;
    }

    /** The views of the tree that match, in the tree's order. */
    private static void collect(View v, Predicate<View> match, List<View> found) {
        if (match.test(v)) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), match, found);
        }
    }

    /** The view showing that text in the popup or the dialog shown last, or else on the screen. */
    private static View findText(Activity activity, String text) {
        View v = null;
        for (View window : overlays()) {
            View found = findText(window, text);
            v = found != null ? found : v;
        }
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

    /** The n-th shown view of that kind (from 0) in the popup, the dialog, then on the screen. */
    private static View nth(Activity activity, Class<? extends View> kind, int n) {
        List<View> found = new ArrayList<>();
        List<View> windows = windows(activity);
        for (int i = windows.size() - 1; i >= 0; i--) {
            collect(windows.get(i), v -> kind.isInstance(v) && v.isShown(), found);
        }
        return n < found.size() ? found.get(n) : null;
    }

    private static String click(View v) {
        String why = Backend.unreachable(v);
        return why != null ? why : String.valueOf(v.performClick());
    }

    /** Taps row n (from 0, headers not counted) of a list or grid where a user would, as a finger does. */
    private static String tapRow(View v, int n) {
        if (v instanceof PullToRefreshBase) {
            v = ((PullToRefreshBase<?>) v).getRefreshableView();
        }
        if (!(v instanceof AbsListView)) {
            return v == null ? "no such view" : "not a list";
        }
        AbsListView list = (AbsListView) v;
        int position = n + (list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0);
        if (position >= list.getCount()) {
            return "no row " + n + " (" + list.getCount() + " rows)";
        }
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        String why = Backend.unreachable(row);
        if (why != null) {
            return why;
        }
        View target = first(row, true);
        target = target != null ? target : first(row, false);
        target = target != null ? target : row;
        target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        why = Backend.press(target);
        return why != null ? why : "tapped " + (target instanceof TextView ? "\"" + ((TextView) target).getText() + "\"" : "the row");
    }

    /** Where a user taps a row: its first part that takes a tap (clickable), else its first text. */
    private static View first(View v, boolean clickable) {
        if (Backend.unreachable(v) == null && (clickable ? v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AbsListView)
                : v instanceof TextView && ((TextView) v).length() > 0)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = first(((ViewGroup) v).getChildAt(i), clickable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Touches the rating bar where its stars fill to that value, as a finger does. */
    private static String rate(RatingBar bar, float value) {
        String why = Backend.unreachable(bar);
        if (why != null) {
            return why;
        }
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // inside the last step of that value: a touch on a step's edge fills the next step too
        float x = bar.getPaddingLeft() + width * (value - bar.getStepSize() / 2) / bar.getNumStars();
        Backend.touch(bar, x, bar.getHeight() / 2f);
        return "rating " + bar.getRating();
    }

    /** Turns the wheel to that value (or the value showing that text), telling its listener as a drag does. */
    private static String pick(NumberPicker picker, String value) {
        String why = Backend.unreachable(picker);
        if (why != null) {
            return why;
        }
        int index = picker.getDisplayedValues() == null ? -1 : Arrays.asList(picker.getDisplayedValues()).indexOf(value);
        int to = index >= 0 ? picker.getMinValue() + index : Integer.parseInt(value.trim());
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, picker, "setValueInternal",
                ClassParameter.from(int.class, to), ClassParameter.from(boolean.class, true));
        return "value " + picker.getValue();
    }

    /** The app's id of that name, else the system's (the list of a spinner's dialog). */
    private static int id(Application app, String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    @SuppressWarnings("unchecked")
    private static Activity start(IntentForResult started) throws Exception {
        Intent intent = started.intent;
        Class<? extends Activity> cls = null;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (NullPointerException | ClassNotFoundException e) {
            return answer(started);
        }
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
            // as on a device: the screens above it close, and it gets the intent before it shows again
            for (ActivityController<? extends Activity> c : STACK) {
                if (c == below) {
                    break;
                }
                c.get().finish();
            }
            arriving = intent;
            closeFinished();
            if (arriving != null) {
                below.newIntent(intent);
                arriving = null;
            }
            activity = below.get();
        } else {
            if (!STACK.isEmpty()) {
                STACK.peek().pause().stop();
            }
            ActivityController<? extends Activity> created = Robolectric.buildActivity(cls, intent).setup();
            REQUESTS.put(created.get(), started.requestCode);
            STACK.push(created);
            activity = created.get();
        }
        IntentForResult next = settle(activity);
        System.out.println("\n" + cls.getSimpleName() + (activity.isFinishing() ? " (finished)" : "") + ":");
        shown = activity;
        dump(activity.findViewById(android.R.id.content), activity.getResources(), "  ");
        showOverlays();
        if (next != null) {
            System.out.println("  -> opens " + (next.intent.getComponent() != null
                    ? next.intent.getComponent().getShortClassName() : next.intent.getAction()));
        }
        return next != null ? start(next) : activity;
    }

    /** The device's media store, as the app's album reads it: the photo:PATH pictures, newest first. */
    public static final class MediaPictures extends ContentProvider {
        public static final List<File> PICTURES = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] mimeTypes, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = PICTURES.size() - 1; i >= 0; i--) {
                String path = PICTURES.get(i).getAbsolutePath();
                String mime = path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
                if (mimeTypes == null || Arrays.asList(mimeTypes).contains(mime)) {
                    Object[] row = new Object[projection.length];
                    row[Arrays.asList(projection).indexOf(MediaStore.Images.Media.DATA)] = path;
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A screen of the system (no class of the app): the gallery and the camera answer with the photo:PATH
     * picture, the camera writing it where the intent asks; any other is cancelled at once.
     */
    private static Activity answer(IntentForResult started) throws Exception {
        Intent intent = started.intent;
        Activity top = STACK.peek().get();
        Intent data = null;
        int result = Activity.RESULT_CANCELED;
        if (photo != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.copy(photo.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            result = Activity.RESULT_OK;
        } else if (photo != null && (Intent.ACTION_PICK.equals(intent.getAction())
                || Intent.ACTION_GET_CONTENT.equals(intent.getAction()))) {
            data = new Intent().setData(Uri.fromFile(photo));
            result = Activity.RESULT_OK;
        }
        System.out.println("\nsystem screen " + intent + (result == Activity.RESULT_OK ? " -> " + photo : " -> cancelled"));
        if (started.requestCode >= 0) {
            shadowOf(top).internalCallDispatchActivityResult(null, started.requestCode, result, data);
        }
        IntentForResult next = settle(top);
        return next != null ? start(next) : top;
    }

    /**
     * Lets the main looper and the background tasks run for a while; closes the screens that finished (the
     * one below gets the result it asked for, then shows again); returns the screen a step opens, if any.
     */
    private static IntentForResult settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(activity).getNextStartedActivity();
                return next;
            }
            closeFinished();
            drawFrame();
            Thread.sleep(25);
        }
        return null;
    }

    private static Bitmap frame;

    /** Draws the screen on top and its dialog and popup, as a device does each frame (a pager's or a list's smooth scroll moves on while it is drawn). */
    private static void drawFrame() {
        for (View root : STACK.isEmpty() ? new ArrayList<View>() : windows(STACK.peek().get())) {
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                continue;
            }
            if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
                frame = Bitmap.createBitmap(Math.max(root.getWidth(), frame == null ? 0 : frame.getWidth()),
                        Math.max(root.getHeight(), frame == null ? 0 : frame.getHeight()), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(frame));
        }
    }

    /** The intent of a screen brought forward: it gets it after the result of the screen that closed above it. */
    private static Intent arriving;

    /**
     * Closes the screens that finished; the one below a closed top shows again, with the result it asked for
     * and then the intent that brought it forward, as on a device.
     */
    private static void closeFinished() {
        ActivityController<? extends Activity> top = STACK.peek();
        for (ActivityController<? extends Activity> c : new ArrayList<>(STACK)) {
            if (c.get().isFinishing()) {
                STACK.remove(c);
                if (c == top) {
                    c.pause().stop();
                }
                c.destroy();
            }
        }
        if (top != null && top.get().isFinishing() && !STACK.isEmpty()) {
            STACK.peek().restart();
            if (REQUESTS.getOrDefault(top.get(), -1) >= 0) {
                shadowOf(STACK.peek().get()).internalCallDispatchActivityResult(null, REQUESTS.get(top.get()),
                        shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
            }
            if (arriving != null) {
                STACK.peek().newIntent(arriving);
                arriving = null;
            }
            STACK.peek().resume();
        }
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
        if (v instanceof RatingBar) {
            sb.append(" ").append(((RatingBar) v).getRating()).append(" stars");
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
