package com.fendaza.multinetwork.holder;

import com.vellaza.baselib.model.Appuser;

/**
 * Holds an Appuser with an int count; the count is final, the user reference is not.
 */
public class AppuserPair {

    private Appuser appuser;
    private final int count;

    public AppuserPair(Appuser appuser, int count) {
        this.appuser = appuser;
        this.count = count;
    }

    public Appuser getAppuser() {
        return appuser;
    }

    public int getCount() {
        return count;
    }
}
