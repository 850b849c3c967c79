package com.vellaza.baselib.util;

/**
 * A screen that goes on once a permission it asked for is granted.
 */
public interface PermissionListener {
    /**
     * There is no counterpart here for a refused permission.
     */
    void onPermissionGranted();
}
