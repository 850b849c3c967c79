/*
 * Entry screen that either forwards a signed-in user or hosts the sign-in steps. Any saved token
 * counts as signed in. Otherwise moveToStep swaps each step's fragment into one container, and the
 * language step's callback moves on to the number step.
 */
package com.fendaza.multinetwork.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fendaza.multinetwork.R;
import com.fendaza.multinetwork.fragment.LanguageFragment;
import com.fendaza.multinetwork.fragment.MobileNumberFragment;
import com.fendaza.multinetwork.fragment.OtpFragment;
import com.vellaza.baselib.adapter.LanguageAdapter;
import com.vellaza.baselib.util.SessionManager;
import com.vellaza.language.util.LanguageAppUtils;

/**
 * The app's start. A signed-in user goes straight to the home screen; anyone else chooses a
 * language (step 0), gives a mobile number (step 1) and the code sent to it (step 2).
 */
public class OnBoardingActivity extends AppCompatActivity implements LanguageAdapter.OnLanguageSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any non-null token skips onboarding; finish keeps this screen off the back stack.
        if (new SessionManager(this).getToken() != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_onboarding);
        // On recreation the fragment manager restores the current step, so step 0 is added only on
        // a fresh start.
        if (savedInstanceState == null) {
            moveToStep(0);
        }
    }

    @Override
    public void onLanguageSelected(int index) {
        // The index is not used; the language applied is whichever one is already saved.
        LanguageAppUtils.applySavedLanguage(this);
        moveToStep(1);
    }

    public void moveToStep(int step) {
        // Any step other than 0 or 1 shows the code step.
        Fragment fragment = step == 0 ? LanguageFragment.newInstance()
                : step == 1 ? MobileNumberFragment.newInstance() : OtpFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.onboarding_container, fragment).commit();
    }
}
