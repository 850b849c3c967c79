/*
 * Shows a confirmation dialog with leave, stay and close controls. Leave finishes the hosting
 * CategoriesListPaymentActivity, while stay and close only dismiss the dialog. onCreateView
 * configures the dialog window first and then calls initViews, which gives the two buttons
 * selector backgrounds from DrawableUtils and routes every click to onClick.
 */
package com.vellaza.businesscenterlib.fragment;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.vellaza.baselib.util.DrawableUtils;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.activity.CategoriesListPaymentActivity;
import com.vellaza.language.widget.ApplicationButton;

public class StayLeaveDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * This dialog asks whether to stay on or leave the payment screen
     */

    private ApplicationButton leaveButton, stayButton;
    private ImageView closeIcon;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stay_leave_confirm_dailog, container, false);
        getDialog().getWindow().requestFeature(1);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Tapping outside the dialog cancels it, which closes it the same way as Stay, without
        // finishing the activity.
        getDialog().setCanceledOnTouchOutside(true);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * this method to init views
     */
    private void initViews(View rootView) {
        leaveButton = rootView.findViewById(R.id.btnLeave);
        // Leave gets a bordered selector built from three colours, while Stay below gets the
        // single-colour selector.
        StateListDrawable background = DrawableUtils.createBorderedSelector(getResources().getColor(R.color.primary_color_three),
                getResources().getColor(R.color.background_secondary),
                getResources().getColor(R.color.background_primary));
        leaveButton.setBackground(background);

        stayButton = rootView.findViewById(R.id.btnStay);
        StateListDrawable stayBackground = DrawableUtils.getSelectorDrawable(getResources().getColor(R.color.primary_color_one));
        stayButton.setBackground(stayBackground);

        closeIcon = rootView.findViewById(R.id.imgClose);
        leaveButton.setOnClickListener(this);
        stayButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The host must be a CategoriesListPaymentActivity or this cast throws; finishing it
        // leaves the payment screen.
        if (id == R.id.btnLeave) {
            ((CategoriesListPaymentActivity) getActivity()).finish();
        } else if (id == R.id.btnStay || id == R.id.imgClose) {
            // Stay and the close icon behave the same: only the dialog goes away and the activity
            // stays open.
            getDialog().dismiss();
        }
    }
}
