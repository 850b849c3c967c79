/*
 * Exercises the business catalogue against a signed-in StandInSession. It covers the category list
 * reached from the business screen, adding products and variants, the running total and request
 * count, and the summary with its delivery charge and mandatory custom field. It also covers
 * sending through CategoriesOrderPostWorker, plus the offline, deep-link, search, info-panel and
 * row-recycling cases. The helpers build on each other: catalogueFromHome opens the list, tap
 * expands a category by touch, productRow finds a product's row, requestSummary opens the summary,
 * and summaryOfTwoTomatoSeeds combines them with fixed price checks. WorkManager gets a
 * synchronous executor before each test, and the session is stopped after each test.
 */
package com.vellaza.businesscenterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.fendaza.multinetwork.StandInSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vellaza.baselib.model.category_list_model.Product;
import com.vellaza.baselib.model.category_list_model.ProductCategory;
import com.vellaza.baselib.model.post_order_data_model.ProductOrderItem;
import com.vellaza.businesscenterlib.activity.BusinessActivity;
import com.vellaza.businesscenterlib.activity.CategoriesListPaymentActivity;
import com.vellaza.businesscenterlib.activity.CategoriesSummaryActivity;
import com.vellaza.businesscenterlib.adapter.ProductSummaryAdapter;
import com.vellaza.businesscenterlib.job.CategoriesOrderPostWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private final Application application = ApplicationProvider.getApplicationContext();
    /**
     * Each test instance gets its own session, so each test starts from the same catalogue and an
     * empty order list on the server.
     */
    private final StandInSession standIn = StandInSession.signedIn();

    @Before
    public void setUp() {
        // This must run before any WorkManager.getInstance call. With the synchronous executor, a
        // worker runs on the calling thread once it is started.
        WorkManagerTestInitHelper.initializeTestWorkManager(application,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private CategoriesListPaymentActivity catalogueFromHome() {
        // Reuses PaymentLinksTest's route from home to the business screen, passing this test's
        // session.
        BusinessActivity business = PaymentLinksTest.businessFromHome(standIn);
        business.findViewById(R.id.llBusinessCategories).performClick();
        Intent started = shadowOf(business).getNextStartedActivity();
        assertEquals(CategoriesListPaymentActivity.class.getName(), started.getComponent().getClassName());
        // The catalogue is built from the Intent the business screen started, so its extras carry
        // over.
        CategoriesListPaymentActivity list = Robolectric.buildActivity(CategoriesListPaymentActivity.class, started).setup().get();
        RecyclerView rows = list.findViewById(R.id.CategoryListPaymentRecycler);
        // Tools being bound shows that the category list has arrived.
        standIn.await(() -> StandInSession.findText(rows, "Tools"));
        return list;
    }

    /** A tap on a category row, as the expandable list reads it from the touch events. */
    private static void tap(RecyclerView rows, View inside) {
        // Sends a DOWN and, 50 ms later, an UP, one pixel inside the view's top-left corner in the
        // list's coordinates, found as the view's window position minus the list's. For example, a
        // row at window y 300 in a list at window y 100 is touched at y 201.
        int[] at = new int[2];
        int[] list = new int[2];
        inside.getLocationInWindow(at);
        rows.getLocationInWindow(list);
        float x = at[0] - list[0] + 1;
        float y = at[1] - list[1] + 1;
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The row of a product in an open category. */
    private View productRow(RecyclerView rows, String product) {
        // await hands back the product's text once it is bound, and rowOf maps it to its enclosing
        // row so callers can reach the row's buttons.
        return StandInSession.rowOf(rows, standIn.await(() -> StandInSession.findText(rows, product)));
    }

    /** The summary that the catalogue's request button opens, once its custom fields are shown. */
    private CategoriesSummaryActivity requestSummary(CategoriesListPaymentActivity list) {
        // The summary is built from the Intent the request button started, so the current
        // selection travels with it.
        list.findViewById(R.id.llRequest).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(CategoriesSummaryActivity.class.getName(), started.getComponent().getClassName());
        CategoriesSummaryActivity summary = Robolectric.buildActivity(CategoriesSummaryActivity.class, started).setup().get();
        // Remarks appearing shows that the summary's custom fields have loaded.
        standIn.await(() -> StandInSession.findText(summary.findViewById(R.id.rvCustomFields), "Remarks"));
        return summary;
    }

    /** The summary of two packets of tomato seeds, opened from the catalogue's request button. */
    private CategoriesSummaryActivity summaryOfTwoTomatoSeeds() {
        CategoriesListPaymentActivity list = catalogueFromHome();
        RecyclerView rows = list.findViewById(R.id.CategoryListPaymentRecycler);
        tap(rows, StandInSession.findText(rows, "Seeds"));
        // One packet of tomato seeds costs 120.
        productRow(rows, "Tomato seeds").findViewById(R.id.btnAdd).performClick();
        TextView count = list.findViewById(R.id.txtRequestCount);
        TextView total = list.findViewById(R.id.txtTotalAmount);
        assertEquals("₹120", total.getText().toString());
        // The increment button shows only once the row is rebound after the first add, so the test
        // waits for it.
        standIn.await(() -> productRow(rows, "Tomato seeds").findViewById(R.id.btnIncrement).isShown());
        productRow(rows, "Tomato seeds").findViewById(R.id.btnIncrement).performClick();
        // The count reads " (2)", with a leading space and brackets, and the total doubles to 240.
        assertEquals(" (2)", count.getText().toString());
        assertEquals("₹240", total.getText().toString());

        CategoriesSummaryActivity summary = requestSummary(list);
        assertNotNull(StandInSession.findText(summary.findViewById(R.id.orderSummaryRecycler), "Tomato seeds"));
        // 240 for the seeds and the delivery charge of 40, charged below 1000.
        assertEquals("₹280", ((TextView) summary.findViewById(R.id.tvGrandTotal)).getText().toString());
        return summary;
    }

    @Test
    public void theSummaryShowsItsLabelledTotalsWithTheDeliveryCharge() {
        CategoriesListPaymentActivity list = catalogueFromHome();
        RecyclerView rows = list.findViewById(R.id.CategoryListPaymentRecycler);
        tap(rows, StandInSession.findText(rows, "Seeds"));
        productRow(rows, "Tomato seeds").findViewById(R.id.btnAdd).performClick();
        productRow(rows, "Chilli seeds").findViewById(R.id.btnAdd).performClick();
        CategoriesSummaryActivity summary = requestSummary(list);

        // 120 and 80 for the seeds, and the delivery charge of 40, charged below 1000.
        String[][] rowsShown = {{"Items", "2"}, {"Amount", "₹200"}, {"delivery charge", "₹40"}, {"Total amount", "₹240"}};
        // Each label must be visible and must have its value inside the same parent, which pairs
        // every label with its own amount: 2 items, 200 = 120 + 80, a 40 charge and a 240 total.
        for (String[] row : rowsShown) {
            TextView label = StandInSession.findText(summary.findViewById(R.id.llSummaryDetail), row[0]);
            assertTrue(row[0], label.isShown());
            assertNotNull(row[1], StandInSession.findText((View) label.getParent(), row[1]));
        }
    }

    @Test
    public void aRequestWithItsMandatoryFieldIsStoredAndThanked() throws Exception {
        CategoriesSummaryActivity summary = summaryOfTwoTomatoSeeds();
        // The first press leaves the mandatory field empty, so no posting work is queued under the
        // worker's class-name tag.
        summary.findViewById(R.id.btnRequest).performClick();
        assertTrue(WorkManager.getInstance(application).getWorkInfosByTag(CategoriesOrderPostWorker.class.getName()).get().isEmpty());

        RecyclerView fields = summary.findViewById(R.id.rvCustomFields);
        ((EditText) StandInSession.find(fields, EditText.class, v -> true)).setText("Before the rains");
        // With Remarks filled, the request goes through. runQueuedWork runs the queued worker and
        // returns its final state.
        summary.findViewById(R.id.btnRequest).performClick();
        assertEquals(WorkInfo.State.SUCCEEDED, StandInSession.runQueuedWork(CategoriesOrderPostWorker.class));
        standIn.await(() -> summary.findViewById(R.id.llSubmissionStatus).isShown());
        // The first order the server stored keeps quantity 2 and the Remarks text under
        // custom_fields.
        JsonObject stored = standIn.server.orders().get(0).getAsJsonObject();
        assertEquals(2, stored.getAsJsonArray("items").get(0).getAsJsonObject().get("quantity").getAsInt());
        assertEquals("Before the rains", stored.getAsJsonObject("custom_fields").get("Remarks").getAsString());

        // View order must start a screen carrying PRODUCT_ID 1.
        summary.findViewById(R.id.btnViewOrder).performClick();
        Intent order = shadowOf(summary).getNextStartedActivity();
        assertEquals(1, order.getIntExtra("PRODUCT_ID", 0));
    }

    @Test
    public void unpricedAdviceStaysOutOfTheTotalAndARequestLeftWithItAloneCarriesNoCharge() throws Exception {
        CategoriesListPaymentActivity list = catalogueFromHome();
        RecyclerView rows = list.findViewById(R.id.CategoryListPaymentRecycler);
        TextView total = list.findViewById(R.id.txtTotalAmount);
        tap(rows, StandInSession.findText(rows, "Advice"));
        // Advice is opened and scrolled to its end so Soil guide gets bound.
        rows.scrollBy(0, 10_000);
        String before = total.getText().toString();
        productRow(rows, "Soil guide").findViewById(R.id.btnAdd).performClick();
        // Adding the unpriced guide leaves the total text exactly as it was.
        assertEquals(before, total.getText().toString());
        rows.scrollToPosition(0);
        // The test waits for Seeds to be bound again after scrolling back, before tapping it.
        tap(rows, standIn.await(() -> StandInSession.findText(rows, "Seeds")));
        productRow(rows, "Tomato seeds").findViewById(R.id.btnAdd).performClick();
        CategoriesSummaryActivity summary = requestSummary(list);

        // Without the seeds, only the unpriced advice is asked for, and no delivery charge with it.
        RecyclerView items = summary.findViewById(R.id.orderSummaryRecycler);
        StandInSession.rowOf(items, StandInSession.findText(items, "Tomato seeds")).findViewById(R.id.imgDelete).performClick();
        // Removing the seeds goes through a confirm dialog, which is found by its tag.
        DialogFragment remove = standIn.await(() -> (DialogFragment) summary.getSupportFragmentManager().findFragmentByTag("ChildDialogFragment"));
        remove.requireView().findViewById(R.id.btnConfirm).performClick();
        ((EditText) StandInSession.find(summary.findViewById(R.id.rvCustomFields), EditText.class, v -> true)).setText("Soon");
        summary.findViewById(R.id.btnRequest).performClick();
        assertEquals(WorkInfo.State.SUCCEEDED, StandInSession.runQueuedWork(CategoriesOrderPostWorker.class));
        JsonObject stored = standIn.server.orders().get(0).getAsJsonObject();
        // Only Soil guide is left in the stored order.
        assertEquals("Soil guide", stored.getAsJsonArray("items").get(0).getAsJsonObject().get("name").getAsString());
        // The price that the advice's line records, with no delivery charge on top.
        assertEquals(50, stored.get("total_amount").getAsFloat(), 0);
    }

    @Test
    public void offlineTheRequestIsSavedToBeSentLater() throws Exception {
        CategoriesSummaryActivity summary = summaryOfTwoTomatoSeeds();
        ((EditText) StandInSession.find(summary.findViewById(R.id.rvCustomFields), EditText.class, v -> true)).setText("Soon");
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app treats the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        summary.findViewById(R.id.btnRequest).performClick();
        TextView message = summary.findViewById(R.id.txtThankYouMessage);
        // The thank-you text switches to the saved-offline message.
        assertEquals(application.getString(R.string.payment_request_saved_offline), message.getText().toString());
        // The posting work stays ENQUEUED instead of running, and the server has stored no order.
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(application).getWorkInfosByTag(CategoriesOrderPostWorker.class.getName()).get().get(0).getState());
        assertEquals(0, standIn.server.orders().size());
    }

    @Test
    public void aLinkToAProductOpensItsCategoryAndItsDetail() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("forbinary_multinetwork://product_categories?id=2&product_id=21"));
        CategoriesListPaymentActivity list = Robolectric.buildActivity(CategoriesListPaymentActivity.class,
                link.setClass(application, CategoriesListPaymentActivity.class)).setup().get();
        DialogFragment detail = standIn.await(() -> (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("Popup Fragment"));
        // For category 2 and product 21, the dialog's arguments give group position 1 and child
        // position 0, and that group is expanded.
        assertEquals(1, detail.requireArguments().getInt("GROUP_POSITION"));
        assertEquals(0, detail.requireArguments().getInt("CHILD_POSITION"));
        assertTrue(list.isGroupExpanded(1));
    }

    @Test
    public void eachVariantAddsItsOwnPriceAndBackAsksBeforeLeavingTheSelection() {
        CategoriesListPaymentActivity list = catalogueFromHome();
        RecyclerView rows = list.findViewById(R.id.CategoryListPaymentRecycler);
        tap(rows, StandInSession.findText(rows, "Tools"));
        // Size index 1 of the sickle is the 300 variant.
        Spinner size = productRow(rows, "Sickle").findViewById(R.id.spnSize);
        size.setSelection(1);
        // An await whose lambda is always true lets queued main-thread work, such as the spinner's
        // selection handling, run before the add.
        standIn.await(() -> true);
        productRow(rows, "Sickle").findViewById(R.id.btnAdd).performClick();
        TextView total = list.findViewById(R.id.txtTotalAmount);
        assertEquals("₹300", total.getText().toString());
        ((Spinner) productRow(rows, "Sickle").findViewById(R.id.spnSize)).setSelection(0);
        // After switching to size 0, the add button shows again, because that variant is not in
        // the selection yet.
        standIn.await(() -> productRow(rows, "Sickle").findViewById(R.id.btnAdd).isShown());
        productRow(rows, "Sickle").findViewById(R.id.btnAdd).performClick();
        assertEquals(" (2)", ((TextView) list.findViewById(R.id.txtRequestCount)).getText().toString());
        // There are now two variant lines, so 300 plus 250 for size 0 gives 550.
        assertEquals("₹550", total.getText().toString());

        // In the dialog, a count typed for the small sickle, then emptied, changes only its own part.
        productRow(rows, "Sickle").findViewById(R.id.llDetails).performClick();
        DialogFragment detail = standIn.await(() -> (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("Popup Fragment"));
        View page = detail.requireView();
        // Tapping the count opens its edit field.
        page.findViewById(R.id.txtCount).performClick();
        ((EditText) page.findViewById(R.id.edtCount)).setText("3");
        // Saving 3 small sickles gives 3 × 250 + 300 = 1,050, shown with a grouping comma.
        page.findViewById(R.id.llImgSaveCount).performClick();
        assertEquals("₹1,050", total.getText().toString());
        ((EditText) page.findViewById(R.id.edtCount)).setText("");
        page.findViewById(R.id.llImgSaveCount).performClick();
        // Saving an empty count removes only the small sickle's line, leaving 300.
        assertEquals("₹300", total.getText().toString());
        page.findViewById(R.id.imgClose).performClick();
        // Waits until the closed dialog has left the fragment manager.
        standIn.await(() -> list.getSupportFragmentManager().getFragments().isEmpty());

        // Back first closes the open category, then asks whether to leave the selection.
        list.onBackPressed();
        // The first back press only closes the open category, with no dialog.
        assertEquals(0, list.getSupportFragmentManager().getFragments().size());
        list.onBackPressed();
        // The second press shows the leave prompt under the same "Popup Fragment" tag, and Leave
        // finishes the activity.
        standIn.await(() -> list.getSupportFragmentManager().findFragmentByTag("Popup Fragment"));
        list.getSupportFragmentManager().findFragmentByTag("Popup Fragment").requireView().findViewById(R.id.btnLeave).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void theProductDialogAddsToTheSelection() {
        CategoriesListPaymentActivity list = catalogueFromHome();
        RecyclerView rows = list.findViewById(R.id.CategoryListPaymentRecycler);
        tap(rows, StandInSession.findText(rows, "Seeds"));
        // llDetails opens the product dialog for Chilli seeds.
        productRow(rows, "Chilli seeds").findViewById(R.id.llDetails).performClick();
        DialogFragment detail = standIn.await(() -> (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("Popup Fragment"));
        View page = detail.requireView();
        assertNotNull(StandInSession.findText(page, "Green chilli seeds, 25 g."));
        // Add puts one packet in, and the plus container raises it to 2, giving 2 × 80 = 160 in
        // the list's total.
        page.findViewById(R.id.btnAdd).performClick();
        page.findViewById(R.id.llImgAddContainer).performClick();
        assertEquals("2", ((TextView) page.findViewById(R.id.txtCount)).getText().toString());
        assertEquals("₹160", ((TextView) list.findViewById(R.id.txtTotalAmount)).getText().toString());
    }

    @Test
    public void theInfoButtonStaysShownWhileItHidesAndShowsThePanel() {
        CategoriesListPaymentActivity list = catalogueFromHome();
        View info = list.findViewById(R.id.btnFloatingInfo);
        View panel = list.findViewById(R.id.llShowInfo);
        // The first click hides the panel while the button itself stays shown. The second click
        // shows the panel again with the unpriced-items note.
        info.performClick();
        assertFalse(panel.isShown());
        assertTrue(info.isShown());
        info.performClick();
        assertTrue(StandInSession.findText(panel, application.getString(R.string.unpriced_items_not_in_total)).isShown());
    }

    @Test
    public void aRecycledSummaryRowShowsOnlyTheColourSizeAndDiscountOfItsNewItem() {
        // Builds the adapter directly from Gson-made data, without the server. Products and order
        // items are paired by position.
        Gson gson = new Gson();
        List<Product> products = new ArrayList<>(Arrays.asList(gson.fromJson("[{name: 'Leaflet'},"
                + " {name: 'Kurta', has_color: true, has_size: true, has_discount: true}, {name: 'Cap', has_size: true}]", Product[].class)));
        ArrayList<ProductOrderItem> items = new ArrayList<>(Arrays.asList(gson.fromJson("[{quantity: 1},"
                + " {color: '#2E7D32', size: 'M', quantity: 1, selling_price: 400, costPrice: 500}, {size: 'S', quantity: 1, selling_price: 300}]", ProductOrderItem[].class)));
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductSummaryAdapter adapter = new ProductSummaryAdapter(screen, gson.fromJson("{}", ProductCategory.class), products, items, 0);
        // One holder is created and bound three times in turn, so each bind must reset what the
        // previous one showed.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(screen), 1);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // The Kurta line has a colour, a size and a discount (400 against 500), so all four views
        // must be visible.
        for (int shown : new int[]{R.id.viewSelectedColor, R.id.tvSelectedSize, R.id.llDiscountPriceLayout, R.id.txtDiscountPercent}) {
            assertEquals(View.VISIBLE, holder.itemView.findViewById(shown).getVisibility());
        }
        // Cap has a size but no discount, so rebinding to it must hide the discount layout that
        // Kurta left visible.
        adapter.onBindViewHolder(holder, 2);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.llDiscountPriceLayout).getVisibility());
    }

    @Test
    public void searchShowsTheMatchingProductsInOpenCategories() {
        CategoriesListPaymentActivity list = catalogueFromHome();
        RecyclerView rows = list.findViewById(R.id.CategoryListPaymentRecycler);
        // An upper-case query still finds "Chilli seeds", so matching ignores case. The result
        // holds two adapter items, and Tools is not among them.
        list.onQueryTextChange("CHILLI");
        standIn.await(() -> StandInSession.findText(rows, "Chilli seeds"));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertNull(StandInSession.findText(rows, "Tools"));
    }
}
