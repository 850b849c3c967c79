/*
 * Turns each incoming FCM data message into a notification whose tap opens a screen chosen by the
 * message's click_action, with MainActivity beneath it on the back stack. Screens are named by
 * class-name strings and checked with resolveActivityClass, so a screen whose class cannot be
 * loaded opens a fallback activity instead. Lead and client detail messages that carry
 * follow_up_time also schedule an exact wakeup alarm through scheduleFollowUp, which broadcasts
 * the follow-up details at that instant. onNewToken passes a refreshed token to
 * RegistrationIntentService.
 */
package com.fendaza.multinetwork.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.fendaza.multinetwork.R;
import com.fendaza.multinetwork.activity.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.vellaza.baselib.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class MyFcmListenerService extends FirebaseMessagingService {
    /**
     * Builds the broadcast intent carrying the follow-up details, derives a request code for the
     * entity, parses the server timestamp and sets a wakeup alarm for that moment.
     */
    private void scheduleFollowUp(String type, String name, String followUpNote, String followUpTime, String lead_priority, String lead_stage, int entity_id) {
        AlarmManager mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent followUpIntent = new Intent();
        // The receiver name goes through the same class check as activities; if it cannot be
        // loaded, the fallback activity name is used as the target.
        followUpIntent.setClassName(this, resolveActivityClass("com.vellaza.crmlib.other.FollowUpReceiver"));
        followUpIntent.putExtra("type", type);
        followUpIntent.putExtra("name", name);
        followUpIntent.putExtra("follow_up_note", followUpNote);

        int requestCode;

        // type must not be null. Any value other than "lead" is handled as a client.
        if (type.equals("lead")) {
            // The id gets the prefix -1 for leads and -2 for clients, so lead 42 gets -142 and
            // client 42 gets -242. Leads and clients therefore never share a code, and a repeated
            // alarm for the same entity reuses its code.
            requestCode = Integer.parseInt("-1" + entity_id);
            followUpIntent.putExtra("lead_id", entity_id);
            followUpIntent.putExtra("lead_priority", lead_priority);
            followUpIntent.putExtra("lead_stage", lead_stage);
        } else {
            requestCode = Integer.parseInt("-2" + entity_id);
            followUpIntent.putExtra("client_id", entity_id);
        }

        // The Calendar starts at the current time. If parsing fails, the alarm fires almost at
        // once and neither follow_up_time extra is added.
        Calendar followUp = Calendar.getInstance();
        // The server pattern needs a zone offset (XXX, such as +05:30 or Z). The display pattern
        // has none, so the display string shows the device's default time zone.
        SimpleDateFormat serverDateTimeFormatParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        SimpleDateFormat displayDateTimeParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        try {
            followUp.setTime(serverDateTimeFormatParser.parse(followUpTime));
            // The Calendar is stored as a Serializable extra, not as milliseconds.
            followUpIntent.putExtra("follow_up_time", followUp);
            followUpIntent.putExtra("follow_up_display_time", displayDateTimeParser.format(serverDateTimeFormatParser.parse(followUpTime)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // FLAG_UPDATE_CURRENT with the same request code replaces an earlier pending alarm for
        // that entity rather than adding another; API 31 and later require a mutability flag.
        PendingIntent mAlarmPendingIntent = PendingIntent.getBroadcast(this, requestCode, followUpIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // From M, setExactAndAllowWhileIdle lets the alarm fire during Doze. KitKat to L need
        // setExact because set may be batched there. Older versions treat set as exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, followUp.getTimeInMillis(), mAlarmPendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, followUp.getTimeInMillis(), mAlarmPendingIntent);
        } else {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, followUp.getTimeInMillis(), mAlarmPendingIntent);
        }
    }


    /**
     * Reads everything from the data map. Title and body fall back to fixed text when their keys
     * are missing.
     */
    private void showNotification(RemoteMessage message) {
        String title = "Message";
        if (message.getData().get("title") != null) {
            title = message.getData().get("title");
        }
        String body = "Detail message";
        if (message.getData().get("body") != null) {
            body = message.getData().get("body");
        }

        // May be null; it is forwarded unchanged as notification_created_at.
        String createdAt = message.getData().get("created_at");


        // Collects the back stack for the tap. getPendingIntent later turns it into a single
        // PendingIntent that starts all its activities in order.
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);

        // Every branch below adds this intent first, so MainActivity is always the root of the
        // opened stack.
        Intent resultintent = new Intent(this, MainActivity.class);
        String clickAction = null;
        if (message.getData().get("click_action") != null) {
            clickAction = message.getData().get("click_action");
        }
        if (clickAction != null) {
            Intent intent = new Intent();
            intent.putExtra("notification_created_at", createdAt);
            // set when a case already filled the task stack itself
            boolean stackBuilt = false;
            // The String switch uses equals. A click_action with no matching case reaches default.
            switch (clickAction) {
                case "OPEN_BROADCAST_DETAIL_ACTIVITY":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.broadcastlib.activity.BroadcastDetailsActivity"));
                    // Numeric fields such as broadcast_id must be present and decimal. Otherwise
                    // parseInt throws, the exception leaves showNotification, and no notification
                    // is posted.
                    intent.putExtra("id", Integer.parseInt(message.getData().get("broadcast_id")));
                    break;
                case "OPEN_BROADCAST_LIST_ACTIVITY":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.broadcastlib.activity.BroadcastsListActivity"));

                    // Unlike the other cases this one adds its intent with addNextIntent, not
                    // addNextIntentWithParentStack.
                    taskStackBuilder.addNextIntent(resultintent);
                    // Because addNextIntent skips the parent activities declared for the list
                    // screen, the stack is just MainActivity and then the list.
                    taskStackBuilder.addNextIntent(intent);
                    stackBuilt = true;
                    break;
                case "OPEN_REPORT_LIST_ACTIVITY":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.reportlib.activity.ReportActivity"));
                    break;
                case "OPEN_REPORT_DETAIL_ACTIVITY":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.reportlib.activity.ReportDetailActivity"));
                    // report_id stays a String extra, unlike the integer ids in other cases, so
                    // the report screen must read it as a String.
                    intent.putExtra("report_id", message.getData().get("report_id"));
                    break;
                case "OPEN_FORM_RENDER_ACTIVITY":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.formbuilderlib.activity.NewFormRenderActivity"));
                    intent.putExtra("prapatra_id", message.getData().get("prapatra_id"));
                    intent.putExtra("form_name", message.getData().get("name"));
                    break;
                case "OPEN_FORM_SUBMISSION_DETAIL_ACTIVITY":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.formbuilderlib.activity.SubmissionDetailActivity"));
                    // The data keys prapatra_id and prapatra_data_id become the extras
                    // gcm_prapatra_id and gcm_prapatra_data_id.
                    intent.putExtra("gcm_prapatra_id", message.getData().get("prapatra_id"));
                    intent.putExtra("gcm_prapatra_data_id", message.getData().get("prapatra_data_id"));
                    break;
                case "OPEN_FORM_LIST_ACTIVITY":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.formbuilderlib.activity.FetchFormsActivity"));
                    break;
                case "OPEN_PAYMENT_LINK_LIST_ACTIVITY":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.businesscenterlib.activity.PaymentLinkListActivity"));
                    break;
                case "OPEN_PAYMENT_LINK_DETAIL":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.businesscenterlib.activity.PaymentLinksDetailAcivity"));
                    intent.putExtra("id", Integer.parseInt(message.getData().get("id")));
                    break;
                case "OPEN_PRODUCT_CATEGORY_LIST":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.businesscenterlib.activity.CategoriesListPaymentActivity"));
                    intent.putExtra("id", Integer.parseInt(message.getData().get("id")));
                    break;
                case "OPEN_BUSINESS_CENTER_HISTORY_DETAIL":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.businesscenterlib.activity.ProductHistoryDetailActivity"));
                    // Keys are renamed on the way: display_id becomes ORDER_ID, while the numeric
                    // order_id becomes PRODUCT_ID. order_id and payment_link_id must both parse as
                    // integers.
                    intent.putExtra("SCREEN_TYPE", message.getData().get("screen_type"));
                    intent.putExtra("ORDER_ID", message.getData().get("display_id"));
                    intent.putExtra("PRODUCT_ID", Integer.parseInt(message.getData().get("order_id")));
                    intent.putExtra("PAYMENT_LINK_ID", Integer.parseInt(message.getData().get("payment_link_id")));
                    intent.putExtra("order_type", message.getData().get("order_type"));
                    break;
                case "OPEN_BUCKET_LIST_ACTIVITY":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.infocenterlib.activity.BucketsListActivity"));
                    break;
                case "OPEN_PAGE_LIST_ACTIVITY":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.infocenterlib.activity.PageListActivity"));
                    intent.putExtra("bucket_id", Integer.parseInt(message.getData().get("bucket_id")));
                    break;
                case "OPEN_PAGE_L_ACTIVITY":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.infocenterlib.activity.PageLActivity"));
                    intent.putExtra("id", Integer.parseInt(message.getData().get("id")));
                    intent.putExtra("bucket_id", Integer.parseInt(message.getData().get("bucket_id")));
                    break;
                case "OPEN_PAGE_D_ACTIVITY":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.infocenterlib.activity.PageDActivity"));
                    intent.putExtra("id", Integer.parseInt(message.getData().get("id")));
                    intent.putExtra("bucket_id", Integer.parseInt(message.getData().get("bucket_id")));
                    break;
                case "OPEN_PAGE_G_ACTIVITY":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.infocenterlib.activity.PageGActivity"));
                    intent.putExtra("id", Integer.parseInt(message.getData().get("id")));
                    intent.putExtra("bucket_id", Integer.parseInt(message.getData().get("bucket_id")));
                    break;
                case "OPEN_TASK_DETAIL_ACTIVITY":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.taskallocationlib.activity.TaskDetailActivity"));
                    intent.putExtra("id", Integer.parseInt(message.getData().get("id")));
                    break;
                case "OPEN_PROFILE_ACTIVITY":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.profilelib.activity.ProfileActivity"));
                    break;
                case "OPEN_FACILITY_LIST_ACTIVITY":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.bookinglib.activity.FacilitiesListActivity"));
                    break;
                case "OPEN_FACILITY_PROVIDER_SELECTION_ACTIVITY":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.bookinglib.activity.FacilityProviderActivity"));
                    intent.putExtra("facility_id", Integer.parseInt(message.getData().get("facility_id")));
                    intent.putExtra("facility_label", message.getData().get("facility_label"));
                    intent.putExtra("provider_label", message.getData().get("provider_label"));
                    break;
                case "OPEN_BOOKING_HISTORY_LIST_ACTIVITY":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.bookinglib.activity.BookingHistoryActivity"));
                    intent.putExtra("type", message.getData().get("type"));
                    break;
                case "OPEN_BOOKING_HISTORY_DETAIL_ACTIVITY":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.bookinglib.activity.BookingHistoryDetailActivity"));
                    intent.putExtra("booking_id", Integer.parseInt(message.getData().get("booking_id")));
                    break;
                case "OPEN_LEAD_DETAIL_SCREEN":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.crmlib.activity.LeadDetailActivity"));
                    intent.putExtra("lead_id", Integer.parseInt(message.getData().get("lead_id")));
                    // Boolean.valueOf returns false for a missing value and for anything other
                    // than "true" in any case, so the flag needs no presence check.
                    intent.putExtra("isShowLogs", Boolean.valueOf(message.getData().get("isShowLogs")));
                    intent.putExtra("type", message.getData().get("type"));
                    // The stack is built here exactly as in the shared path below. stackBuilt
                    // keeps that path from adding MainActivity and this screen a second time.
                    taskStackBuilder.addNextIntent(resultintent);
                    taskStackBuilder.addNextIntentWithParentStack(intent);
                    stackBuilt = true;
                    // Scheduling runs before the notification is built. The message's type, which
                    // scheduleFollowUp requires to be non-null, selects the lead or client extras
                    // there.
                    if (message.getData().containsKey("follow_up_time")) {
                        Map<String, String> map = message.getData();
                        String type = map.get("type");
                        String name = map.get("name");
                        String follow_up_note = map.get("follow_up_note");
                        String follow_up_time = map.get("follow_up_time");
                        String lead_priority = map.get("lead_priority");
                        String lead_stage = map.get("lead_stage");
                        int entityId = Integer.parseInt(map.get("lead_id"));

                        scheduleFollowUp(type, name, follow_up_note, follow_up_time, lead_priority, lead_stage, entityId);
                    }
                    break;
                case "OPEN_CLIENT_DETAIL_SCREEN":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.crmlib.activity.ClientDetailActivity"));
                    intent.putExtra("client_id", Integer.parseInt(message.getData().get("client_id")));
                    // deal_id is optional: parseIdOrDefault puts -1 when it is missing or not
                    // numeric. client_id must parse.
                    intent.putExtra("deal_id", parseIdOrDefault(message.getData().get("deal_id")));
                    intent.putExtra("isFromDealList", Boolean.valueOf(message.getData().get("isFromDealList")));
                    intent.putExtra("isShowLogs", Boolean.valueOf(message.getData().get("isShowLogs")));
                    intent.putExtra("type", message.getData().get("type"));
                    taskStackBuilder.addNextIntent(resultintent);
                    taskStackBuilder.addNextIntentWithParentStack(intent);
                    stackBuilt = true;
                    if (message.getData().containsKey("follow_up_time")) {
                        Map<String, String> map = message.getData();
                        String type = map.get("type");
                        String name = map.get("name");
                        String follow_up_note = map.get("follow_up_note");
                        String follow_up_time = map.get("follow_up_time");
                        // Clients send no priority or stage. scheduleFollowUp stores entityId as
                        // client_id unless the message's type is "lead".
                        String lead_priority = null;
                        String lead_stage = null;
                        int entityId = Integer.parseInt(map.get("client_id"));

                        scheduleFollowUp(type, name, follow_up_note, follow_up_time, lead_priority, lead_stage, entityId);
                    }
                    break;
                case "OPEN_CRM_OVERVIEW_SCREEN":
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(this, resolveActivityClass("com.vellaza.crmlib.activity.CrmOverviewActivity"));
                    break;
                // For an unknown action only MainActivity opens, and the intent built above, with
                // its created_at extra, is discarded.
                default:
                    taskStackBuilder.addNextIntent(resultintent);
                    stackBuilt = true;
                    break;
            }
            // Shared path for cases that only set a target: MainActivity first, then the target
            // together with the parent activities declared for it in the manifest.
            if (!stackBuilt) {
                taskStackBuilder.addNextIntent(resultintent);
                taskStackBuilder.addNextIntentWithParentStack(intent);
            }
        } else {
            // Without click_action a tap just opens MainActivity.
            taskStackBuilder.addNextIntent(resultintent);
        }
        // The truncated current time is used as both the PendingIntent request code and the
        // notification id. Each message therefore gets its own notification instead of replacing
        // the last one, unless two arrive within the same millisecond.
        int taskId = (int) System.currentTimeMillis();

        // FLAG_IMMUTABLE is required from API 31. FLAG_UPDATE_CURRENT matters only when a request
        // code repeats.
        PendingIntent resultPendingIntent = taskStackBuilder.getPendingIntent(
                taskId,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        Bitmap notificationBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.company_logo);
        Uri ring_uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On API 26 and later the channel id must match a registered notification channel, or the
        // notification is not shown. Priority 1 is PRIORITY_HIGH, which applies on older versions.
        NotificationCompat.Builder nbuilder = new NotificationCompat.Builder(this, "forbinary-channel")
                .setLargeIcon(notificationBitmap)
                .setSmallIcon(R.drawable.notification_small)
                .setContentTitle((CharSequence) title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setSound(ring_uri)
                .setPriority(1)
                .setColor(Color.WHITE)
                .setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The per-message taskId keeps earlier notifications on screen.
        mNotificationManager.notify(taskId, nbuilder.build());

    }

    /**
     * Returns the name unchanged when Class.forName can load it, otherwise the fallback
     * NotFoundActivity name. Loading the class also runs its static initialisers.
     */
    private String resolveActivityClass(String activity) {
        try {
            Class.forName(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return "com.vellaza.baselib.activity.NotFoundActivity";
        }
    }

    /**
     * Returns -1 for null, empty or non-numeric input such as "12a"; "007" gives 7.
     */
    private Integer parseIdOrDefault(String idString) {
        try {
            return Integer.parseInt(idString);
        } catch (NumberFormatException e) {
            return -1;
        }

    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Every data message becomes a notification. This runs on FCM's worker thread, so the
        // bitmap decode and alarm setup stay off the main thread.
        showNotification(message);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        try {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            // Passed under the key deviceToken, which RegistrationIntentService reads to register
            // the token.
            intent.putExtra("deviceToken", token);
            startService(intent);
        } catch (Exception e) {
            // Newer Android starts no service from the background; MainActivity registers the
            // current token when it is next created.
            LogUtils.log(LogUtils.makeLogTag(MyFcmListenerService.class), "Token not registered now: " + e.getMessage());
        }
    }
}
