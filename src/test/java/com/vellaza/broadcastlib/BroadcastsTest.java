/*
 * Walks the broadcasts screens against a signed-in StandInSession. It covers the list opened from
 * home, its paging and one-time guide, its survival across stop and recreation, the detail screen
 * with links and two kinds of file download, and an unknown id. Each test builds activities with
 * Robolectric and waits with standIn.await for server answers and views. The helpers listFromHome,
 * top and bold share the row texts and the adapter counts: 11 after the first page and 14 after
 * the second. The session is stopped after each test.
 */
package com.vellaza.broadcastlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.fendaza.multinetwork.StandInSession;
import com.vellaza.baselib.activity.NotFoundActivity;
import com.vellaza.broadcastlib.activity.BroadcastDetailsActivity;
import com.vellaza.broadcastlib.activity.BroadcastsListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BroadcastsTest {
    private final Application application = ApplicationProvider.getApplicationContext();
    /**
     * Each test instance gets its own session, so every test starts from the same server data.
     */
    private final StandInSession standIn = StandInSession.signedIn();

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** The list, opened from the home screen's navigation entry, once its first page is there. */
    private BroadcastsListActivity listFromHome() {
        // The assertion fails if the "Broadcasts" entry on the home screen starts a different
        // activity.
        Intent started = standIn.openFromHome("Broadcasts");
        assertEquals(BroadcastsListActivity.class.getName(), started.getComponent().getClassName());
        BroadcastsListActivity list = Robolectric.buildActivity(BroadcastsListActivity.class, started).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerBroadCastList);
        // 11 is the adapter count once the first page is shown.
        standIn.await(() -> rows.getAdapter().getItemCount() == 11);
        return list;
    }

    /** The list's first rows, once laid out (new rows arrive above the loading footer it showed). */
    private RecyclerView top(RecyclerView rows) {
        rows.scrollToPosition(0);
        // Waits until the first row's text is bound, since scrollToPosition takes effect only on
        // the next layout pass.
        standIn.await(() -> StandInSession.findText(rows, "Village meeting on Friday"));
        return rows;
    }

    private static boolean bold(RecyclerView rows, String subject) {
        TextView topic = StandInSession.findText(rows, subject);
        // A null typeface counts as not bold. The tests use bold to tell unread broadcasts from
        // read ones.
        return topic.getTypeface() != null && (topic.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void theListPagesThroughTheUsersBroadcastsWithItsGuideOnce() {
        BroadcastsListActivity list = listFromHome();
        RecyclerView rows = list.findViewById(R.id.recyclerBroadCastList);
        // The guide is looked up under the tag the list registers it with, spelled as it stands.
        DialogFragment guide = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("guide_dailog");
        assertNotNull(guide);
        // Scrolled to its end, the list asks for the next page; the last page asks for none.
        standIn.await(() -> {
            // Scrolling up and then down in each round crosses the end again, so the load check
            // can fire again until the count reaches 14.
            rows.scrollBy(0, -10_000);
            rows.scrollBy(0, 10_000);
            return rows.getAdapter().getItemCount() == 14;
        });
        // After the last page, one more scroll to the end must leave the count at 14, because no
        // further page is requested.
        rows.scrollBy(0, 10_000);
        standIn.await(() -> StandInSession.findText(rows, "Notice 2"));
        assertEquals(14, rows.getAdapter().getItemCount());

        // A second list, built without the home Intent, must not show the guide, so it appears
        // only on the first visit.
        BroadcastsListActivity again = Robolectric.buildActivity(BroadcastsListActivity.class).setup().get();
        RecyclerView againRows = again.findViewById(R.id.recyclerBroadCastList);
        standIn.await(() -> againRows.getAdapter().getItemCount() == 11);
        assertEquals(null, again.getSupportFragmentManager().findFragmentByTag("guide_dailog"));
    }

    @Test
    public void aPageThatArrivesWhileTheListIsStoppedAndTheListAfterARotationStillShow() {
        // Keeping the controller lets the test drive pause, stop, restart and recreate on the same
        // activity.
        ActivityController<BroadcastsListActivity> controller = Robolectric.buildActivity(BroadcastsListActivity.class).setup();
        RecyclerView rows = controller.get().findViewById(R.id.recyclerBroadCastList);
        standIn.await(() -> rows.getAdapter().getItemCount() == 11);
        // Scrolled down to its end, once laid out, the list asks for the second page.
        int frame = 0;
        // Repeats until the list has moved off offset 0, which shows it was laid out and scrolled.
        // It gives up after 100 rounds, about 5 s of simulated time.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            rows.scrollBy(0, -10_000);
            rows.scrollBy(0, 10_000);
        } while (rows.computeVerticalScrollOffset() == 0 && ++frame < 100);
        // The user leaves while the second page is on its way, and comes back once it is there.
        controller.pause().saveInstanceState(new Bundle()).stop();
        // A one-second real-time wait through await, so the second page's answer lands while the
        // list is stopped.
        long answered = System.currentTimeMillis() + 1_000;
        standIn.await(() -> System.currentTimeMillis() > answered);
        controller.restart().resume();
        // After resuming, the page that arrived while the list was stopped must be in the adapter,
        // giving 14 rows.
        standIn.await(() -> rows.getAdapter().getItemCount() == 14);

        controller.recreate();
        // rows still points at the old activity, so the recreated list is looked up again and must
        // reach 11 rows by itself.
        RecyclerView rotated = controller.get().findViewById(R.id.recyclerBroadCastList);
        standIn.await(() -> rotated.getAdapter().getItemCount() == 11);
    }

    @Test
    public void aTappedBroadcastShowsItsPartsDownloadsItsFileAndIsReadOnTheNextVisit() {
        BroadcastsListActivity list = listFromHome();
        RecyclerView rows = top(list.findViewById(R.id.recyclerBroadCastList));
        // The first broadcast is unread, so its topic is bold before it is opened.
        assertTrue(bold(rows, "Village meeting on Friday"));
        ((View) StandInSession.findText(rows, "Village meeting on Friday").getParent()).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // The row passes the broadcast's id in the "id" extra. The default 0 would mean the extra
        // was missing.
        assertEquals(1, open.getIntExtra("id", 0));

        // The storage permissions are granted before the detail screen starts, so its downloads
        // need no prompt.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity detail = Robolectric.buildActivity(BroadcastDetailsActivity.class, open).setup().get();
        View page = detail.findViewById(R.id.broadcastlib_broadcast_detail_coordinator_layout);
        standIn.await(() -> StandInSession.findText(page, "All members are invited to the village meeting at 10 am."));
        assertNotNull(StandInSession.findText(page, "Head office"));
        assertNotNull(StandInSession.findText(page, "Meeting agenda"));
        RecyclerView images = detail.findViewById(R.id.recycler_image_gallery);
        // One gallery image and two links are the counts for the broadcast the server returns for
        // id 1.
        assertEquals(1, images.getAdapter().getItemCount());
        RecyclerView links = detail.findViewById(R.id.deeplinkRecycler);
        assertEquals(2, links.getAdapter().getItemCount());
        StandInSession.findText(links, "Old survey").performClick();
        // The "Old survey" link leads to NotFoundActivity.
        assertEquals(NotFoundActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        RecyclerView files = detail.findViewById(R.id.recycler_file);
        // A file of another type goes to the system's download manager.
        StandInSession.findText(files, "minutes.doc").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // After the first option in the file's dialog is picked, exactly one request has reached
        // the DownloadManager.
        DownloadManager downloads = (DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        long minutes = 0;
        // The request id is not known in advance, so the loop probes ids upward from 0. Because
        // the assertion above guarantees one request exists, the loop ends at its id.
        while (shadowOf(downloads).getRequest(minutes) == null) {
            minutes++;
        }
        StandInSession.findText(files, "agenda.pdf").performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getListView().performItemClick(null, 0, 0);
        // Unlike minutes.doc, the PDF is saved by the app itself under Downloads/Multinetwork. The
        // test waits for the file to be non-empty and then checks its PDF header.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Multinetwork/agenda.pdf");
        standIn.await(() -> saved.length() > 0);
        assertTrue(new String(readAll(saved)).startsWith("%PDF"));
        // The manager's download is announced under its own file name, not the one chosen since.
        detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, minutes));
        // The completion broadcast carries the manager's id found above. The test waits until a
        // posted notification's title extra reads minutes.doc.
        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        standIn.await(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "minutes.doc".equals(n.extras.getString(Notification.EXTRA_TITLE))));

        BroadcastsListActivity again = Robolectric.buildActivity(BroadcastsListActivity.class).setup().get();
        RecyclerView againRows = again.findViewById(R.id.recyclerBroadCastList);
        standIn.await(() -> againRows.getAdapter().getItemCount() == 11);
        // A fresh list shows broadcast 1 as read, so its topic is no longer bold, while the
        // never-opened Notice 13 still is.
        assertFalse(bold(top(againRows), "Village meeting on Friday"));
        assertTrue(bold(againRows, "Notice 13"));
    }

    @Test
    public void anUnknownBroadcastShowsTheNotFoundView() {
        // The server has no broadcast with id 999, so the detail screen must show its not-found
        // text view.
        Activity detail = Robolectric.buildActivity(BroadcastDetailsActivity.class,
                new Intent(application, BroadcastDetailsActivity.class).putExtra("id", 999)).setup().get();
        standIn.await(() -> detail.findViewById(R.id.txtNotFound));
    }

    /**
     * Wraps the checked IOException so callers need no throws clause.
     */
    private static byte[] readAll(File file) {
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
