/*
 * Host (not app code): starts the app under Robolectric and lets a user drive it by typed
 * commands. See README, "Start".
 */
package com.pelbedex.ovenstreamencoder.camera.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.projection.MediaProjectionManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Starts the launcher activity (or -Dapp.activity), prints the screen and reads commands, from
 * -Dapp.script (separated by ';') and then from standard input. It keeps the activity stack and
 * answers the system's permission and screen-capture prompts as told.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    /**
     * Printed at start and whenever a command is not known.
     */
    private static final String HELP = "commands: tree | click <id, text or label> | type <id or hint> <text>"
            + " | pull <id> | back | rotate | allow | deny | wait [seconds] | quit";

    /**
     * The top of the deque is the visible activity; the run ends once it is empty.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The last permission request already announced, kept so it is printed once and can be
     * answered.
     */
    private ShadowActivity.PermissionsRequest permissionPrompt;
    /**
     * The pending screen-capture request; an answer clears it.
     */
    private ShadowActivity.IntentForResult capturePrompt;
    /**
     * How many toasts have been printed so far, compared against the total shown.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        // Fixes the screen size and density that layouts and the screenshot use.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi");
        HostDevices.install();
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        // Script commands are queued before the reader starts, so they run ahead of any typed
        // line.
        for (String command : System.getProperty("app.script", "").split(";")) {
            if (!command.isBlank()) input.add(command.trim());
        }
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line.trim());
            } catch (Exception ignored) {
            }
            // When standard input ends or fails, a quit is queued, so the loop ends once every
            // earlier command has run.
            input.add("quit");
        }, "stdin");
        reader.setDaemon(true);
        reader.start();

        String name = System.getProperty("app.activity", "");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        if (name.isEmpty()) {
            // Without app.activity, the main launcher intent of the app's own package picks the
            // first activity.
            ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
            name = launcher.activityInfo.name;
        }
        start(intent.setClassName(app, name));
        // A second of looper time before the first print lets startup work and layout finish.
        pump(1000);
        print();
        System.out.println(HELP);

        while (!stack.isEmpty()) {
            // Waiting for input in 50 ms slices keeps pumping the looper, so timers and posts from
            // the app's threads still run while nobody types.
            String command = input.poll(50, TimeUnit.MILLISECONDS);
            if (command == null) {
                pump(50);
                continue;
            }
            if (command.isEmpty()) continue;
            System.out.println("> " + command);
            if (command.equals("quit")) break;
            // A failing command prints the exception and only the stack frames in com.pelbedex
            // packages; the loop goes on. Checked exceptions leave the run.
            try {
                if (execute(command)) {
                    pump(300);
                    print();
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
                for (StackTraceElement at : e.getStackTrace()) {
                    if (at.getClassName().startsWith("com.pelbedex.")) System.out.println("!   at " + at);
                }
            }
        }
        while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
        pump(200);
    }

    private boolean execute(String command) throws Exception {
        // At most three words, so a typed text keeps its spaces: "type input_stream_key a b" gives
        // the text "a b". A click takes everything after "click " as the name.
        String[] words = command.split("\\s+", 3);
        switch (words[0]) {
            case "tree":
                // Prints the screen again without acting.
                return true;
            case "click":
                click(find(command.substring(6).trim()));
                return true;
            case "type": {
                EditText field = (EditText) find(words[1]);
                field.requestFocus();
                field.setText(words.length > 2 ? words[2] : "");
                return true;
            }
            case "pull":
                Hosting.pull(find(words[1]));
                return true;
            case "back":
                top().onBackPressed();
                return true;
            case "rotate": {
                // Toggles: when not landscape now, it switches to landscape, otherwise to
                // portrait, and the top activity gets the new configuration.
                boolean land = app.getResources().getConfiguration().orientation
                        != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
                RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
                stack.peek().configurationChange(app.getResources().getConfiguration());
                return true;
            }
            case "allow":
            case "deny":
                answer(words[0].equals("allow"));
                return true;
            case "wait":
                // Seconds may be fractional: "wait 2.5" runs the looper for 2500 ms.
                pump(words.length > 1 ? (long) (Double.parseDouble(words[1]) * 1000) : 1000);
                return true;
            default:
                System.out.println(HELP);
                // False skips the pump and print after an unknown command.
                return false;
        }
    }

    // ---- activities and the system's prompts

    private Activity top() {
        return stack.peek().get();
    }

    private void start(Intent intent) throws ClassNotFoundException {
        // The component must name an Activity subclass, or asSubclass throws.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = stack.peek();
        // The activity below pauses before the new one is set up and stops after it, the order the
        // system keeps between two activities.
        if (below != null) below.pause();
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        if (below != null) below.stop();
    }

    /** What the system does between two looper turns: starts, finishes and prompts. */
    private void settle() throws ClassNotFoundException {
        Intent started;
        // Drains every start the app has asked for: starts in the app's own package become new
        // activities, permission requests are skipped here, the screen-capture intent becomes a
        // prompt, and anything else is only reported.
        while (!stack.isEmpty() && (started = shadowOf(app).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                start(started);
                continue;
            }
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                continue;  // asked below
            } else if (started.filterEquals(((MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE))
                    .createScreenCaptureIntent())) {
                // The top activity's record of the same start, which its answer is matched against.
                ShadowActivity.IntentForResult forResult;
                // Skips the top activity's for-result records until one has the same intent; if
                // none does, no capture prompt is left to answer.
                do {
                    forResult = shadowOf(top()).getNextStartedActivityForResult();
                } while (forResult != null && !forResult.intent.filterEquals(started));
                capturePrompt = forResult;
                System.out.println("? Screen capture: allow or deny");
            } else {
                System.out.println("(opened outside the app: " + (started.getData() != null ? started.getDataString() : started) + ")");
            }
        }
        ShadowActivity.PermissionsRequest request = stack.isEmpty() ? null : shadowOf(top()).getLastRequestedPermission();
        // The same request object is not announced twice.
        if (request != null && request != permissionPrompt) {
            permissionPrompt = request;
            System.out.println("? Permissions " + Arrays.toString(request.requestedPermissions) + ": allow or deny");
        }
        // The loop walks a copy, since finished activities below the top are removed from the
        // stack as it goes.
        for (ActivityController<? extends Activity> below : new ArrayList<>(stack)) {
            if (below != stack.peek() && below.get().isFinishing()) {
                stack.remove(below);
                below.destroy();
            }
        }
        // A finishing top is torn down and the one below restarts and resumes; this repeats while
        // each new top is finishing as well.
        while (!stack.isEmpty() && top().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) stack.peek().restart().resume();
        }
    }

    private void answer(boolean allow) {
        // A pending screen capture is answered before any permission request.
        if (capturePrompt != null) {
            Intent data = allow ? HostDevices.screenCaptureConsent() : null;
            shadowOf(top()).receiveResult(capturePrompt.intent, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            capturePrompt = null;
        } else if (permissionPrompt != null) {
            String[] permissions = permissionPrompt.requestedPermissions;
            int[] results = new int[permissions.length];
            Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            // Permissions are granted on the application before the callback runs, so a permission
            // check made inside it already sees them.
            if (allow) shadowOf(app).grantPermissions(permissions);
            top().onRequestPermissionsResult(permissionPrompt.requestCode, permissions, results);
        } else {
            System.out.println("! nothing asks");
        }
    }

    /** Runs the main looper for about that long in real time, as the device would. */
    private void pump(long millis) throws ClassNotFoundException {
        // Each step idles the looper for 25 ms of its clock, lets settle() apply starts and
        // finishes, then sleeps 25 ms of real time. The body runs at least once and stops early
        // when no activity is left.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            settle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end && !stack.isEmpty());
    }

    // ---- views

    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Each showing dialog is put in front, so dialogs are searched before the activity and
            // the activity's window is always last.
            if (dialog.isShowing()) roots.add(0, dialog.getWindow().getDecorView());
        }
        if (!stack.isEmpty()) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private View find(String name) {
        for (View root : windows()) {
            View view = find(root, name.trim());
            if (view != null) return view;
        }
        throw new IllegalArgumentException("no view " + name);
    }

    /**
     * Hidden views and their subtrees are skipped. A view matches on its id's entry name, a
     * TextView's text or hint, or its content description; the search is depth-first and the first
     * match wins.
     */
    private static View find(View v, String name) {
        if (!v.isShown()) return null;
        if (name.equals(idName(v)) || (v instanceof TextView && (name.contentEquals(((TextView) v).getText())
                || name.equals(String.valueOf(((TextView) v).getHint()))))
                || name.contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view, or the row or clickable view that holds it. */
    private static void click(View view) {
        for (View v = view; v != null; ) {
            ViewParent parent = v.getParent();
            // A row inside a list that is not itself clickable gets an item click at its position;
            // otherwise the nearest clickable view up the parent chain is clicked.
            if (parent instanceof AdapterView && !v.isClickable()) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        throw new IllegalArgumentException("nothing to click");
    }

    private static String idName(View v) {
        // Null for views with no id, or an id with no resource entry.
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    // ---- output

    private void print() {
        if (stack.isEmpty()) {
            // After the last activity closes, only the pending toasts and a closing line are
            // printed.
            System.out.print(toasts(new StringBuilder()).append("(the app has closed)\n"));
            return;
        }
        StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
        List<View> roots = windows();
        // Drawn from the activity out to the front dialog, with a marker before each dialog.
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (i < roots.size() - 1) out.append("== dialog\n");
            dump(roots.get(i), 0, out);
        }
        toasts(out);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if (n.contentView == null) continue;
            View content = n.contentView.apply(app, new FrameLayout(app));
            // The id is looked up by name at run time.
            TextView time = content.findViewById(app.getResources().getIdentifier("broadcast_time", "id", app.getPackageName()));
            out.append("notification: ").append(time == null ? "" : time.getText()).append('\n');
        }
        System.out.print(out);
        screenshot();
    }

    /** The toasts shown since the last print, including those of a screen that has closed. */
    private StringBuilder toasts(StringBuilder out) {
        // The counter persists between prints, so a toast is reported once even if its screen has
        // closed since.
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out;
    }

    private static void dump(View v, int depth, StringBuilder out) {
        // Views that are not VISIBLE are left out with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        out.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        String id = idName(v);
        if (id != null) out.append(" #").append(id);
        if (v instanceof TextView) {
            String text = ((TextView) v).getText().toString();
            // A text with a line break, or longer than 80 characters, shows its first line
            // followed by "...": "a\nb" prints as "a...". An empty text shows its hint in
            // parentheses instead.
            if (text.length() > 80 || text.contains("\n")) text = text.split("\n")[0] + "...";
            if (text.length() > 0) out.append(" \"").append(text).append('"');
            else if (((TextView) v).getHint() != null) out.append(" (").append(((TextView) v).getHint()).append(')');
        }
        if (v.getContentDescription() != null) out.append(" [").append(v.getContentDescription()).append(']');
        if (v instanceof android.widget.Checkable && ((android.widget.Checkable) v).isChecked()) out.append(" (checked)");
        out.append('\n');
        // A TextView that is also a ViewGroup is printed without its children.
        if (v instanceof ViewGroup && !(v instanceof TextView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1, out);
        }
    }

    /** Writes the screen as target/app/screen.png, where native graphics loads. */
    private void screenshot() {
        try {
            View decor = top().getWindow().getDecorView();
            // A width of zero means the window is not laid out yet, so no image is written.
            if (decor.getWidth() == 0) return;
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            List<View> roots = windows();
            for (int i = roots.size() - 1; i >= 0; i--) {
                View root = roots.get(i);
                // Dialogs sit in the middle of the screen, over a dimmed activity.
                int save = canvas.save();
                if (root != decor) {
                    canvas.drawARGB(0x80, 0, 0, 0);
                    canvas.translate((decor.getWidth() - root.getWidth()) / 2f, (decor.getHeight() - root.getHeight()) / 2f);
                }
                root.draw(canvas);
                canvas.restoreToCount(save);
            }
            File png = new File(System.getProperty("app.buildDir", "target"), "app/screen.png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Throwable e) {
            System.out.println("(no screenshot: " + e + ")");
        }
    }
}
