/*
 * Runs Robolectric tests of the business centre's payment links. They cover reaching the list from
 * home, search filtering, recovering from the empty state, back navigation, and a link's detail
 * with a file download. They also cover a request sent through the summary screen that ends up
 * stored on the server, the not-found view, and a request when the server asks for no custom
 * fields. Tests change the StandInSession's server data (payment links, order fields) before
 * building screens and read its stored orders afterwards. Started activities are never launched on
 * their own: each test takes the recorded intent and builds the next screen from it.
 */
package com.vellaza.businesscenterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.fendaza.multinetwork.StandInSession;
import com.fendaza.multinetwork.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vellaza.businesscenterlib.activity.BusinessActivity;
import com.vellaza.businesscenterlib.activity.PaymentLinkListActivity;
import com.vellaza.businesscenterlib.activity.PaymentLinkSummaryActivity;
import com.vellaza.businesscenterlib.activity.PaymentLinksDetailAcivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PaymentLinksTest {
    private final Application application = ApplicationProvider.getApplicationContext();
    private final StandInSession standIn = StandInSession.signedIn();

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** The business centre, opened from the home screen's navigation entry. */
    static BusinessActivity businessFromHome(StandInSession standIn) {
        Intent started = standIn.openFromHome("Business");
        // The assertion checks that the home entry named "Business" started BusinessActivity
        // before the activity is built from that same intent.
        assertEquals(BusinessActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(BusinessActivity.class, started).setup().get();
    }

    private PaymentLinkListActivity listFromHome() {
        BusinessActivity business = businessFromHome(standIn);
        business.findViewById(R.id.llBusinessPayment).performClick();
        Intent started = shadowOf(business).getNextStartedActivity();
        assertEquals(PaymentLinkListActivity.class.getName(), started.getComponent().getClassName());
        PaymentLinkListActivity list = Robolectric.buildActivity(PaymentLinkListActivity.class, started).setup().get();
        RecyclerView rows = list.findViewById(R.id.OneTimePaymet_Recyclerview);
        // The server starts with two links. The adapter is null until the first response has been
        // bound, so it is checked first.
        standIn.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        return list;
    }

    @Test
    public void theListShowsTheLinksAndFiltersThemBySearch() {
        PaymentLinkListActivity list = listFromHome();
        // "SOIL" in capitals still matches "Soil testing", so the filter ignores case and leaves 1
        // of the 2 rows.
        list.onQueryTextChange("SOIL");
        RecyclerView rows = list.findViewById(R.id.OneTimePaymet_Recyclerview);
        assertEquals(1, rows.getAdapter().getItemCount());
        standIn.await(() -> StandInSession.findText(rows, "Soil testing"));
        // An empty query brings back both rows.
        list.onQueryTextChange("");
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void linksMadeWhileTheListShowedItsEmptyStateShowWhenItComesBack() {
        // A deep copy is kept because the loop below empties the server's live array in place.
        // Without the copy, the restore further down would add nothing.
        JsonArray links = standIn.server.paymentLinks().deepCopy();
        while (!standIn.server.paymentLinks().isEmpty()) {
            standIn.server.paymentLinks().remove(0);
        }
        // The activity is built without extras, and the controller is kept so the same activity
        // can be paused and resumed.
        ActivityController<PaymentLinkListActivity> controller = Robolectric.buildActivity(PaymentLinkListActivity.class).setup();
        View empty = controller.get().findViewById(R.id.llErrorLayout);
        // llErrorLayout is the empty state shown when the server returns no links.
        standIn.await(empty::isShown);

        standIn.server.paymentLinks().addAll(links);
        // No new intent is sent, so the links can only appear if the list asks the server again on
        // resume.
        controller.pause().resume();
        RecyclerView rows = controller.get().findViewById(R.id.OneTimePaymet_Recyclerview);
        standIn.await(() -> StandInSession.findText(rows, "Soil testing"));
        assertTrue(rows.isShown());
        assertFalse(empty.isShown());
    }

    @Test
    public void backFromTheListGoesThroughTheBusinessCentreToHome() {
        PaymentLinkListActivity list = listFromHome();
        // Back from the list starts BusinessActivity with "is_from_list" set to true, and that
        // intent is checked here.
        list.onBackPressed();
        Intent business = shadowOf(list).getNextStartedActivity();
        assertTrue(business.getBooleanExtra("is_from_list", false));
        BusinessActivity centre = Robolectric.buildActivity(BusinessActivity.class, business).setup().get();
        // Back from the centre starts MainActivity and finishes the centre, and both are asserted.
        centre.onBackPressed();
        Intent home = shadowOf(centre).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void aLinkShowsItsPartsAndARequestThroughItsSummaryIsStored() {
        PaymentLinkListActivity list = listFromHome();
        RecyclerView rows = list.findViewById(R.id.OneTimePaymet_Recyclerview);
        standIn.await(() -> StandInSession.findText(rows, "Membership fee"));
        // The CardView holding "Membership fee" is the clickable row, and its click sends the
        // link's id, 1.
        StandInSession.find(rows, androidx.cardview.widget.CardView.class, v -> StandInSession.findText(v, "Membership fee") != null).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("id", 0));

        Activity detail = Robolectric.buildActivity(PaymentLinksDetailAcivity.class, open).setup().get();
        standIn.await(() -> StandInSession.findText(detail.findViewById(R.id.clPaymentLink), "Yearly membership of the cooperative."));
        RecyclerView files = detail.findViewById(R.id.recycler_file);
        // Link 1 carries one file, "rules.pdf". Tapping it opens a dialog whose first entry is
        // chosen.
        assertEquals(1, files.getAdapter().getItemCount());
        StandInSession.findText(files, "rules.pdf").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Granted at the prompt, the storage permissions let the download go on.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The permission result is handed to the activity directly, with request code 1, which the
        // test expects to match the activity's own request.
        detail.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The download is expected under Downloads/Multinetwork. The wait ends only once the file
        // has some content.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Multinetwork/rules.pdf");
        standIn.await(() -> saved.length() > 0);
        detail.findViewById(R.id.btnRequest).performClick();
        Intent request = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaymentLinkSummaryActivity.class.getName(), request.getComponent().getClassName());

        Activity summary = Robolectric.buildActivity(PaymentLinkSummaryActivity.class, request).setup().get();
        RecyclerView fields = summary.findViewById(R.id.recyclerLinkFields);
        // "Remarks" is the custom field the server asks for on this link. The fields are awaited
        // before typing into them.
        standIn.await(() -> StandInSession.findText(fields, "Remarks"));
        ((EditText) summary.findViewById(R.id.edtLinkBillingAddress)).setText("12 Main Road, Hosur");
        // find with an always-true test returns the first EditText among the fields, which here is
        // the Remarks input.
        StandInSession.find(fields, EditText.class, v -> true).setText("Two members");
        summary.findViewById(R.id.btnSendLinkOrder).performClick();
        TextView sent = summary.findViewById(R.id.txtLinkOrderSent);
        standIn.await(() -> sent.getVisibility() == View.VISIBLE);
        // orders().get(0) is the only stored order, because the server starts with none in this
        // test.
        JsonObject stored = standIn.server.orders().get(0).getAsJsonObject();
        assertEquals(1, stored.get("payment_link_id").getAsInt());
        assertEquals("12 Main Road, Hosur", stored.get("billing_address").getAsString());
        // The custom field is stored under its label, "Remarks".
        assertEquals("Two members", stored.getAsJsonObject("custom_fields").get("Remarks").getAsString());
    }

    @Test
    public void anUnknownLinkShowsTheNotFoundView() {
        Activity detail = Robolectric.buildActivity(PaymentLinksDetailAcivity.class,
                new Intent(application, PaymentLinksDetailAcivity.class).putExtra("id", 999)).setup().get();
        // The wait ends as soon as findViewById returns a txtNotFound view.
        standIn.await(() -> detail.findViewById(R.id.txtNotFound));
    }

    @Test
    public void aLinkRequestIsSentWhenTheServerAsksForNoCustomFields() {
        // The server's order-field list is emptied in place, so the summary has no custom rows to
        // show.
        while (standIn.server.orderFields().size() > 0) {
            standIn.server.orderFields().remove(0);
        }
        Activity detail = Robolectric.buildActivity(PaymentLinksDetailAcivity.class,
                new Intent(application, PaymentLinksDetailAcivity.class).putExtra("id", 1)).setup().get();
        standIn.await(() -> StandInSession.findText(detail.findViewById(R.id.clPaymentLink), "Membership fee"));
        detail.findViewById(R.id.btnRequest).performClick();
        Activity summary = Robolectric.buildActivity(PaymentLinkSummaryActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView fields = summary.findViewById(R.id.recyclerLinkFields);
        // With no field rows there is no text to find, so only the adapter is awaited.
        standIn.await(() -> fields.getAdapter() != null);
        ((EditText) summary.findViewById(R.id.edtLinkBillingAddress)).setText("12 Main Road, Hosur");
        summary.findViewById(R.id.btnSendLinkOrder).performClick();
        standIn.await(() -> summary.findViewById(R.id.txtLinkOrderSent).getVisibility() == View.VISIBLE);
        // Exactly one order was stored, so the send went through without any custom fields.
        assertEquals(1, standIn.server.orders().size());
    }
}
