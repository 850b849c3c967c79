/*
 * Device registration id paired with a map of string info entries; both stay null until set.
 */
package com.vellaza.baselib.model;

import java.util.HashMap;

public class Device {
    private String registration_id;
    private HashMap<String,String> info;

    public HashMap<String,String> getInfo() {
        return info;
    }

    public String getRegistrationId() {
        return registration_id;
    }

    public void setInfo(HashMap<String, String> info) {
        this.info = info;
    }

    public void setRegistrationId(String registration_id) {
        this.registration_id = registration_id;
    }
}
