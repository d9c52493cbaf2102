package com.km.doublebilliboards.beans;

/**
 * Answers of the remove confirmations that DialogUtils shows.
 */
public interface DialogActionListener {

    void onTextRemoved();

    void onLeftPictureRemoved();

    void onRightPictureRemoved();
}
