/*
 * Code-entry step of sign-in. The Verify button checks the typed code and hands it to HttpService
 * in an intent. The answer comes back as an AppuserPair on EventBus, and onAppuserEvent turns it
 * into either an error line or a saved token plus a jump to the profile or home screen. The
 * fragment listens only between onStart and onStop, so an answer posted while it is stopped is not
 * received here.
 */
package com.fendaza.multinetwork.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fendaza.multinetwork.R;
import com.fendaza.multinetwork.activity.MainActivity;
import com.fendaza.multinetwork.activity.ProfileActivity;
import com.fendaza.multinetwork.holder.AppuserPair;
import com.fendaza.multinetwork.service.HttpService;
import com.vellaza.baselib.model.AppuserInfo;
import com.vellaza.baselib.util.SessionManager;
import com.vellaza.language.widget.ApplicationButton;
import com.vellaza.language.widget.ApplicationTextInputEditText;
import com.vellaza.language.widget.ApplicationTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Onboarding step for the code sent by SMS. The SMS Retriever hands the code to HttpService, and so
 * does a code typed here; HttpService posts the verified user, who is then signed in.
 */
public class OtpFragment extends Fragment {
    private ApplicationTextInputEditText otpInput;
    private ApplicationTextView errorText;

    public static OtpFragment newInstance() {
        return new OtpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp, container, false);
        otpInput = view.findViewById(R.id.edtOtp);
        errorText = view.findViewById(R.id.txtOtpError);
        ApplicationTextView info = view.findViewById(R.id.txtOtpInfo);
        // The number shown is the mobile number saved in the session.
        info.setText(getString(R.string.otp_sent_to, new SessionManager(requireContext()).getMobileNumber()));
        ApplicationButton verifyButton = view.findViewById(R.id.btnVerify);
        verifyButton.setOnClickListener(v -> {
            String code = otpInput.getText().toString().trim();
            // TextUtils.isDigitsOnly returns true for an empty string, so emptiness is checked
            // separately. A code such as "12a4" or "" shows the invalid-code message and nothing
            // is sent.
            if (code.isEmpty() || !TextUtils.isDigitsOnly(code)) {
                showError(R.string.invalid_otp);
                return;
            }
            // A previous error is hidden once a well-formed code is sent.
            errorText.setVisibility(View.GONE);
            // The code travels as the "otp" extra; the request to the server is made in
            // HttpService, not here.
            Intent verify = new Intent(requireContext(), HttpService.class);
            verify.putExtra("otp", code);
            requireContext().startService(verify);
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The answer to a code: the user on success, else the status (412 a wrong code, 401 an unknown number). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppuserEvent(AppuserPair pair) {
        if (pair.getAppuser() == null) {
            // Worked example: status 412 shows invalid_otp, 401 shows
            // unauthorise_access_on_this_number, and any other status, such as 500, shows
            // otp_failed.
            showError(pair.getStatusCode() == 412 ? R.string.invalid_otp
                    : pair.getStatusCode() == 401 ? R.string.unauthorise_access_on_this_number : R.string.otp_failed);
            return;
        }
        AppuserInfo user = pair.getAppuser().getAppuser();
        // This saved token is what OnBoardingActivity checks to skip sign-in on later starts.
        new SessionManager(requireContext()).saveToken(user.getAuthToken());
        // A first sign-in completes the profile before the home screen.
        startActivity(new Intent(requireContext(), user.is_first_time() ? ProfileActivity.class : MainActivity.class));
        // Finishing the host removes the onboarding screens from the back stack.
        requireActivity().finish();
    }

    private void showError(int message) {
        // Used both for the local format check and for answers from the server.
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }
}
