/*
 * Adds nothing to AppCompatButton; its one constructor takes the attributes that layout inflation
 * passes.
 */
package com.vellaza.language.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button.
 */
public class ApplicationButton extends AppCompatButton {

    public ApplicationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
