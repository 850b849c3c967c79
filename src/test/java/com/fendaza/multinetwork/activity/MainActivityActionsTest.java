/*
 * Robolectric tests that drive MainActivity's home screen against a signed-in StandInSession and
 * check what each tapped entry starts: a deep link, the dialler, a custom tab or the in-app
 * WebView, and NotFoundActivity when a target cannot open. Play Core's update factory is shadowed,
 * and setUp gives each test a fresh FakeAppUpdateManager through it. WorkManager is set up with a
 * synchronous executor so queued work can run inside the test. Most tests reach the screen through
 * home(), which waits for the served layout's welcome text, then read launches from the activity's
 * shadow with getNextStartedActivity.
 */
package com.fendaza.multinetwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.fendaza.multinetwork.R;
import com.fendaza.multinetwork.StandInSession;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.vellaza.baselib.activity.NotFoundActivity;
import com.vellaza.baselib.jobs.LogoutUserWorker;
import com.vellaza.baselib.util.SessionManager;
import com.vellaza.webviewlib.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityActionsTest.FakeUpdates.class)
public class MainActivityActionsTest {
    /**
     * Number of the user the signed-in session belongs to; the custom-tab header check and the
     * server lookups in the profile test key on it.
     */
    private static final String MOBILE = "+919876543210";

    /** Play's update service is not on this machine: the factory hands out Play Core's own fake. */
    @Implements(AppUpdateManagerFactory.class)
    public static class FakeUpdates {
        /**
         * Static because Robolectric calls the shadow's static create, not an instance; setUp
         * replaces it before each test so update state from one test never reaches the next.
         */
        static FakeAppUpdateManager manager;

        @Implementation
        public static AppUpdateManager create(Context context) {
            // Whatever MainActivity asks the factory for is this same object, so the tests can
            // drive its states and read back what the activity did with it.
            return manager;
        }
    }

    /**
     * JUnit builds a new instance per test, so this field and the session below are fresh for
     * every test method.
     */
    private final Application application = ApplicationProvider.getApplicationContext();
    private final StandInSession standIn = StandInSession.signedIn();

    @Before
    public void setUp() {
        // Must run before any activity is built, since the activity fetches its update manager
        // from the factory while it starts.
        FakeUpdates.manager = new FakeAppUpdateManager(application);
        // With the synchronous executor, enqueued work runs on the calling thread, so a worker's
        // final state can be asserted right after the code that queued it.
        WorkManagerTestInitHelper.initializeTestWorkManager(application,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    @After
    public void tearDown() {
        // Stops the session's server after each test so the next test starts its own.
        standIn.stop();
    }

    /**
     * Waiting for the welcome text means the server's home layout has been built, so every entry
     * the tests click is already on screen.
     */
    private MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        standIn.await(() -> text(activity, "Welcome to Multinetwork"));
        return activity;
    }

    private static TextView text(Activity activity, String text) {
        // Searches only inside the JSON-built content container, so text elsewhere in the window,
        // such as the toolbar or drawer, is never matched.
        return StandInSession.findText(activity.findViewById(R.id.content_json_main), text);
    }

    private static String startedClass(Activity activity) {
        // Throws a NullPointerException when nothing was started, which fails the calling test.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aNavigationEntryWhoseScreenIsMissingOpensNotFound() {
        // With activity checking on, Robolectric throws when an intent resolves to no declared
        // activity, so the test expects the app to meet that failure by opening NotFoundActivity.
        shadowOf(application).checkActivities(true);
        MainActivity activity = home();
        text(activity, "Welcome to Multinetwork").performClick();
        assertEquals(NotFoundActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void aLiveInterlinkFiresItsDeepLinkWithTypedExtrasAndOneNotLiveOpensNotFound() {
        MainActivity activity = home();
        ((View) text(activity, "Reports").getParent()).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("forbinary_multinetwork://reports"), link.getData());
        // These three extras are the ones the served entry carries; the int, string and boolean
        // types are checked separately, so a change of type fails the test.
        assertEquals(7, link.getIntExtra("id", 0));
        assertEquals("home", link.getStringExtra("source"));
        assertTrue(link.getBooleanExtra("is_interlink_screen", false));

        // This entry is not live, so tapping it must open NotFoundActivity instead of its deep
        // link.
        text(activity, "Survey").performClick();
        assertEquals(NotFoundActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void thePhoneActionDialsTheNumberOnlyWhereADiallerIs() {
        MainActivity activity = home();
        View card = (View) text(activity, "Call the helpline").getParent();
        card.performClick();
        // No app can take ACTION_DIAL yet, so the tap must start nothing rather than fail.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName dialler = new ComponentName("com.example.dialer", "com.example.dialer.Dial");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        // Implicit intents sent with startActivity only resolve to filters that list the default
        // category, so without this line the dialler would not match.
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(dialler);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(dialler, dial);
        // The same card is tapped again now that a dialler resolves; this time the dial intent
        // must be sent with the helpline's tel: number.
        card.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:+911800123456"), call.getData());
    }

    @Test
    public void theBrowserActionOpensACustomTabWithTheUsersNumberOrFallsBackToTheWebView() {
        MainActivity activity = home();
        text(activity, "Website").performClick();
        Intent fallback = shadowOf(activity).getNextStartedActivity();
        // With no browser installed, the page opens in WebViewActivity with the URL in the
        // target_url extra.
        assertEquals(WebViewActivity.class.getName(), fallback.getComponent().getClassName());
        assertEquals("https://example.org/", fallback.getStringExtra("target_url"));

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Makes an ACTION_VIEW intent for http resolve to this browser, the match a custom-tab
        // helper queries for.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser);
        ResolveInfo tabs = new ResolveInfo();
        tabs.serviceInfo = new ServiceInfo();
        tabs.serviceInfo.packageName = "com.example.browser";
        tabs.serviceInfo.name = "Tabs";
        // A custom tab also needs a CustomTabsService in the same package; both entries are needed
        // before the activity sends the page there.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.support.customtabs.action.CustomTabsService").setPackage("com.example.browser"), tabs);
        text(activity, "Website").performClick();
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.browser", tab.getPackage());
        assertEquals(Uri.parse("https://example.org/"), tab.getData());
        Bundle headers = tab.getBundleExtra("com.android.browser.headers");
        // The tab carries the signed-in user's number in a request header, read from the browser
        // headers bundle.
        assertEquals(MOBILE, headers.getString("X-Forbinary-UserMobile"));
    }

    @Test
    public void theWebViewActionOpensThePageInTheAppsWebView() {
        MainActivity activity = home();
        text(activity, "Guide").performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The entry's title and URL are handed to WebViewActivity as target_name and target_url.
        assertEquals("Guide", page.getStringExtra("target_name"));
        assertEquals("https://example.org/guide", page.getStringExtra("target_url"));
    }

    @Test
    public void anIncompleteProfileGetsTheDialogAndNoUpdateCheck() {
        // Blanks the first custom field of the user's stored profile, so the server reports an
        // incomplete profile.
        standIn.server.user(MOBILE).getAsJsonArray("custom_fields").get(0).getAsJsonObject().addProperty("value", "");
        // An update is on offer, so this test proves the profile dialog takes its place and no
        // update prompt opens.
        FakeUpdates.manager.setUpdateAvailable(2);
        MainActivity activity = home();
        DialogFragment dialog = standIn.await(() ->
                (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("profileUpdateDailog"));
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(FakeUpdates.manager.isConfirmationDialogVisible());
    }

    @Test
    public void aCompleteProfileRunsTheFlexibleUpdateToItsInstallSnackbar() {
        FakeUpdates.manager.setUpdateAvailable(2);
        MainActivity activity = home();
        standIn.await(FakeUpdates.manager::isConfirmationDialogVisible);
        // getTypeForUpdateInProgress returns an Integer, so the constant is boxed for the
        // comparison.
        assertEquals(Integer.valueOf(AppUpdateType.FLEXIBLE), FakeUpdates.manager.getTypeForUpdateInProgress());
        // With a complete profile the dialog never appears, so the update check runs instead.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("profileUpdateDailog"));

        FakeUpdates.manager.userAcceptsUpdate();
        FakeUpdates.manager.downloadStarts();
        // Walks the fake through the flexible flow's states; after the download completes the
        // activity shows its snackbar.
        FakeUpdates.manager.downloadCompletes();
        View decor = activity.getWindow().getDecorView();
        // The snackbar is attached to the window, not the content container, so the search starts
        // from the decor view.
        standIn.await(() -> StandInSession.findText(decor, "Update has been downloaded."));
        StandInSession.find(decor, TextView.class, v -> "INSTALL".contentEquals(v.getText())).performClick();
        // Pressing INSTALL must hand the finished download back to the manager, which the fake
        // shows as its install splash screen.
        assertTrue(FakeUpdates.manager.isInstallSplashScreenVisible());

        activity.onActivityResult(12345, Activity.RESULT_CANCELED, null);
        // A cancelled result for request code 12345 must tell the user with this toast.
        assertEquals("Update Failed, Please Restart App", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHomeLayoutThatCannotBeBuiltLeavesTheScreenEmptyAndStillChecksForUpdates() {
        // A layout type no view builder knows, so the home screen cannot be inflated.
        standIn.server.home().getAsJsonObject("layout").addProperty("type", "NoSuchView");
        FakeUpdates.manager.setUpdateAvailable(2);
        // Built directly instead of through home(), whose wait for the welcome text would never
        // end with this layout.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        standIn.await(FakeUpdates.manager::isConfirmationDialogVisible);
        // The failed layout leaves the content container with no children, yet the update prompt
        // above still opened.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.content_json_main)).getChildCount());
    }

    @Test
    public void theMenuOpensTheNotificationLog() {
        MainActivity activity = home();
        // This menu item is the one that leads to NotificationLoggerActivity.
        shadowOf(activity).clickMenuItem(R.id.action_language_change);
        assertEquals(NotificationLoggerActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void aRefusedTokenSignsTheUserOutAndReturnsToTheStart() throws Exception {
        // Overwrites the session's token with one the server refuses, so the activity's first
        // authorised call is rejected.
        new SessionManager(application).saveToken("expired-token");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The redirect comes after a server reply, so the test waits for it instead of reading the
        // next start at once.
        Intent start = standIn.await(() -> shadowOf(activity).getNextStartedActivity());

        assertEquals(OnBoardingActivity.class.getName(), start.getComponent().getClassName());
        assertNull(new SessionManager(application).getToken());
        assertTrue(activity.isFinishing());
        // The logout work queued during sign-out must run to success as well.
        assertEquals(WorkInfo.State.SUCCEEDED, StandInSession.runQueuedWork(LogoutUserWorker.class));
    }
}
