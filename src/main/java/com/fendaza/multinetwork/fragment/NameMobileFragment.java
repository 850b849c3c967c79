/*
 * Shows the onboarding step where the user confirms a name and sees the mobile number. The
 * AppuserInfo comes from the arguments in onCreate, which also records whether custom fields and
 * preferences exist. onCreateView relies on it to prefill the fields and to lock the name when it
 * is not editable. Next saves the typed name before routing on, skip only validates, and
 * navigateNext chooses the following ProfileActivity step.
 */
package com.fendaza.multinetwork.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendaza.multinetwork.R;
import com.fendaza.multinetwork.activity.ProfileActivity;
import com.vellaza.baselib.model.AppuserInfo;
import com.vellaza.baselib.util.AppUtils;
import com.vellaza.language.widget.ApplicationButton;
import com.vellaza.language.widget.ApplicationTextInputEditText;
import com.vellaza.language.widget.ApplicationTextView;

public class NameMobileFragment extends androidx.fragment.app.Fragment {

  private ApplicationTextInputEditText nameInput;
  private ApplicationButton nextButton, skipButton;
  private boolean hasCustomFields, hasPreferences;
  ApplicationTextView nameError;
  AppuserInfo userInfo;
  Context context;

  public static NameMobileFragment newInstance(AppuserInfo userInfo) {
    Bundle arguments = new Bundle();
    NameMobileFragment fragment = new NameMobileFragment();
    arguments.putParcelable("APP_USER_INFO", userInfo);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    context = getActivity();
    View view = inflater.inflate(R.layout.fragment_name_mobile, container, false);
    ApplicationTextView nameTitle = view.findViewById(R.id.tvNameTitle);
    nameInput = view.findViewById(R.id.edtProfileName);
    ApplicationTextInputEditText phoneInput = view.findViewById(R.id.edtProfileNumber);
    nameError = view.findViewById(R.id.txtFieldError);
    nextButton = view.findViewById(R.id.btnNext);
    skipButton = view.findViewById(R.id.btnSkip);
    // A non-editable name is disabled for every kind of input and, together with its title, drawn
    // at half opacity. Editable names stay at full opacity.
    float fade = 1.0f;
    if (!userInfo.getIs_name_editable()) {
      nameInput.setEnabled(false);
      nameInput.setFocusable(false);
      nameInput.setClickable(false);
      nameInput.setFocusableInTouchMode(false);
      fade = 0.5f;
    } else {
      nameInput.setEnabled(true);
      nameInput.setFocusable(true);
      nameInput.setClickable(true);
      nameInput.setFocusableInTouchMode(true);
    }
    nameTitle.setAlpha(fade);
    nameInput.setAlpha(fade);
    nameInput.setText(userInfo.getName());
    // The mobile number is only displayed; no listener or save reads this field back.
    phoneInput.setText(userInfo.getMobileNumber());
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (!isNameMissing()) {
          nameInput.setBackground(getActivity().getResources().getDrawable(R.drawable.profile_edittext_bg));
          nameError.setVisibility(View.GONE);
          // Only the next button copies the typed name into userInfo; skip leaves the stored name
          // as it was.
          userInfo.setName(nameInput.getText().toString());
          userInfo.setMobileNumber(userInfo.getMobileNumber());
          navigateNext();
        } else {
          nameInput.setBackground(getActivity().getResources().getDrawable(R.drawable.error_profile_edittext_bg));
          nameError.setVisibility(View.VISIBLE);
        }
      }
    });
    skipButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (!isNameMissing()) {
          nameInput.setBackground(getActivity().getResources().getDrawable(R.drawable.profile_edittext_bg));
          nameError.setVisibility(View.GONE);
          navigateNext();
        } else {
          nameInput.setBackground(getActivity().getResources().getDrawable(R.drawable.error_profile_edittext_bg));
          nameError.setVisibility(View.VISIBLE);
        }
      }
    });
    return view;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils.trackEvent(getActivity(), "OnboardingNameMobile", null, null);
    Bundle args = getArguments();
    if (args != null) {
      userInfo = args.getParcelable("APP_USER_INFO");
      hasCustomFields = userInfo != null && userInfo.getCustomFields() != null && userInfo.getCustomFields().size() > 0;
      hasPreferences = userInfo != null && userInfo.getPreferences() != null && userInfo.getPreferences().size() > 0;
    }
  }

  private void navigateNext() {
    // Custom fields take priority and lead to step 1. Failing that, preferences on a profile that
    // is not private lead to step 2. Otherwise the profile is completed.
    if (hasCustomFields) {
      ((ProfileActivity) getActivity()).moveToStep(1);
    } else if (hasPreferences && !userInfo.getIsPrivate()) {
      ((ProfileActivity) getActivity()).moveToStep(2);
    } else {
      ((ProfileActivity) context).completeProfile();
    }
  }

  private boolean isNameMissing() {
    // A name is missing only when it is mandatory and blank after trimming, so "   " counts as
    // missing while an optional empty name passes.
    return userInfo.getIs_name_mandatory() && TextUtils.isEmpty(nameInput.getText().toString().trim());
  }
}
