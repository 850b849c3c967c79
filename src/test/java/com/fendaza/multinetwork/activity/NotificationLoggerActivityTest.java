/*
 * Robolectric tests of NotificationLoggerActivity's paged list against a signed-in StandInSession.
 * One test scrolls to the last row of each page and waits for the next page from the server; the
 * other empties the user's stored notifications and waits for the empty-state view.
 */
package com.fendaza.multinetwork.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fendaza.multinetwork.R;
import com.fendaza.multinetwork.StandInSession;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationLoggerActivityTest {
    private final StandInSession standIn = StandInSession.signedIn();

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void theLogIsPagedFromTheServerAsTheListScrollsToItsEnd() {
        NotificationLoggerActivity activity = Robolectric.buildActivity(NotificationLoggerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerNotifications);
        // Pages hold ten entries; the first arrives with the activity's start.
        standIn.await(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        standIn.await(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        // The user has 23 entries, so the third page brings only three.
        standIn.await(() -> list.getAdapter().getItemCount() == 23);
        list.scrollToPosition(22);
        // Scrolling to the last row once more loads nothing further, as the server has no more
        // entries to page.
        standIn.await(() -> list.getAdapter().getItemCount() == 23);
        assertEquals(View.GONE, activity.findViewById(R.id.txtEmpty).getVisibility());
    }

    @Test
    public void anEmptyLogShowsItsEmptyState() {
        // Replaces the first user's notifications with an empty array before the activity asks for
        // them.
        standIn.server.firstUser().add("notifications", new JsonArray());
        NotificationLoggerActivity activity = Robolectric.buildActivity(NotificationLoggerActivity.class).setup().get();
        View empty = activity.findViewById(R.id.txtEmpty);
        standIn.await(() -> empty.getVisibility() == View.VISIBLE);
    }
}
