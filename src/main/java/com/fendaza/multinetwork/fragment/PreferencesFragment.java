/*
 * Builds one checkbox per preference in the AppuserInfo taken from the fragment arguments. Each
 * box writes its state straight into its SimpleObject's flag, so the object holds the choices
 * without a separate save step. Next then hands over to the host's completeProfile.
 */
package com.fendaza.multinetwork.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.fendaza.multinetwork.R;
import com.fendaza.multinetwork.activity.ProfileActivity;
import com.vellaza.baselib.model.AppuserInfo;
import com.vellaza.baselib.model.SimpleObject;
import com.vellaza.language.widget.ApplicationButton;

/**
 * Onboarding step for the user's preferences, one checkbox each; Next keeps the choices in the
 * AppuserInfo and completes the profile.
 */
public class PreferencesFragment extends Fragment {
    private AppuserInfo userInfo;

    public static PreferencesFragment newInstance(AppuserInfo userInfo) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("APP_USER_INFO", userInfo);
        PreferencesFragment fragment = new PreferencesFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here, so it is taken from the arguments again each time the view is built.
        userInfo = requireArguments().getParcelable("APP_USER_INFO");
        View view = inflater.inflate(R.layout.fragment_preferences, container, false);
        LinearLayout list = view.findViewById(R.id.llPreferences);
        // The list must not be null; an empty list gives no boxes.
        for (SimpleObject preference : userInfo.getPreferences()) {
            CheckBox checkBox = new CheckBox(requireContext());
            checkBox.setText(preference.getName());
            checkBox.setChecked(preference.isFlag());
            // Only an explicit FALSE locks a box; null or TRUE leaves it editable.
            checkBox.setEnabled(!Boolean.FALSE.equals(preference.getIsEditable()));
            checkBox.setOnCheckedChangeListener((button, checked) -> preference.setFlag(checked));
            list.addView(checkBox);
        }
        ApplicationButton nextButton = view.findViewById(R.id.btnNext);
        // Casts the host, so this fragment works only inside ProfileActivity.
        nextButton.setOnClickListener(v -> ((ProfileActivity) requireActivity()).completeProfile());
        return view;
    }
}
