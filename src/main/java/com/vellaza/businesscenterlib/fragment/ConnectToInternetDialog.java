/*
 * Shows a dialog with no title and a transparent window background, which the user closes with an
 * okay button, a close image or a touch outside it. onCreateView inflates the layout, styles the
 * dialog window and then wires both views to this fragment's click handler, which only dismisses.
 */
package com.vellaza.businesscenterlib.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.vellaza.businesscenterlib.R;
import com.vellaza.language.widget.ApplicationButton;

public class ConnectToInternetDialog extends DialogFragment implements View.OnClickListener {

    private ApplicationButton okayButton;
    private ImageView closeImage;

    public ConnectToInternetDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_connect_to_internet, container, false);
        // The window is set up while the dialog is being built, before the view is returned,
        // because Android needs window features requested before content is attached.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        this.okayButton = (ApplicationButton) view.findViewById(R.id.btnOkay);
        this.closeImage = (ImageView) view.findViewById(R.id.imgClose);

        this.okayButton.setOnClickListener(this);
        this.closeImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both views only dismiss the dialog and pass no result back, so which one was tapped
        // makes no difference.
        if (id == R.id.btnOkay || id == R.id.imgClose) {
            getDialog().dismiss();
        }
    }

}
