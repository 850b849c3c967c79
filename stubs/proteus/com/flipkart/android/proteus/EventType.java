/*
 * Stand-in for the layout engine's event type. The engine is on no
 * registry that this build reaches; this folder rebuilds only what the app calls.
 */
package com.flipkart.android.proteus;

/** The trigger of a layout event; the engine raises OnClick for elements with an "onClick" value. */
public enum EventType {
    OnClick
}
