package com.vellaza.profilelib.event;

import com.vellaza.baselib.model.AppuserInfo;

/**
 * The answer to a profile fetch: the user (null unless it succeeded) and the HTTP status (0 when
 * the server could not be reached).
 */
public class ProfileFetchEvent {
    /**
     * Final fields: the event cannot change after construction.
     */
    private final AppuserInfo appuserInfo;
    private final int statusCode;

    public ProfileFetchEvent(AppuserInfo appuserInfo, int statusCode) {
        this.appuserInfo = appuserInfo;
        this.statusCode = statusCode;
    }

    public AppuserInfo getAppuserInfo() {
        return appuserInfo;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
