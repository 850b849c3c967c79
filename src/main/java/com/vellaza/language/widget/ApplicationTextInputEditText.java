/*
 * Adds nothing to the Material TextInputEditText; its one constructor takes the attributes that
 * layout inflation passes.
 */
package com.vellaza.language.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The app's text input.
 */
public class ApplicationTextInputEditText extends TextInputEditText {

    public ApplicationTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
