/*
 * A spinner whose selection listener receives the spinner's adapter, cast to BaseAdapter, together
 * with the chosen position, so a caller can read the chosen item without keeping its own reference
 * to the adapter.
 */
package com.vellaza.businesscenterlib.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner that reports a selection together with its own adapter.
 */
public class ApplicationViewSpinner extends AppCompatSpinner {

    public interface OnSpinnerItemSelectedListener {
        void onSpinnerItemSelected(BaseAdapter adapter, int pos);
    }

    public ApplicationViewSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overload wraps the given listener in a standard OnItemSelectedListener. The spinner
     * holds only one such listener, so calling it replaces any listener set before.
     */
    public void setOnItemSelectedListener(final OnSpinnerItemSelectedListener listener) {
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's adapter must be a BaseAdapter, or this cast throws a
                // ClassCastException.
                listener.onSpinnerItemSelected((BaseAdapter) getAdapter(), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
