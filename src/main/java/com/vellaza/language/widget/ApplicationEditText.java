/*
 * Adds nothing to AppCompatEditText; its one constructor takes the attributes that layout
 * inflation passes.
 */
package com.vellaza.language.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field.
 */
public class ApplicationEditText extends AppCompatEditText {

    public ApplicationEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
