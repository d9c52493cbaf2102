/*
 * Lets the user set the name text, its size and its colour in a dialog that shows as soon as it is
 * constructed. The fields start from the values PreferenceUtil holds, and a row of swatches marks
 * one colour as chosen. Done writes all three values back before calling the listener, so the
 * listener reads the new ones.
 */
package com.km.doublebilliboards;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.km.doublebilliboards.listener.OnNameAddedListener;
import com.km.doublebilliboards.utils.PreferenceUtil;

/**
 * The constructor builds and shows the dialog itself. Pressing Done stores the name, its size and
 * its colour, tells the listener, then dismisses.
 */
public class AddNameDialog {

    /**
     * The swatch colours, in the order their views are added to the row; showChosenColor pairs
     * child i with COLORS[i].
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW};

    public Dialog mDialog;
    private Context mContext;
    private OnNameAddedListener mNameAddedListener;
    private LinearLayout mColors;
    private int mColor;

    public AddNameDialog(Context context, OnNameAddedListener listener) {
        mContext = context;
        mNameAddedListener = listener;
        init();
    }

    private void init() {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.layout_dialog_name);

        final EditText editName = mDialog.findViewById(R.id.editName);
        editName.setText(PreferenceUtil.getName(mContext));
        final SeekBar seekSize = mDialog.findViewById(R.id.seekSize);
        // The size is stored as a string, so it must hold a whole number or parseInt throws; the
        // default is "30".
        seekSize.setProgress(Integer.parseInt(PreferenceUtil.getFontSize(mContext)));

        // A stored colour that is not among COLORS leaves every swatch faded until one is clicked.
        mColor = PreferenceUtil.getFontColor(mContext);
        mColors = mDialog.findViewById(R.id.layoutColors);
        for (final int color : COLORS) {
            RectColorView swatch = new RectColorView(mContext);
            swatch.setColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mColor = color;
                    showChosenColor();
                }
            });
            // Width 0 with weight 1 gives the four swatches equal shares of the row.
            mColors.addView(swatch, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Runs after the loop, because it reads the swatches back by child index.
        showChosenColor();

        mDialog.findViewById(R.id.buttonNameDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil.setName(mContext, editName.getText().toString());
                PreferenceUtil.setFontSize(mContext, String.valueOf(seekSize.getProgress()));
                PreferenceUtil.setFontColor(mContext, mColor);
                // The listener comes after the three writes so that it sees the new name, size and
                // colour.
                mNameAddedListener.onNameAdded();
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /** The chosen swatch is drawn opaque, the others faded. */
    private void showChosenColor() {
        for (int i = 0; i < COLORS.length; i++) {
            mColors.getChildAt(i).setAlpha(COLORS[i] == mColor ? 1f : 0.3f);
        }
    }
}
