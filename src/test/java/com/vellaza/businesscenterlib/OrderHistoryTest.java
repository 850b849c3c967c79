/*
 * Runs Robolectric tests of the order-history screen in its "payment_link" and "products" modes,
 * covering paging, the tap that opens an order's detail, the order-item adapter when a row is
 * reused, and the empty state. Each test first posts its orders straight to the API with
 * execute(), so they exist before the activity is built and loads its first page. It then waits on
 * the screen's RecyclerView through the StandInSession. Each test instance owns its own
 * StandInSession, and tearDown stops it after every test.
 */
package com.vellaza.businesscenterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.fendaza.multinetwork.StandInSession;
import com.google.gson.Gson;
import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.model.post_order_data_model.PostOrderModel;
import com.vellaza.baselib.model.post_order_data_model.ProductOrder;
import com.vellaza.baselib.model.post_order_data_model.ProductOrderItem;
import com.vellaza.baselib.model.post_order_payment_link_model.PaymentLinkOrder;
import com.vellaza.baselib.ui.SwipeDetector;
import com.vellaza.baselib.util.SessionManager;
import com.vellaza.businesscenterlib.activity.CategoriesOrderHistoryActivity;
import com.vellaza.businesscenterlib.activity.ProductHistoryDetailActivity;
import com.vellaza.businesscenterlib.adapter.ProductOrderAdapter;
import com.vellaza.businesscenterlib.fragment.PaymentHistoryFragment2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {
    private final Application application = ApplicationProvider.getApplicationContext();
    /**
     * A new signed-in session is made for each test, because JUnit creates a fresh instance of the
     * class for every test method.
     */
    private final StandInSession standIn = StandInSession.signedIn();
    private final SessionManager session = new SessionManager(application);
    /**
     * Field initializers run in textual order, so the token and mobile number are read only after
     * StandInSession.signedIn() has run. Every direct API call in this class sends this one
     * header.
     */
    private final String authorization = "Token token=" + session.getToken() + ",mobile_number=" + session.getMobileNumber();

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * Posts a "request" order for payment link 1, the same id that history() passes. execute()
     * runs the call on this thread, so the order is stored before the next step, and the response
     * is not read.
     */
    private void requestLink(String address) throws IOException {
        PaymentLinkOrder order = new PaymentLinkOrder();
        order.setOrder_type("request");
        order.setBilling_address(address);
        order.setSelling_price(500);
        order.setCustomFields(new HashMap<>());
        ApiClient.getApiService().createPaymentLinkOrder(authorization, 1, order).execute();
    }

    /**
     * Posts one product order of three units of product 21 at 250 each, which makes the ₹750 total
     * checked on the detail screen.
     */
    private void requestSickle() throws IOException {
        ProductOrderItem item = new ProductOrderItem();
        item.setProductId(21);
        item.setQuantity(3);
        item.setSellingPrice(250f);
        item.setSize("Small");
        ProductOrder order = new ProductOrder();
        order.setOrderType("request");
        order.setBillingAddress("Farm 4, Hosur");
        // The immutable singleton map is copied into a HashMap. Field key "32" carries the "Before
        // the rains" text that the detail's field list shows.
        order.setCustomFields(new HashMap<>(Collections.singletonMap("32", "Before the rains")));
        order.setProductOrderItems(Collections.singletonList(item));
        PostOrderModel body = new PostOrderModel();
        body.setProductOrder(order);
        ApiClient.getApiService().createOrder(authorization, body).execute();
    }

    /**
     * setup() drives the activity through create, start and resume. PAYMENT_LINK_ID 1 matches the
     * link that requestLink orders against.
     */
    private Activity history(String screenType) {
        Intent intent = new Intent(application, CategoriesOrderHistoryActivity.class)
                .putExtra("SCREEN_TYPE", screenType).putExtra("PAYMENT_LINK_ID", 1);
        return Robolectric.buildActivity(CategoriesOrderHistoryActivity.class, intent).setup().get();
    }

    /** Ten orders and the loading footer; scrolled down, the last page of one order follows. */
    private void pagedToTheEnd(RecyclerView rows) {
        // Each test posts eleven orders of the screen's own kind and one of the other kind.
        standIn.await(() -> rows.getAdapter().getItemCount() == 11);
        // The scroll runs inside the awaited condition, so it is repeated on every try until the
        // next page arrives. Scrolling far up first makes the downward scroll actually move the
        // list each time, even if it already sat at the bottom.
        standIn.await(() -> {
            rows.scrollBy(0, -10_000);
            rows.scrollBy(0, 10_000);
            // 12 rows are the 11 counted at the first wait plus the one order on the last page.
            // The order of the other kind would have made it 13.
            return rows.getAdapter().getItemCount() == 12;
        });
    }

    @Test
    public void aLinksHistoryPagesThroughItsRequestsAndATapShowsTheOrder() throws IOException {
        // Eleven link orders fill a first page of ten and a second page of one. They become
        // ORD-0001 to ORD-0011, and the n-th order gets "Address n".
        for (int i = 1; i <= 11; i++) {
            requestLink("Address " + i);
        }
        // This product order must not appear in the link history, or the count in pagedToTheEnd
        // would not settle at 12.
        requestSickle();
        Activity history = history("payment_link");
        RecyclerView rows = history.findViewById(R.id.recyclerRequestHistory);
        pagedToTheEnd(rows);
        // Returning to the top lays out the first rows again, where ORD-0011 is awaited.
        rows.scrollToPosition(0);
        // rowOf turns the found text view into its row, and the row's first view with a click
        // listener is tapped.
        View row = StandInSession.rowOf(rows, standIn.await(() -> StandInSession.findText(rows, "ORD-0011")));
        StandInSession.find(row, View.class, View::hasOnClickListeners).performClick();
        // The started intent is only recorded, not launched, so the test builds the detail
        // activity from it by hand.
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(ProductHistoryDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(ProductHistoryDetailActivity.class, open).setup().get();
        // "Membership fee" is the name of payment link 1, which the detail lists as the order's
        // item.
        standIn.await(() -> StandInSession.findText(detail.findViewById(R.id.recyclerOrderItems), "Membership fee"));
        assertEquals("Address 11", ((TextView) detail.findViewById(R.id.txtOrderAddress)).getText().toString());
    }

    @Test
    public void theCataloguesHistoryPagesThroughItsOwnOrdersWithTheirItemsAndFields() throws IOException {
        // The single link order becomes ORD-0001, so the first product order is ORD-0002.
        requestLink("Address 1");
        for (int i = 1; i <= 11; i++) {
            requestSickle();
        }
        Activity history = history("products");
        // A swipe towards a second tab, which this single-tab screen lacks, does nothing.
        ((CategoriesOrderHistoryActivity) history).onSwipe(SwipeDetector.RIGHT);
        RecyclerView rows = history.findViewById(R.id.recyclerRequestHistory);
        pagedToTheEnd(rows);
        // Asked for again, a page adds no order twice.
        PaymentHistoryFragment2 requests = (PaymentHistoryFragment2) ((FragmentActivity) history).getSupportFragmentManager().getFragments().get(0);
        // Page 2 has already been loaded by pagedToTheEnd, and this asks for it a second time.
        requests.loadOrders(2);
        // A reply that changes nothing gives no condition to wait for, so the test lets a fixed
        // second of wall time pass before it counts.
        long answered = System.currentTimeMillis() + 1_000;
        standIn.await(() -> System.currentTimeMillis() > answered);
        // Still 11 orders plus one row; a duplicated page would make it 13.
        assertEquals(12, rows.getAdapter().getItemCount());
        View row = StandInSession.rowOf(rows, standIn.await(() -> StandInSession.findText(rows, "ORD-0002")));
        StandInSession.find(row, View.class, View::hasOnClickListeners).performClick();
        Activity detail = Robolectric.buildActivity(ProductHistoryDetailActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        RecyclerView items = detail.findViewById(R.id.recyclerOrderItems);
        standIn.await(() -> StandInSession.findText(items, "Sickle"));
        assertNotNull(StandInSession.findText(detail.findViewById(R.id.recyclerOrderFields), "Before the rains"));
        // 3 units × 250 = 750.
        assertEquals("₹750", ((TextView) detail.findViewById(R.id.txtOrderTotal)).getText().toString());
    }

    @Test
    public void aRecycledOrderItemRowShowsOnlyWhatItsNewItemHas() {
        // Gson reads this lenient JSON with unquoted names and single quotes. The second item has
        // no price, colour or size. The type name is written out in full because the other
        // ProductOrderItem is imported.
        com.vellaza.baselib.model.product_history_detail_model.ProductOrderItem[] items = new Gson().fromJson(
                "[{name: 'Sickle', quantity: 1, price: 250, color: '#2E7D32', size: 'Small'}, {name: 'Leaflet', quantity: 2}]",
                com.vellaza.baselib.model.product_history_detail_model.ProductOrderItem[].class);
        Activity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductOrderAdapter adapter = new ProductOrderAdapter(screen, new ArrayList<>(Arrays.asList(items)));
        // One holder is created and bound to positions 0, 1 and 0 in turn, as when a recycled row
        // takes a new item.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // Item 1 has no price, so the "250" left from item 0 must be cleared.
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.txtPrice)).getText().toString());
        adapter.onBindViewHolder(holder, 0);
        // Binding item 0 again must show the colour swatch and size again after item 1 hid them.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.viewSelectedColor).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.llSizeContainer).getVisibility());
    }

    @Test
    public void anEmptyHistoryShowsItsEmptyStateUntilAnOrderComes() throws IOException {
        // No order is posted first, so the first load returns nothing.
        Activity history = history("products");
        TextView message = history.findViewById(R.id.txtResponseMessage);
        standIn.await(() -> message.isShown());
        assertEquals(application.getString(R.string.no_orders_made), message.getText().toString());

        // Loaded again once an order is there, the list replaces the empty state.
        requestSickle();
        ((PaymentHistoryFragment2) ((FragmentActivity) history).getSupportFragmentManager().getFragments().get(0)).loadOrders(1);
        // The order just posted is ORD-0001 because it is the only one.
        RecyclerView rows = history.findViewById(R.id.recyclerRequestHistory);
        standIn.await(() -> StandInSession.findText(rows, "ORD-0001"));
        assertTrue(rows.isShown());
        assertFalse(message.isShown());
    }
}
