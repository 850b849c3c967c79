/*
 * Runs Robolectric tests of the report feature. They cover the list reached from home, a
 * submission with a photo sent through the queued SubmitReportWorker, a gallery pick without a
 * file path, a report's detail with comments, saving offline, and refusing an empty title. setUp
 * installs a test WorkManager with a synchronous executor before each test, so
 * StandInSession.runQueuedWork can run the queued submission at once. The server seeds one report,
 * "Broken street light" (RPT-0001), and records uploads that the tests look up by file name.
 */
package com.vellaza.reportlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.fendaza.multinetwork.StandInSession;
import com.vellaza.reportlib.activity.OfflineReportDetailActivity;
import com.vellaza.reportlib.activity.ReportActivity;
import com.vellaza.reportlib.activity.ReportDetailActivity;
import com.vellaza.reportlib.activity.ReportSubmitActivity;
import com.vellaza.reportlib.jobs.SubmitReportWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    private final Application application = ApplicationProvider.getApplicationContext();
    private final StandInSession standIn = StandInSession.signedIn();

    @Before
    public void setUp() {
        // Runs before each test and before any activity, so every WorkManager call in the test
        // reaches this test instance.
        WorkManagerTestInitHelper.initializeTestWorkManager(application,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** The report list, reached from the home screen's "Reports" link, once the server's rows show. */
    private ReportActivity listFromHome() {
        Intent started = standIn.openFromHome("Reports");
        // The intent is resolved through the package manager, so the check holds whether it names
        // ReportActivity directly or reaches it by action.
        assertEquals(ReportActivity.class.getName(), application.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        return list(started);
    }

    private ReportActivity list(Intent intent) {
        ReportActivity list = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        // "Broken street light" is the server's seeded report, and the list counts as loaded once
        // it shows.
        standIn.await(() -> StandInSession.findText(list.findViewById(R.id.recyclerReports), "Broken street light"));
        return list;
    }

    /** The form, opened from the list, once its categories are in. */
    private ReportSubmitActivity form(ReportActivity list) {
        list.findViewById(R.id.btnNewReport).performClick();
        ReportSubmitActivity form = Robolectric.buildActivity(ReportSubmitActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Spinner categories = form.findViewById(R.id.spnReportCategory);
        // The category spinner is filled only after the server answers. The test waits for its
        // four entries.
        standIn.await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4);
        return form;
    }

    /**
     * category is a spinner position, for example 2, which the offline detail later shows as
     * "Water supply".
     */
    private static void fill(Activity form, String title, String description, int category) {
        ((EditText) form.findViewById(R.id.edtReportTitle)).setText(title);
        ((EditText) form.findViewById(R.id.edtReportDescription)).setText(description);
        ((Spinner) form.findViewById(R.id.spnReportCategory)).setSelection(category);
    }

    /** Takes a photo: the camera app writes its picture where the form asked. */
    private static void takePhoto(ReportSubmitActivity form) throws Exception {
        // As on a device, the public Pictures folder lies in external storage (Robolectric keeps them apart).
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // The photo dialog's first entry is the camera.
        form.findViewById(R.id.btnTakePhoto).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The form chooses the output location itself. The file is made under
        // Pictures/Multinetwork with the same last path segment.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Multinetwork/" + output.getLastPathSegment());
        // A few bytes are written so that the picture file exists and is not empty.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        // Data is null, as when a camera was given an output location, so the form must read the
        // picture from that path.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void aReportWithAPhotoIsSentAndListedWithItsReferenceNumber() throws Exception {
        ReportActivity list = listFromHome();
        ReportSubmitActivity form = form(list);
        fill(form, "Pothole on main road", "A deep pothole near the bus stop.", 1);
        takePhoto(form);
        assertEquals(View.VISIBLE, form.findViewById(R.id.llImageContainer).getVisibility());
        form.findViewById(R.id.btnReportSubmit).performClick();

        // Submitting only queues the worker. runQueuedWork runs it and returns its final state.
        assertEquals(WorkInfo.State.SUCCEEDED, StandInSession.runQueuedWork(SubmitReportWorker.class));
        TextView message = form.findViewById(R.id.txtResponseMessage);
        standIn.await(() -> form.getString(R.string.thank_u_for_your_response).contentEquals(message.getText()));
        // btnAllForms closes the form.
        form.findViewById(R.id.btnAllForms).performClick();
        assertTrue(form.isFinishing());

        // The new report is the second one, so its upload is named "report-2.jpg".
        assertNotNull(standIn.server.upload("report-2.jpg"));
        // The saved-reports store is empty again once the send succeeded.
        assertTrue(application.getSharedPreferences(SubmitReportWorker.SAVED_REPORTS, Context.MODE_PRIVATE).getAll().isEmpty());
        ReportActivity again = list(new Intent(application, ReportActivity.class));
        TextView row = standIn.await(() -> StandInSession.findText(again.findViewById(R.id.recyclerReports), "Pothole on main road"));
        ((View) row.getParent().getParent()).performClick();
        // RPT-0002 follows the seeded RPT-0001.
        assertEquals("RPT-0002", shadowOf(again).getNextStartedActivity().getStringExtra("ref_num"));
    }

    @Test
    public void aGalleryPictureWithoutAFilePathLeavesTheFormWithoutAnImage() {
        ReportSubmitActivity form = form(listFromHome());
        form.findViewById(R.id.btnTakePhoto).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        // A content URI with no file path stands for a gallery pick that cannot be read as a file.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The image container stays hidden, so no image was attached.
        assertEquals(View.GONE, form.findViewById(R.id.llImageContainer).getVisibility());
    }

    @Test
    public void aReportShowsItsDetailWithComments() {
        ReportActivity list = listFromHome();
        ((View) StandInSession.findText(list.findViewById(R.id.recyclerReports), "Broken street light").getParent().getParent()).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // The list passes the reference number, not a position, to the detail.
        assertEquals("RPT-0001", open.getStringExtra("ref_num"));
        Activity detail = Robolectric.buildActivity(ReportDetailActivity.class, open).setup().get();
        standIn.await(() -> StandInSession.findText(detail.findViewById(R.id.recyclerComments), "A technician will visit tomorrow."));
        assertEquals("The light near the school is out.", ((TextView) detail.findViewById(R.id.txtReportDescription)).getText().toString());
    }

    @Test
    public void withoutNetworkTheReportIsSavedOfflineAndListedAsSuch() {
        ReportActivity list = listFromHome();
        ReportSubmitActivity form = form(list);
        fill(form, "No water since Monday", "The tap in ward 3 is dry.", 2);
        // With no active network, submitting must save the report locally instead of queueing a
        // send.
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        form.findViewById(R.id.btnReportSubmit).performClick();

        TextView message = form.findViewById(R.id.txtResponseMessage);
        standIn.await(() -> form.getString(R.string.form_saved_offline).contentEquals(message.getText()));
        ReportActivity again = list(new Intent(application, ReportActivity.class));
        // No wait is needed because list() already waited for the server rows, and the offline
        // report is expected beside them.
        TextView row = StandInSession.findText(again.findViewById(R.id.recyclerReports), "No water since Monday");
        ((View) row.getParent().getParent()).performClick();
        Intent open = shadowOf(again).getNextStartedActivity();
        // An offline report opens its own detail screen, not ReportDetailActivity.
        assertEquals(OfflineReportDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(OfflineReportDetailActivity.class, open).setup().get();
        // Spinner position 2 was chosen in fill, and its name is "Water supply".
        assertEquals("Water supply", ((TextView) detail.findViewById(R.id.txtReportCategory)).getText().toString());
    }

    @Test
    public void anEmptyTitleIsRefused() throws Exception {
        ReportSubmitActivity form = form(listFromHome());
        fill(form, "", "Something is broken.", 1);
        form.findViewById(R.id.btnReportSubmit).performClick();
        // An empty title shows txtAddressError.
        assertEquals(View.VISIBLE, form.findViewById(R.id.txtAddressError).getVisibility());
        // get() blocks on the query. An empty result means nothing was queued under the worker's
        // class-name tag.
        assertTrue(WorkManager.getInstance(application).getWorkInfosByTag(SubmitReportWorker.class.getName()).get().isEmpty());
    }
}
