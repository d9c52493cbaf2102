/*
 * Builds and immediately shows a dialog that pages through collage frame backgrounds with a page
 * indicator. The constructor stores its arguments and calls init, so creating the object is enough
 * to display it. Pressing Done reports the pager's current page to the listener, stores the same
 * index in preferences and then dismisses the dialog. For TYPE_PHOTO the pager gets an empty
 * adapter instead.
 */
package com.km.doublebilliboards;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.km.doublebilliboards.beans.AppConstant;
import com.km.doublebilliboards.listener.OnBackgroundSelectedListener;
import com.km.doublebilliboards.utils.PreferenceUtil;
import com.viewpagerindicator.PageIndicator;

public class ChooseFramesDialog {

    public Dialog mDialog;
    private Context mContext;
    private OnBackgroundSelectedListener mBackgroundSelectedListener;
    private ViewPager mPager;
    private PageIndicator mIndicator;
    private int mType;
    private int currentItem = 0;

    public ChooseFramesDialog(Context context,
                              OnBackgroundSelectedListener listener, int type, int selectedIndex) {
        // The starting page from the caller. It is applied through the indicator only after the
        // pager is attached.
        currentItem = selectedIndex;
        mContext = context;
        mBackgroundSelectedListener = listener;
        mType = type;
        init();
    }

    private void init() {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mDialog.setContentView(R.layout.layout_dialog_frames);
        mDialog.setCancelable(true);

        mPager = mDialog.findViewById(R.id.pager);
        // The empty adapter is the default, and it is replaced for every type except TYPE_PHOTO.
        AdapterPager adapter = new AdapterPager(mContext, new int[0]);

        // Only non-photo types get the frames. For TYPE_PHOTO the pager is left empty.
        if (mType != AppConstant.TYPE_PHOTO) {
            adapter = new AdapterPager(mContext, AppConstant.BACKGROUND_COLLAGE);
        }

        mPager.setAdapter(adapter);

        mIndicator = (PageIndicator) mDialog.findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
        // This must follow setViewPager, because the indicator moves the pager it is bound to.
        mIndicator.setCurrentItem(currentItem);

        Button buttonDone = mDialog
                .findViewById(R.id.buttonBackgroundDone);
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first and the index is stored second, so both get the same
                // page number.
                mBackgroundSelectedListener.onBackgroundSelected(mPager
                        .getCurrentItem());
                PreferenceUtil
                        .setBackgroundIndex(mContext, mPager.getCurrentItem());
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
