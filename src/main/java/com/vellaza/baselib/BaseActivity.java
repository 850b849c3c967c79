package com.vellaza.baselib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.work.Data;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.vellaza.baselib.jobs.LogoutUserWorker;
import com.vellaza.baselib.jobs.WorkRequestFactory;
import com.vellaza.baselib.model.Appuser;
import com.vellaza.baselib.model.AppuserInfo;
import com.vellaza.baselib.util.SessionManager;
import com.vellaza.language.util.LanguageAppUtils;

/**
 * Base of the app's screens: inflates the screen's layout, sets its toolbar as the action bar with
 * the navigation drawer, and keeps the current locale.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar toolbar;
    protected Drawer drawer;
    protected String currentLocale;
    protected SessionManager prefManager;
    /**
     * Bound to the main looper so recreate runs on the UI thread. It holds at most the one pending
     * refresh.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());
    /**
     * True by default, so menu actions show until a screen reports that it has no content.
     */
    private boolean hasContent = true;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is read once, at creation. A language change takes effect only when the
        // screen is made again.
        currentLocale = LanguageAppUtils.getSavedLanguage().getLocale();
        prefManager = new SessionManager(this);
        // The layout must hold a view with id toolbar, because the action bar and the drawer hang
        // on it.
        setContentView(getLayoutId());
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The entries' identifiers are the ones that the screens select; a click opens the entry's
        // screen (started by class name, as the libraries start the host's) and closes the drawer.
        // None is selected until a screen selects its own.
        drawer = new DrawerBuilder().withActivity(this).withToolbar(toolbar).withSelectedItem(-1)
                .addDrawerItems(
                        new PrimaryDrawerItem().withIdentifier(2).withName(R.string.drawer_home)
                                .withTag("com.fendaza.multinetwork.activity.MainActivity"),
                        new PrimaryDrawerItem().withIdentifier(5).withName(R.string.drawer_broadcasts)
                                .withTag("com.vellaza.broadcastlib.activity.BroadcastsListActivity"))
                .withOnDrawerItemClickListener((view, position, item) -> {
                    // Every drawer entry must be a PrimaryDrawerItem tagged with a screen's class
                    // name. Without one, this cast or equals fails.
                    String screen = (String) ((PrimaryDrawerItem) item).getTag();
                    // Tapping the entry of the screen already shown starts nothing.
                    if (!screen.equals(getClass().getName())) {
                        // CLEAR_TOP closes the screens above the target if it is already in the
                        // task, instead of stacking a second copy.
                        startActivity(new Intent().setClassName(this, screen).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                    // Returning false leaves the drawer to close itself.
                    return false;
                })
                // With the drawer's toggle switched off, the toolbar's arrow goes back.
                .withOnDrawerNavigationListener(view -> {
                    onBackPressed();
                    return true;
                })
                .build();
    }

    @Override
    protected void onPause() {
        // A pending refresh is dropped when the screen leaves the front. scheduleRefresh must be
        // called again after returning.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    /** While the screen stays in front, its content is loaded again after this many minutes. */
    public void scheduleRefresh(long minutes) {
        // Only one refresh is ever pending. A new call replaces the earlier one.
        refreshHandler.removeCallbacksAndMessages(null);
        // For example, 5 minutes gives 300,000 ms. recreate rebuilds the whole screen.
        refreshHandler.postDelayed(this::recreate, minutes * 60_000L);
    }

    /**
     * Sets up the not-found layout that a screen switched to (its toolbar, and a button back to
     * where the user came from).
     */
    public void initNotFoundView() {
        // The layout is only switched if the not-found button is missing, so a screen already
        // showing that layout keeps it.
        if (findViewById(R.id.btnNotFoundBack) == null) {
            setContentView(R.layout.activity_not_found);
        }
        // The toolbar is looked up again because setContentView replaced the view that held the
        // old one.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.btnNotFoundBack).setOnClickListener(v -> finish());
    }

    /** Whether the screen has content to act on: without it, its menu actions are hidden. */
    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With content, the loop does not run, and the items stay as the menu set them.
        for (int i = 0; i < menu.size() && !hasContent; i++) {
            menu.getItem(i).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public void setSelectedNavigationItem(long identifier) {
        // False selects without firing the click listener, so no screen is started.
        drawer.setSelection(identifier, false);
    }

    /**
     * The server refused the session: the user is logged out on the server, the session is dropped
     * and the app starts again from its launcher.
     */
    public void handleUnauthorized() {
        SessionManager session = new SessionManager(this);
        AppuserInfo user = new AppuserInfo();
        // The number and token are read here, before clearSession below drops them.
        user.setMobileNumber(session.getMobileNumber());
        Appuser appuser = new Appuser();
        appuser.setAppuser(user);
        Data data = new Data.Builder()
                .putString("authorizationHeader", "Token token=" + session.getToken() + ",mobile_number=" + session.getMobileNumber())
                .putString("appuser", new Gson().toJson(appuser))
                .build();
        // The logout call runs through WorkManager so it still goes out after this screen
        // finishes.
        WorkManager.getInstance(this).enqueue(WorkRequestFactory.createWorkRequest(LogoutUserWorker.class, data, true));
        session.clearSession();
        Intent start = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // CLEAR_TASK removes every screen of the task, so back cannot return to a signed-in
        // screen.
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(start);
        finish();
    }
}
