/*
 * Called after the name dialog has stored the new name values.
 */
package com.km.doublebilliboards.listener;

public interface OnNameAddedListener {

    void onNameAdded();
}
