package com.vellaza.baselib.model;

/**
 * Wrapper of the signed-in user as the server sends and takes it: {"appuser": {...}}.
 */
public class Appuser {
    /**
     * The field name is the JSON key "appuser". Gson maps it by name, so renaming it breaks both
     * requests and answers.
     */
    private AppuserInfo appuser;

    public AppuserInfo getAppuser() {
        return appuser;
    }

    public void setAppuser(AppuserInfo appuser) {
        this.appuser = appuser;
    }
}
