/*
 * Shows a Yes/No confirmation for removing one collage element. Yes goes to the
 * DialogActionListener method that matches the action code CollageView passes on a long press.
 */
package com.km.doublebilliboards.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.km.doublebilliboards.beans.DialogActionListener;

public class DialogUtils {

    /**
     * Asks whether to remove the text (id 12345), the left picture (12348) or the right picture
     * (12349). Yes tells the listener; No only closes the dialog.
     */
    public static void showConfirmationDialog(Context context, final int id,
                                              final DialogActionListener listener) {
        // Built and shown at once; the dialog closes itself after either button.
        new AlertDialog.Builder(context)
                .setMessage(id == 12345 ? "Remove the text?" : "Remove this picture?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An id other than the three codes makes Yes do nothing, although the
                        // message still asks about a picture.
                        if (id == 12345) {
                            listener.onTextRemoved();
                        } else if (id == 12348) {
                            listener.onLeftPictureRemoved();
                        } else if (id == 12349) {
                            listener.onRightPictureRemoved();
                        }
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
