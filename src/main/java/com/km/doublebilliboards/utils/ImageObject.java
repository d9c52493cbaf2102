/*
 * Holds a bitmap positioned by its centre. Bounds, hit-testing and drawing all derive from the
 * centre and from getWidth and getHeight, which subclasses override to size other content.
 */
package com.km.doublebilliboards.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * A picture placed on the collage: its bitmap and the centre it is drawn around.
 */
public class ImageObject {

    private Bitmap mBitmap;
    private float mCenterX;
    private float mCenterY;

    public ImageObject(Bitmap bitmap, Resources res) {
        mBitmap = bitmap;
    }

    public void setCenter(float x, float y) {
        mCenterX = x;
        mCenterY = y;
    }

    /**
     * A drag adds to the current centre, so repeated moves accumulate.
     */
    public void moveBy(float dx, float dy) {
        setCenter(mCenterX + dx, mCenterY + dy);
    }

    public RectF getBounds() {
        // A 300x150 bitmap centred at (200, 100) spans (50, 25) to (350, 175).
        return new RectF(mCenterX - getWidth() / 2, mCenterY - getHeight() / 2,
                mCenterX + getWidth() / 2, mCenterY + getHeight() / 2);
    }

    protected float getWidth() {
        return mBitmap.getWidth();
    }

    protected float getHeight() {
        return mBitmap.getHeight();
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, null, getBounds(), null);
    }
}
