/*
 * Runs the phone-number login step of onboarding. The CountryCodePicker is bound to the number
 * field and reports validity into isValidNumber. The next image, or the keyboard's Done or Enter
 * key, calls submitMobileNumber once the field is non-empty. That method checks the cached
 * validity and, if it holds, sends the full international number to the server in
 * checkMobileNumber. The reply either logs the user in and moves OnBoardingActivity to step 2, or
 * reveals the request-access link. A progress indicator is shown at submit time and hidden on each
 * path that ends the attempt.
 */
package com.fendaza.multinetwork.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendaza.multinetwork.R;
import com.fendaza.multinetwork.activity.OnBoardingActivity;
import com.fendaza.multinetwork.activity.RequestAccessActivity;
import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.ApiService;
import com.vellaza.baselib.model.Appuser;
import com.vellaza.baselib.model.AppuserInfo;
import com.vellaza.baselib.ui.ProgressUtils;
import com.vellaza.baselib.util.AppUtils;
import com.vellaza.baselib.util.DrawableUtils;
import com.vellaza.baselib.util.LogUtils;
import com.vellaza.baselib.util.SessionManager;
import com.vellaza.language.widget.ApplicationTextInputEditText;
import com.vellaza.language.widget.ApplicationTextView;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.hbb20.CountryCodePicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileNumberFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
    private static final String TAG = LogUtils.makeLogTag(MobileNumberFragment.class);
    private ApplicationTextInputEditText mobileInput;
    private CountryCodePicker countryCodePicker;
    private ImageView nextImage;
    Context context;
    LinearLayout headerLayout;
    LinearLayout requestAccessLayout;
    private ApplicationTextView requestAccessText, errorText;
    /**
     * One API service is fetched when the fragment is constructed and reused for every
     * verification call.
     */
    private ApiService apiService = ApiClient.getApiService();
    Task<Void> hintTask;
    SessionManager preferences;
    /**
     * Updated only by the picker's validity listener. It starts false, so a submit before any
     * validity callback is treated as invalid.
     */
    boolean isValidNumber = false;


    public static MobileNumberFragment newInstance() {
        Bundle arguments = new Bundle();
        MobileNumberFragment fragment = new MobileNumberFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.trackEvent(getActivity(), "LoginMobileNumberScreen", null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        context = getActivity();
        preferences = new SessionManager(context);
        View view = inflater.inflate(R.layout.fragment_mobile_number, container, false);
        countryCodePicker = view.findViewById(R.id.ccp);
        mobileInput = view.findViewById(R.id.edtMobileNumber);
        // Binding the field lets the picker read the typed number and judge its validity for the
        // selected country.
        countryCodePicker.registerCarrierNumberEditText(mobileInput);

        headerLayout = view.findViewById(R.id.llHeader);
        // The next image gets a state-list background built from the primary color, so its
        // drawable can change with the view's state.
        StateListDrawable drawable = DrawableUtils.getSelectorDrawable(getResources().getColor(R.color.primary_color_one));
        nextImage = view.findViewById(R.id.imgNext);
        nextImage.setBackground(drawable);
        nextImage.setOnClickListener(this);
        requestAccessLayout =  view.findViewById(R.id.llRequestAccess);
        requestAccessText = view.findViewById(R.id.txtRequestAccess);
        requestAccessText.setOnClickListener(this);
        errorText = view.findViewById(R.id.txtError);
        countryCodePicker.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override public void onValidityChanged(boolean isValid) {
               isValidNumber = isValid;
            }
        });
        mobileInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits on a hardware Enter key event or the Done action, while an empty field
                // only shows the error. Returning false leaves the event unconsumed, so the
                // default editor handling still runs.
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (!TextUtils.isEmpty(mobileInput.getText().toString())) {
                        errorText.setVisibility(View.GONE);
                        submitMobileNumber();
                    } else {
                        errorText.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
        ColorStateList csl = DrawableUtils.getColorStateList(getResources()
                .getColor(R.color.user_color_blue));
        requestAccessText.setTextColor(csl);
        String requestAccess = getResources()
                .getString(R.string.request_access_to_admin);
        SpannableString content = new SpannableString(requestAccess);
        // Underlines the whole string, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, requestAccess.length(), 0);
        requestAccessText.setText(content);
        // Called last, so the SmsRetriever client starts once the view is built; context must
        // already be set by then.
        requestPhoneHint();
        return view;
    }


    /**
     * Starts a Play services client task; both its success and failure are ignored.
     */
    public void requestPhoneHint() {
        hintTask = SmsRetriever.getClient(context).startSmsRetriever();
        hintTask.addOnSuccessListener(new OnSuccessListener<Void>()  {
            @Override
            public void onSuccess(Void aVoid) {}
        });
        hintTask.addOnFailureListener(new OnFailureListener() {
            @Override public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Check for the mobile number from server, if it is registered or not.
     *
     * @param mobileNumber - get user input.
     */
    private void checkMobileNumber(String mobileNumber) {
        // The number travels wrapped twice: inside an AppuserInfo, which sits inside the Appuser
        // sent as the request body.
        AppuserInfo appuserInfo = new AppuserInfo();
        appuserInfo.setMobileNumber(mobileNumber);
        Appuser appuser = new Appuser();
        appuser.setAppuser(appuserInfo);
        apiService.verifyMobileNumber(appuser)
                .enqueue(new Callback<Appuser>() {
                    @Override
                    public void onResponse(Call<Appuser> call, Response<Appuser> response) {
                        // A successful reply marks the user logged in and stores the owner and
                        // first-time flags from the returned user before moving to step 2.
                        if (response.isSuccessful()) {
                            requestAccessLayout.setVisibility(View.GONE);
                            errorText.setVisibility(View.GONE);
                            preferences.setOwner(response.body().getAppuser().isIs_owner());
                            preferences.setFirstTime(response.body().getAppuser().is_first_time());
                            preferences.setLoggedIn(true);
                            ((OnBoardingActivity) context).moveToStep(2);
                        } else if (response.code() == 401) {
                            requestAccessLayout.setVisibility(View.VISIBLE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(context.getResources().getString(R.string.unauthorise_access_on_this_number));

                        } else {
                            requestAccessLayout.setVisibility(View.GONE);
                            errorText.setVisibility(View.GONE);
                            Toast.makeText(context, "fail, signup again", Toast.LENGTH_LONG).show();
                        }
                        // Runs after every response branch, so the progress shown by
                        // submitMobileNumber is cleared whatever the status code.
                        ProgressUtils.hideProgress();
                    }

                    @Override
                    public void onFailure(Call<Appuser> call, Throwable t) {
                        // When no response arrives, the attempt ends with a no-internet toast and
                        // the progress is hidden.
                        Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        ProgressUtils.hideProgress();
                    }
                });
    }

    /**
     * Validates the mobile number on the client side before checking it with the server.
     */
    public void submitMobileNumber() {
        // Progress is shown before validity is checked. The invalid branch must therefore hide it
        // itself, while the valid branch leaves that to the server callback.
        ProgressUtils.showProgress(getActivity());
        // getFullNumberWithPlus joins the country code and the typed number with a leading plus.
        // The result is saved to the session even when the number is invalid.
        String fullNumber = countryCodePicker.getFullNumberWithPlus();
        preferences.saveMobileNumber(fullNumber);
        if (isValidNumber) {
            errorText.setVisibility(View.GONE);
            preferences.saveMobileNumber(fullNumber);
            hideKeyboard();
            checkMobileNumber(fullNumber);

        } else {
            errorText.setVisibility(View.VISIBLE);
            ProgressUtils.hideProgress();
        }
    }

    /**
     * Hides virtual keyboard
     */
    public void hideKeyboard() {
        // Only acts when some view in the activity has focus, since that view's window token is
        // needed to close the keyboard.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void clearPendingState() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Uses the same checks as the keyboard Done action: an empty field shows the error,
            // and anything else goes to submitMobileNumber.
            case R.id.imgNext:
                if (!TextUtils.isEmpty(mobileInput.getText().toString())) {
                    errorText.setVisibility(View.GONE);
                    submitMobileNumber();
                } else {
                    errorText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.txtRequestAccess:
                // Opens RequestAccessActivity with fade animations in place of the default
                // transition.
                Intent request = new Intent(getActivity(), RequestAccessActivity.class);
                startActivity(request);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }
}
