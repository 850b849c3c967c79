/*
 * Stand-in for the layout engine's event type (the app calls it com.b.a.a.b_2). The engine is on no
 * registry that this build reaches; this folder rebuilds only what the app calls.
 */
package com.b.a.a;

/** The trigger of a layout event; the engine raises OnClick for elements with an "onClick" value. */
public enum b_2 {
    OnClick
}
