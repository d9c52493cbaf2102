/*
 * Receives the pager position of a chosen background frame.
 */
package com.km.doublebilliboards.listener;

public interface OnBackgroundSelectedListener {

    void onBackgroundSelected(int position);
}
