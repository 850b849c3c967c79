/*
 * Runs the profile steps for a user who has just signed in. onCreate fetches the profile and only
 * then shows step 0, so userInfo is set before any step fragment is built. Each step gets that
 * object through moveToStep. The preferences step calls completeProfile, which wraps the object in
 * an Appuser and sends it back. On success the home screen replaces this one, while any failure
 * only shows a toast.
 */
package com.fendaza.multinetwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fendaza.multinetwork.R;
import com.fendaza.multinetwork.fragment.CustomFieldsFragment;
import com.fendaza.multinetwork.fragment.NameMobileFragment;
import com.fendaza.multinetwork.fragment.PreferencesFragment;
import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.ApiService;
import com.vellaza.baselib.model.Appuser;
import com.vellaza.baselib.model.AppuserInfo;
import com.vellaza.baselib.util.SessionManager;
import com.vellaza.language.util.LanguageAppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Completes a new user's profile: name (step 0), custom fields (step 1) and preferences (step 2),
 * all editing the one AppuserInfo fetched from the server, which completeProfile sends back.
 */
public class ProfileActivity extends AppCompatActivity {
    private final ApiService apiService = ApiClient.getApiService();
    /**
     * Null until getProfile succeeds; every step fragment is built from it.
     */
    private AppuserInfo userInfo;
    /**
     * The header and the locale are fixed in onCreate and reused by both requests.
     */
    private String authorization;
    private String locale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_steps);
        SessionManager session = new SessionManager(this);
        authorization = "Token token=" + session.getToken() + ",mobile_number=" + session.getMobileNumber();
        // The saved language's locale is sent with each request.
        locale = LanguageAppUtils.getSavedLanguage().getLocale();
        apiService.getProfile(authorization, locale).enqueue(new Callback<Appuser>() {
            @Override
            public void onResponse(Call<Appuser> call, Response<Appuser> response) {
                if (response.isSuccessful()) {
                    userInfo = response.body().getAppuser();
                    moveToStep(0);
                } else {
                    // A non-success status is treated as a failure: the same toast is shown and no
                    // step fragment is added.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Appuser> call, Throwable t) {
                Toast.makeText(ProfileActivity.this, R.string.no_internet, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void moveToStep(int step) {
        // Any step past 1 shows the preferences.
        Fragment fragment = step == 0 ? NameMobileFragment.newInstance(userInfo)
                : step == 1 ? CustomFieldsFragment.newInstance(userInfo) : PreferencesFragment.newInstance(userInfo);
        getSupportFragmentManager().beginTransaction().replace(R.id.profile_container, fragment).commit();
    }

    /** Saves the profile on the server, then opens the home screen. */
    public void completeProfile() {
        // The server takes the user wrapped in an Appuser, the same shape that getProfile returns.
        Appuser appuser = new Appuser();
        appuser.setAppuser(userInfo);
        apiService.updateProfile(authorization, locale, appuser).enqueue(new Callback<Appuser>() {
            @Override
            public void onResponse(Call<Appuser> call, Response<Appuser> response) {
                if (response.isSuccessful()) {
                    startActivity(new Intent(ProfileActivity.this, MainActivity.class));
                    // finish keeps the profile steps off the back stack.
                    finish();
                } else {
                    // On failure the user stays on the screen, and pressing Next in the
                    // preferences step sends the profile again.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Appuser> call, Throwable t) {
                Toast.makeText(ProfileActivity.this, R.string.no_internet, Toast.LENGTH_LONG).show();
            }
        });
    }
}
