package com.fendaza.multinetwork;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.fendaza.multinetwork.activity.MainActivity;
import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.util.SessionManager;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.Predicate;
import java.util.function.Supplier;

import standin.StandInServer;

/**
 * Test helper: the server stand-in on a free loopback port, the app's client pointed at it, and the
 * main looper run until the app's answers arrive.
 */
public class StandInSession {
    public final StandInServer server;

    /**
     * Every session points ApiClient at its own server until another session starts.
     */
    private StandInSession(StandInServer server) {
        this.server = server;
        ApiClient.setBaseUrl(server.baseUrl());
    }

    /** The server, with the session of its first user saved as a sign-in saves it. */
    public static StandInSession signedIn() {
        StandInSession session = started();
        SessionManager sessionManager = new SessionManager(ApplicationProvider.getApplicationContext());
        sessionManager.saveToken(session.server.firstUser().get("token").getAsString());
        sessionManager.saveMobileNumber(session.server.firstUser().get("mobile_number").getAsString());
        return session;
    }

    public static StandInSession started() {
        try {
            // Port 0 lets the system pick a free port, so sessions do not clash.
            return new StandInSession(StandInServer.start(0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper until the supplier gives a value (10 s at most). */
    public <T> T await(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // The clock moves too, so that the delayed messages of the libraries' own loopers run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = condition.get();
            // A Boolean false counts as not yet, so a supplier can also wait on a plain condition.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                // Real time passes too, so answers from other threads can arrive.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // fail throws, so the null return is never reached.
        fail("timed out");
        return null;
    }

    /** Runs the one job enqueued with this worker's tag, once the network it waits for is there. */
    public static WorkInfo.State runQueuedWork(Class<?> worker) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Takes the first job with the tag, and throws if none is queued.
        WorkInfo work = WorkManager.getInstance(context).getWorkInfosByTag(worker.getName()).get().get(0);
        // Meeting the constraints lets the test driver run the work. The state is read after that.
        WorkManagerTestInitHelper.getTestDriver(context).setAllConstraintsMet(work.getId());
        return WorkManager.getInstance(context).getWorkInfoById(work.getId()).get().getState();
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V find(View root, Class<V> type, Predicate<V> test) {
        if (type.isInstance(root) && test.test((V) root)) {
            return (V) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView findText(View root, String text) {
        // Exact text match. contentEquals accepts any CharSequence, styled text included.
        return find(root, TextView.class, v -> text.contentEquals(v.getText()));
    }

    /** The row of a list that holds this view. */
    public static View rowOf(RecyclerView rows, View inside) {
        View row = inside;
        // inside must be a descendant of rows, or the walk climbs past the root and fails.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the home screen's entry with this text, once it shows, and returns the intent it starts. */
    public Intent openFromHome(String entry) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView text = await(() -> findText(home.findViewById(R.id.content_json_main), entry));
        ((View) text.getParent()).performClick();
        // Null if the tap started nothing.
        return shadowOf(home).getNextStartedActivity();
    }
}
