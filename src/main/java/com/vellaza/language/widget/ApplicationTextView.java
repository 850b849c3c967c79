package com.vellaza.language.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view.
 */
public class ApplicationTextView extends AppCompatTextView {

    /**
     * For views built in code.
     */
    public ApplicationTextView(Context context) {
        super(context);
    }

    public ApplicationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The weight of the text: 1 light to 4 bold; 3 and up is drawn bold. */
    public void setType(int type) {
        // Keeps the current family and only switches style: types 1 and 2 draw normal, 3 and 4
        // bold.
        setTypeface(Typeface.create(getTypeface(), type >= 3 ? Typeface.BOLD : Typeface.NORMAL));
    }
}
