/*
 * Stand-in for the layout engine's image loader callback: a type only, as the app's
 * bitmap loader loads straight into the view.
 */
package com.flipkart.android.proteus;

public interface ImageLoaderCallback {
}
