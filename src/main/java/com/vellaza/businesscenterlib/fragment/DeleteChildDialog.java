/*
 * Asks the user to confirm deleting one product entry and, on confirmation, hands the deletion to
 * the hosting CategoriesSummaryActivity. onCreate reads the product list, position, group position
 * and item key from the fragment arguments. onCreateView styles the dialog window and binds three
 * clickable views. Confirm calls removeProductItem before dismissing, cancel and close only
 * dismiss, and clicks from any other view are ignored.
 */
package com.vellaza.businesscenterlib.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.vellaza.baselib.model.category_list_model.Product;
import com.vellaza.baselib.util.DrawableUtils;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.activity.CategoriesSummaryActivity;
import com.vellaza.language.widget.ApplicationButton;

import java.util.List;

public class DeleteChildDialog extends DialogFragment implements View.OnClickListener {

    List<Product> products;
    int position;
    private ApplicationButton cancelButton;
    private ApplicationButton confirmButton;
    private ImageView closeImage;
    int groupPosition;
    private String itemKey;


    public DeleteChildDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dailog_child_delete, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        this.cancelButton = (ApplicationButton) view.findViewById(R.id.btnCancel);
        // Cancel gets a bordered selector built from three theme colours, while confirm gets a
        // plain selector in the primary colour, so the two actions are drawn differently.
        StateListDrawable stateListDrawable = DrawableUtils.createBorderedSelector(getResources().getColor(R.color.primary_color_three),
                        getResources().getColor(R.color.background_secondary),
                        getResources().getColor(R.color.background_primary));
        this.cancelButton.setBackground(stateListDrawable);
        this.confirmButton = (ApplicationButton) view.findViewById(R.id.btnConfirm);
        StateListDrawable stateListDrawable1 = DrawableUtils.getSelectorDrawable(getResources().getColor(R.color.primary_color_one));
        this.confirmButton.setBackground(stateListDrawable1);
        this.closeImage = (ImageView) view.findViewById(R.id.imgClose);

        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.closeImage.setOnClickListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() is dereferenced directly, so the fragment must be created with a bundle;
        // a missing int key reads as 0 and a missing list or string as null.
        products = bundle.getParcelableArrayList("PRODUCTS");
        position = bundle.getInt("POSITION");
        groupPosition = bundle.getInt("GROUP_POSITION");
        itemKey = bundle.getString("ITEM_KEY");

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The host activity is cast to CategoriesSummaryActivity, so confirming works only when
        // this dialog is shown from that activity, or the cast throws; the products list, item key
        // and position are passed on unchanged.
        if (id == R.id.btnConfirm) {
            ((CategoriesSummaryActivity) getActivity())
                    .removeProductItem(products, itemKey, position);
        } else if (id != R.id.btnCancel && id != R.id.imgClose) {
            // Any other view returns early and leaves the dialog open, while the three handled ids
            // fall through to the shared dismiss below.
            return;
        }
        getDialog().dismiss();
    }
}
