package com.vellaza.profilelib.event;

/**
 * The answer to a profile update: its HTTP status (0 when the server could not be reached).
 */
public class ProfileUpdateEvent {
    /**
     * Final: the status cannot change once the event is built.
     */
    private final int statusCode;

    public ProfileUpdateEvent(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
