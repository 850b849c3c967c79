package com.vellaza.baselib.ui;

import android.view.View;

import com.vellaza.baselib.model.DocumentList;

import java.util.ArrayList;

/**
 * A tap on one file of a list.
 */
public interface ItemClickListener {
    /**
     * position is the index of the tapped file in listItem.
     */
    void onItemClick(View view, int position, ArrayList<DocumentList> listItem);
}
