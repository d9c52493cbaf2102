/*
 * Called when a SaveTask finishes, whether or not the write succeeded.
 */
package com.km.doublebilliboards.listener;

public interface OnImageSavedListener {

    void onImageSaved();
}
