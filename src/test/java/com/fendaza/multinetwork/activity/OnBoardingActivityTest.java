/*
 * Robolectric tests of the sign-in flow from OnBoardingActivity against a StandInSession that
 * starts signed out. reachCodeStep picks the first language and submits a national number; the
 * code the server issued is then read back from it and given either as an SMS Retriever broadcast
 * or typed into the code field. The verification request runs in HttpService, which Robolectric
 * does not run on its own, so runStartedHttpService takes the started intent and runs the service
 * by hand. The tests follow a new user through ProfileActivity to home, send a known user straight
 * home, and check the refusal paths.
 */
package com.fendaza.multinetwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.fendaza.multinetwork.R;
import com.fendaza.multinetwork.StandInSession;
import com.fendaza.multinetwork.service.HttpService;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vellaza.baselib.util.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {
    /**
     * The national number passed to reachCodeStep in the new-user tests, with the +91 prefix the
     * server stores it under.
     */
    private static final String NEW_USER = "+919812345678";
    /**
     * Started without a signed-in user, so onboarding shows its steps instead of skipping to home.
     */
    private final StandInSession standIn = StandInSession.started();

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Language, then the number typed into the picker's field; returns the activity at the code step. */
    private Activity reachCodeStep(String nationalNumber) {
        Activity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        RecyclerView languages = activity.findViewById(R.id.recyclerLanguage);
        // The language list is served, so the test waits until both rows are laid out before
        // tapping the first.
        standIn.await(() -> languages.getChildCount() == 2);
        languages.getChildAt(0).performClick();
        EditText number = standIn.await(() -> activity.findViewById(R.id.edtMobileNumber));
        number.setText(nationalNumber);
        activity.findViewById(R.id.imgNext).performClick();
        return activity;
    }

    /** Runs the code through HttpService, as the system runs the service the app started. */
    private void runStartedHttpService() {
        // getNextStartedService takes the intent off the queue, so each started service is run
        // once.
        Intent started = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedService();
        assertEquals(HttpService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, so its reply is handled before
        // this method returns.
        Robolectric.buildIntentService(HttpService.class, started).create().handleIntent();
    }

    /** An SMS as the SMS Retriever hands it over, then the service that it starts. */
    private void smsArrives(Activity activity, String message) {
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        // The SMS Retriever sends a status alongside the message; a SUCCESS status marks the
        // message as delivered.
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        activity.sendBroadcast(sms);
        // peekNextStartedService leaves the intent queued, so runStartedHttpService can still take
        // it.
        standIn.await(() -> shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).peekNextStartedService());
        runStartedHttpService();
    }

    @Test
    public void newUserSignsInWithTheSmsCodeCompletesTheProfileAndLandsHome() {
        Activity onBoarding = reachCodeStep("9812345678");
        standIn.await(() -> onBoarding.findViewById(R.id.edtOtp));
        // The server creates the code only after the number is submitted, so the test waits until
        // it can read it back.
        Integer code = standIn.await(() -> standIn.server.codeFor(NEW_USER));

        // The code sits inside the message text, so the app has to pick it out of the surrounding
        // words.
        smsArrives(onBoarding, "<#> Your OTP is " + code + ". Do not share it.");

        Intent profileIntent = standIn.await(() -> shadowOf(onBoarding).getNextStartedActivity());
        assertEquals(ProfileActivity.class.getName(), profileIntent.getComponent().getClassName());
        // The token is saved before the profile screen opens, so ProfileActivity's requests are
        // already authorised.
        assertNotNull(new SessionManager(onBoarding).getToken());

        // Built from the intent onboarding started, so the profile screen gets the same extras.
        Activity profile = Robolectric.buildActivity(ProfileActivity.class, profileIntent).setup().get();
        EditText name = standIn.await(() -> profile.findViewById(R.id.edtProfileName));
        name.setText("Ravi Kumar");
        profile.findViewById(R.id.btnNext).performClick();

        RecyclerView fields = standIn.await(() -> profile.findViewById(R.id.recyclerCustomFields));
        // Two custom fields are served; only the first is filled, with the value checked on the
        // server at the end.
        standIn.await(() -> fields.getChildCount() == 2);
        ((EditText) fields.getChildAt(0).findViewById(R.id.edtInputProfile)).setText("Hosur");
        profile.findViewById(R.id.btnNext).performClick();

        View preferences = standIn.await(() -> profile.findViewById(R.id.llPreferences));
        StandInSession.find(preferences, CheckBox.class, c -> c.getText().toString().equals("Health")).setChecked(true);
        profile.findViewById(R.id.btnNext).performClick();

        Intent home = standIn.await(() -> shadowOf(profile).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        JsonObject stored = standIn.server.user(NEW_USER);
        assertEquals("Ravi Kumar", stored.get("name").getAsString());
        assertEquals("Hosur", stored.getAsJsonArray("custom_fields").get(0).getAsJsonObject().get("value").getAsString());
        // The Health checkbox is stored as the second preference, so its flag is the one set to
        // true.
        assertTrue(stored.getAsJsonArray("preferences").get(1).getAsJsonObject().get("flag").getAsBoolean());
        assertTrue(standIn.server.user(NEW_USER).has("token"));
    }

    @Test
    public void aTypedCodeSignsInAKnownUserStraightToHome() {
        Activity onBoarding = reachCodeStep("9876543210");
        EditText otp = standIn.await(() -> onBoarding.findViewById(R.id.edtOtp));
        // This number is already known to the server, so after verification the app goes straight
        // to home.
        otp.setText(String.valueOf(standIn.await(() -> standIn.server.codeFor("+919876543210"))));
        onBoarding.findViewById(R.id.btnVerify).performClick();
        runStartedHttpService();

        Intent home = standIn.await(() -> shadowOf(onBoarding).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void aSignedInUserStartsStraightAtHome() {
        // No await follows, so the redirect to home must already have happened during the
        // activity's setup.
        StandInSession.signedIn().stop();
        Activity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), shadowOf(onBoarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(onBoarding.isFinishing());
    }

    @Test
    public void anSmsWithoutACodeAWrongCodeAndAnUnknownNumberAreRefused() {
        Activity onBoarding = reachCodeStep("9812345678");
        EditText otp = standIn.await(() -> onBoarding.findViewById(R.id.edtOtp));
        smsArrives(onBoarding, "Your parcel is on its way.");
        // An SMS with no code in it must not sign the user in, so no screen is started.
        assertNull(shadowOf(onBoarding).getNextStartedActivity());
        int code = standIn.await(() -> standIn.server.codeFor(NEW_USER));
        // Shifts the real code by one to make a wrong four-digit code; 9999 would become 10000, so
        // it wraps to 1000 instead, and for example 4821 becomes 4822.
        otp.setText(String.valueOf(code == 9999 ? 1000 : code + 1));
        onBoarding.findViewById(R.id.btnVerify).performClick();
        runStartedHttpService();
        TextView error = onBoarding.findViewById(R.id.txtOtpError);
        standIn.await(() -> error.getVisibility() == View.VISIBLE);
        // The error view must show the invalid-code message after the server turns the code down.
        assertEquals(onBoarding.getString(R.string.invalid_otp), error.getText().toString());

        // A second onboarding run in the same test, with a number the server does not know.
        Activity unknown = reachCodeStep("9000000001");
        TextView numberError = unknown.findViewById(R.id.txtError);
        standIn.await(() -> numberError.getVisibility() == View.VISIBLE);
        assertEquals(unknown.getString(R.string.unauthorise_access_on_this_number), numberError.getText().toString());
        // An unknown number gets the unauthorised message and a request-access row, whose link
        // opens RequestAccessActivity.
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.llRequestAccess).getVisibility());
        unknown.findViewById(R.id.txtRequestAccess).performClick();
        assertEquals(RequestAccessActivity.class.getName(), shadowOf(unknown).getNextStartedActivity().getComponent().getClassName());
    }
}
