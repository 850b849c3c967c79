/*
 * Drives one activity for inspection. main copies its three arguments into system properties and
 * runs the run test through JUnitCore, then exits with 1 on any failure. run reads those
 * properties back, starts a StandInSession and builds the named activity with Robolectric. While
 * the activity finishes after starting another, it builds the next one from the started Intent. It
 * then lets the main looper advance, lays the window out at 480 by 800, prints the view tree
 * through print and idName, and draws the window into a PNG at the given path.
 */
package com.fendaza.multinetwork.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendaza.multinetwork.StandInSession;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start: runs an activity of the app under Robolectric, with the server stand-in
 * in-process (and its first user signed in with -Dsigned-in), follows the screens it hands over to
 * as it finishes, prints the view tree and writes a PNG of the screen.
 * `mvn -q test-compile exec:exec@run-activity [-Dactivity=...]`. Under plain `mvn test` it does nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunActivity {

    /**
     * Expects exactly three arguments: the activity class name, the PNG path and the signed-in
     * flag. With fewer, it throws ArrayIndexOutOfBoundsException before any test starts. System
     * properties are the only route into run, because JUnitCore creates the test instance itself.
     */
    public static void main(String[] args) {
        System.setProperty("run.activity", args[0]);
        System.setProperty("run.png", args[1]);
        System.setProperty("run.signed-in", args[2]);
        Result result = JUnitCore.runClasses(RunActivity.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exec goal sees this exit code, which is 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String activityName = System.getProperty("run.activity");
        // Only main sets this property, so any other launch ends here and counts as a pass.
        if (activityName == null) {
            return;
        }
        // Any value other than "true" (case ignored), including a missing one, starts the session
        // without signing in.
        StandInSession standIn = Boolean.parseBoolean(System.getProperty("run.signed-in"))
                ? StandInSession.signedIn() : StandInSession.started();
        System.out.println("Server stand-in at " + standIn.server.baseUrl());
        // A class that is not an Activity makes asSubclass throw ClassCastException, which fails
        // the run.
        Class<? extends Activity> type = Class.forName(activityName).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        Intent next;
        // The loop stops at the first activity that is not finishing, or that finished without
        // starting another. Each hop consumes the started Intent and builds the next activity with
        // it, so its extras reach the next screen.
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        // Let the server's answers and the images arrive.
        for (int i = 0; i < 100; i++) {
            // Each round advances the paused main looper by 50 ms of simulated time, then sleeps
            // 30 ms of real time so background threads can post. The 100 rounds come to 5 s
            // simulated and about 3 s real.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at a fixed 480x800 makes the sizes printed by print match the
        // bitmap drawn below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("run.png"));
        // The PNG path must name a folder, because getParentFile returns null for a bare file
        // name. mkdirs creates the folder when it does not exist yet.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
        standIn.stop();
    }

    /**
     * Prints one line per view, indented two spaces per depth level, with the class simple name,
     * the id entry name, quoted text for a TextView, and the laid-out size. A GONE view is skipped
     * together with its whole subtree, while an INVISIBLE one still prints.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // The top byte of a resource id is its package part. Ids with a zero top byte, such as
        // those from View.generateViewId, have no resource entry, so only ids with a non-zero top
        // byte are looked up.
        String id = view.getId() != View.NO_ID && (view.getId() >>> 24) != 0 ? idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * A failed lookup gives an empty label instead of ending the dump.
     */
    private static String idName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
