/*
 * Tells the host which board, first or second, was tapped for a photo.
 */
package com.km.doublebilliboards.listener;

public interface OnAddPhotoClickedListener {

    void onAddPhotoFirstClicked();

    void onAddPhotoSecondClicked();
}
