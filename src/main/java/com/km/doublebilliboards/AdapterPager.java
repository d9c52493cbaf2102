/*
 * Serves an array of frame drawable ids to a ViewPager, one full-page ImageView for each,
 * stretched with FIT_XY. The page view is itself the key object, so the pager matches pages by
 * identity and removes them by identity.
 */
package com.km.doublebilliboards;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows each frame drawable as a page of the frame pager.
 */
public class AdapterPager extends PagerAdapter {

    private Context mContext;
    private int[] mFrames;

    public AdapterPager(Context context, int[] frames) {
        mContext = context;
        mFrames = frames;
    }

    @Override
    public int getCount() {
        return mFrames.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is built for every page; destroyItem only detaches it, so pages are not
        // reused.
        ImageView page = new ImageView(mContext);
        page.setScaleType(ImageView.ScaleType.FIT_XY);
        page.setImageResource(mFrames[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the very ImageView that instantiateItem returned.
        return view == object;
    }
}
