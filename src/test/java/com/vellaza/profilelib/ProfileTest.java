/*
 * Runs Robolectric tests of the profile screen. They cover showing the server's data, editing and
 * saving, refusing an empty mandatory field, a save while the server is stopped, sign-out when the
 * token is refused, and hiding edit for a private profile. The server's user record under MOBILE
 * is both what the screen shows and what the tests check after a save. profileFromHome keeps the
 * ActivityController in a field so that a test can pause and resume the very activity it is
 * driving.
 */
package com.vellaza.profilelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.fendaza.multinetwork.StandInSession;
import com.google.gson.JsonObject;
import com.vellaza.baselib.util.SessionManager;
import com.vellaza.profilelib.activity.ProfileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The signed-in user's number, used to look up the server's user record and saved again after
     * each sign-out.
     */
    private static final String MOBILE = "+919876543210";
    private final StandInSession standIn = StandInSession.signedIn();

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * Set by profileFromHome, so it holds the controller of the profile built last.
     */
    private ActivityController<ProfileActivity> controller;

    /** The profile, opened from the home screen's navigation entry, once the server's data shows. */
    private ProfileActivity profileFromHome() {
        Intent started = standIn.openFromHome("Profile");
        controller = Robolectric.buildActivity(ProfileActivity.class, started).setup();
        ProfileActivity profile = controller.get();
        // "Asha Rao" is the server's name for this user, and the screen counts as loaded once it
        // is shown.
        standIn.await(() -> StandInSession.findText(profile.findViewById(R.id.recycler_profile), "Asha Rao"));
        return profile;
    }

    /** The edit form's row at this position (0 name, 1 mobile, then the custom fields). */
    private static View row(ProfileActivity profile, int position) {
        // getChildAt counts laid-out children. It matches the adapter position only while the list
        // is unscrolled with every row laid out, which editForm waits for.
        return ((RecyclerView) profile.findViewById(R.id.recycler_profile)).getChildAt(position);
    }

    private ProfileActivity editForm() {
        ProfileActivity profile = profileFromHome();
        profile.findViewById(R.id.imgEditProfile).performClick();
        // Four rows means name, mobile and two custom fields. The button layout is checked for
        // null first because it may not exist until edit mode starts.
        standIn.await(() -> profile.findViewById(R.id.llButtonLayout) != null
                && profile.findViewById(R.id.llButtonLayout).getVisibility() == View.VISIBLE
                && ((RecyclerView) profile.findViewById(R.id.recycler_profile)).getChildCount() == 4);
        return profile;
    }

    @Test
    public void theProfileShowsTheUsersDataFromTheServer() {
        ProfileActivity profile = profileFromHome();
        View rows = profile.findViewById(R.id.recycler_profile);
        assertNotNull(StandInSession.findText(rows, MOBILE));
        assertNotNull(StandInSession.findText(rows, "Hosur"));
        assertNotNull(StandInSession.findText(rows, "Farmer"));
        assertNotNull(StandInSession.findText(profile.findViewById(R.id.recycler_category_profile), "Agriculture"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.imgEditProfile).getVisibility());
    }

    @Test
    public void anEditIsSavedOnTheServerAndShownOnReturn() {
        ProfileActivity profile = editForm();
        ((EditText) row(profile, 0).findViewById(R.id.edtInputProfile)).setText("Asha R. Rao");
        ((EditText) row(profile, 2).findViewById(R.id.edtInputProfile)).setText("Krishnagiri");
        // Ticks the "Health" category checkbox.
        StandInSession.find(profile.findViewById(R.id.recycler_category_profile), CheckBox.class,
                c -> c.getText().toString().equals("Health")).setChecked(true);
        // Paused and resumed, the form keeps what was typed.
        controller.pause().resume();
        // After the pause and resume, the save must still send the typed name, city and category.
        profile.findViewById(R.id.btnSave).performClick();

        // The new name shown in the list means the save has returned and the screen left edit
        // mode.
        standIn.await(() -> StandInSession.findText(profile.findViewById(R.id.recycler_profile), "Asha R. Rao"));
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertNotNull(StandInSession.findText(profile.findViewById(R.id.recycler_profile), "Krishnagiri"));
        JsonObject stored = standIn.server.user(MOBILE);
        assertEquals("Asha R. Rao", stored.get("name").getAsString());
        // custom_fields[0] is the field shown in row 2, which was "Hosur".
        assertEquals("Krishnagiri", stored.getAsJsonArray("custom_fields").get(0).getAsJsonObject().get("value").getAsString());
        // The test expects the "Health" checkbox to map to preferences[1].
        assertEquals(true, stored.getAsJsonArray("preferences").get(1).getAsJsonObject().get("flag").getAsBoolean());
    }

    @Test
    public void anEmptyMandatoryFieldIsRefusedWithItsError() {
        ProfileActivity profile = editForm();
        ((EditText) row(profile, 2).findViewById(R.id.edtInputProfile)).setText("");
        profile.findViewById(R.id.btnSave).performClick();
        // Emptying the mandatory field in row 2 must show that row's error.
        standIn.await(() -> row(profile, 2).findViewById(R.id.txtFieldError).getVisibility() == View.VISIBLE);
        // The server still holds "Hosur", so nothing was sent.
        assertEquals("Hosur", standIn.server.user(MOBILE).getAsJsonArray("custom_fields").get(0).getAsJsonObject().get("value").getAsString());
    }

    @Test
    public void aSaveThatCannotReachTheServerEndsItsProgress() {
        ProfileActivity profile = editForm();
        // The server is stopped before the save, so the request cannot be answered. tearDown then
        // calls stop a second time.
        standIn.stop();
        profile.findViewById(R.id.btnSave).performClick();
        // Any toast counts as the save having failed, and then the progress dialog must be closed.
        standIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** With the token refused, this step signs the user out of the screen it gives; then the user signs in again. */
    private void signsOutWithTheTokenRefused(Supplier<ProfileActivity> step) {
        // The real token is kept and replaced with one the server refuses. After the step it is
        // saved back, with the mobile number, so the next step starts signed in.
        SessionManager session = new SessionManager(ApplicationProvider.getApplicationContext());
        String token = session.getToken();
        session.saveToken("expired-token");
        ProfileActivity screen = step.get();
        standIn.await(screen::isFinishing);
        // The session has no token left, so the refusal signed the user out.
        assertNull(session.getToken());
        session.saveToken(token);
        session.saveMobileNumber(MOBILE);
    }

    @Test
    public void aRefusedTokenSignsTheUserOutOfTheProfileItsEditFormAndASave() {
        // Installs a test WorkManager that runs work synchronously before any screen of this test
        // is built.
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // The first check uses a profile built with no intent, refused while it loads.
        signsOutWithTheTokenRefused(() -> Robolectric.buildActivity(ProfileActivity.class).setup().get());
        ProfileActivity profile = profileFromHome();
        // The second refusal comes from tapping edit on a profile that has already loaded.
        signsOutWithTheTokenRefused(() -> {
            profile.findViewById(R.id.imgEditProfile).performClick();
            return profile;
        });
        ProfileActivity form = editForm();
        // The third refusal comes from saving the edit form.
        signsOutWithTheTokenRefused(() -> {
            form.findViewById(R.id.btnSave).performClick();
            return form;
        });
    }

    @Test
    public void aPrivateProfileHidesEdit() {
        // The flag is set on the server record before the screen is built, so the first load
        // already sees it.
        standIn.server.user(MOBILE).addProperty("is_private", true);
        ProfileActivity profile = profileFromHome();
        assertEquals(View.GONE, profile.findViewById(R.id.imgEditProfile).getVisibility());
    }
}
