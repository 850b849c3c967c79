package com.fendaza.multinetwork.holder;

import com.vellaza.baselib.model.Appuser;

/**
 * Holds an Appuser with the HTTP status code of its response; the code is final, the user
 * reference is not.
 */
public class AppuserPair {

    private Appuser appuser;
    private final int statusCode;

    public AppuserPair(Appuser appuser, int statusCode) {
        this.appuser = appuser;
        this.statusCode = statusCode;
    }

    public Appuser getAppuser() {
        return appuser;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
