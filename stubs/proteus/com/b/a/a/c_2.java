/*
 * Stand-in for the layout engine's image loader callback (com.b.a.a.c_2): a type only, as the app's
 * bitmap loader loads straight into the view.
 */
package com.b.a.a;

public interface c_2 {
}
