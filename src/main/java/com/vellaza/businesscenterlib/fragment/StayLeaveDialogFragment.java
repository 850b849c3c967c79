package com.vellaza.businesscenterlib.fragment;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.c_2;

import com.vellaza.baselib.util.DrawableUtils;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.activity.CategoriesListPaymentActivity;
import com.vellaza.language.widget.ApplicationButton;

/**
 * Asks the user whether to stay on or leave the payment screen. The host must be
 * CategoriesListPaymentActivity.
 */
public class StayLeaveDialogFragment extends c_2 implements View.OnClickListener {

    /**
     * This dialog asks whether to stay on or leave the payment screen
     */

    private ApplicationButton leaveButton, stayButton;
    private ImageView closeIcon;


    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stay_leave_confirm_dailog, container, false);
        f().getWindow().requestFeature(1);
        // A colour value of 0 is fully transparent, so only the layout's own background shows
        // around the content.
        f().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Tapping outside the dialog closes it, which has the same effect as Stay or the close
        // icon.
        f().setCanceledOnTouchOutside(true);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }


    /**
     * this method to init views
     */
    private void initViews(View rootView) {
        leaveButton = rootView.findViewById(R.id.btnLeave);
        StateListDrawable background = DrawableUtils.getBorderedButtonBackground(u().getColor(R.color.primary_color_three),
                u().getColor(R.color.background_secondary),
                u().getColor(R.color.background_primary));
        leaveButton.setBackground(background);

        stayButton = rootView.findViewById(R.id.btnStay);
        StateListDrawable stayBackground = DrawableUtils.getButtonBackground(u().getColor(R.color.primary_color_one));
        stayButton.setBackground(stayBackground);

        closeIcon = rootView.findViewById(R.id.imgClose);
        leaveButton.setOnClickListener(this);
        stayButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeave) {
            ((CategoriesListPaymentActivity) r()).finish();
        } else if (id == R.id.btnStay || id == R.id.imgClose) {
            // Stay and the close icon both just dismiss the dialog, leaving the payment screen as
            // it was.
            f().dismiss();
        }
    }
}
