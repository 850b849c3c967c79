/*
 * Stand-in for the layout engine's view interface: every view the engine builds
 * implements it and carries the view manager of its element.
 */
package com.flipkart.android.proteus.view;

public interface ProteusView {
    /**
     * The library leaves these to each view class to implement; this stub keeps every view's
     * manager in one shared weak map.
     */
    default ProteusViewManager getViewManager() {
        return ProteusViewManager.MANAGERS.get(this);
    }

    default void setViewManager(ProteusViewManager viewManager) {
        ProteusViewManager.MANAGERS.put(this, viewManager);
    }
}
