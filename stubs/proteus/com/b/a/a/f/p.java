/*
 * Stand-in for the layout engine's view interface (com.b.a.a.f.p): every view the engine builds
 * implements it and carries the view manager of its element.
 */
package com.b.a.a.f;

public interface p {
    default ProteusViewManager getViewManager() {
        return ProteusViewManager.MANAGERS.get(this);
    }

    default void setViewManager(ProteusViewManager viewManager) {
        ProteusViewManager.MANAGERS.put(this, viewManager);
    }
}
