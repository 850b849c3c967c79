/*
 * Robolectric tests of MyFcmListenerService's handling of FCM data messages and new tokens. tap
 * delivers a data map, checks that exactly one notification was posted with the message's title
 * and an immutable activity PendingIntent, and returns the intents that the tap would start, with
 * MainActivity always at the bottom of the stack. Each click_action is checked to map onto its
 * screen with payload fields converted into typed extras; an unknown action opens only home, and a
 * lead with a follow-up time sets an alarm. The token test routes a new token through
 * RegistrationIntentService and a RegisterDeviceWorker into the server's device list.
 */
package com.fendaza.multinetwork.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.fendaza.multinetwork.StandInSession;
import com.fendaza.multinetwork.activity.MainActivity;
import com.fendaza.multinetwork.jobs.RegisterDeviceWorker;
import com.google.firebase.messaging.RemoteMessage;
import com.vellaza.baselib.activity.NotFoundActivity;
import com.vellaza.broadcastlib.activity.BroadcastDetailsActivity;
import com.vellaza.broadcastlib.activity.BroadcastsListActivity;
import com.vellaza.businesscenterlib.activity.CategoriesListPaymentActivity;
import com.vellaza.businesscenterlib.activity.PaymentLinkListActivity;
import com.vellaza.businesscenterlib.activity.PaymentLinksDetailAcivity;
import com.vellaza.businesscenterlib.activity.ProductHistoryDetailActivity;
import com.vellaza.profilelib.activity.ProfileActivity;
import com.vellaza.reportlib.activity.ReportDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFcmListenerServiceTest {
    private final Application application = ApplicationProvider.getApplicationContext();
    /**
     * One created service is reused for every message a test sends.
     */
    private final MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();

    /** Delivers a data message and returns the intents its notification's tap starts, bottom first. */
    private List<Intent> tap(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments alternate key, value; an odd count runs past the end of the array and throws.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared first so the single notification this message posts is the only one counted.
        notifications.cancelAll();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(data.get("title"), notification.extras.getString(Notification.EXTRA_TITLE));
        PendingIntent tap = notification.contentIntent;
        assertTrue(shadowOf(tap).isActivity());
        // FLAG_IMMUTABLE must be among the PendingIntent's flags, not necessarily the only one.
        assertNotEquals(0, shadowOf(tap).getFlags() & PendingIntent.FLAG_IMMUTABLE);
        // getSavedIntents holds the whole back stack the tap starts, from bottom to top.
        return java.util.Arrays.asList(shadowOf(tap).getSavedIntents());
    }

    private static Intent top(List<Intent> stack) {
        // Checks home sits under the opened screen, so going back from it lands on MainActivity.
        assertEquals(MainActivity.class.getName(), stack.get(0).getComponent().getClassName());
        return stack.get(stack.size() - 1);
    }

    @Test
    public void eachScreenThisAppHoldsOpensAboveHomeWithThePayloadsExtras() {
        Intent detail = top(tap("title", "Broadcast", "body", "New notice", "click_action", "OPEN_BROADCAST_DETAIL_ACTIVITY",
                "broadcast_id", "5"));
        assertEquals(BroadcastDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5, detail.getIntExtra("id", 0));

        Intent list = top(tap("title", "Broadcasts", "body", "New notices", "click_action", "OPEN_BROADCAST_LIST_ACTIVITY"));
        assertEquals(BroadcastsListActivity.class.getName(), list.getComponent().getClassName());

        Intent report = top(tap("title", "Report", "body", "New comment", "click_action", "OPEN_REPORT_DETAIL_ACTIVITY",
                "report_id", "3"));
        assertEquals(ReportDetailActivity.class.getName(), report.getComponent().getClassName());
        // Unlike the broadcast id, the report id stays a string extra.
        assertEquals("3", report.getStringExtra("report_id"));

        Intent profile = top(tap("title", "Profile", "body", "Please update", "click_action", "OPEN_PROFILE_ACTIVITY"));
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());

        Intent links = top(tap("title", "Payments", "body", "New links", "click_action", "OPEN_PAYMENT_LINK_LIST_ACTIVITY"));
        assertEquals(PaymentLinkListActivity.class.getName(), links.getComponent().getClassName());

        Intent link = top(tap("title", "Payment", "body", "New link", "click_action", "OPEN_PAYMENT_LINK_DETAIL", "id", "2"));
        assertEquals(PaymentLinksDetailAcivity.class.getName(), link.getComponent().getClassName());
        assertEquals(2, link.getIntExtra("id", 0));

        Intent products = top(tap("title", "Products", "body", "New seeds", "click_action", "OPEN_PRODUCT_CATEGORY_LIST", "id", "1"));
        assertEquals(CategoriesListPaymentActivity.class.getName(), products.getComponent().getClassName());
        assertEquals(1, products.getIntExtra("id", 0));

        Intent order = top(tap("title", "Order", "body", "Order confirmed", "click_action", "OPEN_BUSINESS_CENTER_HISTORY_DETAIL",
                "screen_type", "payment_link", "display_id", "ORD-0004", "order_id", "4", "payment_link_id", "1", "order_type", "request"));
        assertEquals(ProductHistoryDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("ORD-0004", order.getStringExtra("ORDER_ID"));
        assertEquals(4, order.getIntExtra("PRODUCT_ID", 0));
        assertEquals(1, order.getIntExtra("PAYMENT_LINK_ID", 0));
        assertEquals("request", order.getStringExtra("order_type"));
    }

    @Test
    public void aScreenThisAppDoesNotHoldFallsBackToNotFoundAboveHome() {
        List<Intent> stack = tap("title", "Task", "body", "A task for you", "created_at", "2026-11-02T10:00:00.000+05:30",
                "click_action", "OPEN_TASK_DETAIL_ACTIVITY", "id", "42");
        assertEquals(MainActivity.class.getName(), stack.get(0).getComponent().getClassName());
        Intent screen = stack.get(stack.size() - 1);
        assertEquals(NotFoundActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(42, screen.getIntExtra("id", 0));
        // created_at is passed on unchanged under the notification_created_at key.
        assertEquals("2026-11-02T10:00:00.000+05:30", screen.getStringExtra("notification_created_at"));
    }

    @Test
    public void anUnknownActionOpensOnlyHome() {
        List<Intent> stack = tap("title", "Hello", "body", "Hi", "click_action", "OPEN_SOMETHING_NEW");
        // A single intent in the stack means nothing is stacked above home.
        assertEquals(1, stack.size());
        assertEquals(MainActivity.class.getName(), stack.get(0).getComponent().getClassName());
    }

    @Test
    public void aLeadWithAFollowUpTimeArmsTheReminderAlarm() throws Exception {
        tap("title", "Lead", "body", "Call back", "click_action", "OPEN_LEAD_DETAIL_SCREEN", "lead_id", "7",
                "isShowLogs", "true", "type", "lead", "name", "Asha", "follow_up_note", "Call",
                "follow_up_time", "2026-12-20T10:30:00.000+05:30", "lead_priority", "high", "lead_stage", "new");
        AlarmManager alarms = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        // The XXX pattern reads the +05:30 offset, so the expected value is an absolute instant
        // and the check does not depend on the test machine's time zone.
        long expected = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").parse("2026-12-20T10:30:00.000+05:30").getTime();
        assertEquals(expected, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void aNewTokenRegistersTheDeviceOnTheServer() throws Exception {
        // Only this test needs the server, so the session is created here and stopped in the
        // finally block even if an assertion fails.
        StandInSession standIn = StandInSession.signedIn();
        try {
            // The worker queued below needs an initialised WorkManager; the synchronous executor
            // lets runQueuedWork finish it within this test.
            WorkManagerTestInitHelper.initializeTestWorkManager(application,
                    new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
            service.onNewToken("new-token-9");
            Intent started = shadowOf(application).getNextStartedService();
            assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
            // Running the started intent by hand queues RegisterDeviceWorker, which then sends the
            // token to the server.
            Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
            assertEquals(WorkInfo.State.SUCCEEDED, StandInSession.runQueuedWork(RegisterDeviceWorker.class));
            // The token becomes the registration_id of the first device the server holds; await
            // keeps returning null until one arrives.
            assertEquals("new-token-9", standIn.await(() -> standIn.server.devices.isEmpty() ? null
                    : standIn.server.devices.get(0).get("registration_id").getAsString()));
        } finally {
            standIn.stop();
        }
    }
}
