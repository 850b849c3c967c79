/*
 * Stand-in for the layout engine's view interface (com.b.a.a.f.p): every view the engine builds
 * implements it and carries the view manager of its element.
 */
package com.b.a.a.f;

public interface p {
    ProteusViewManager getViewManager();

    void setViewManager(ProteusViewManager viewManager);
}
