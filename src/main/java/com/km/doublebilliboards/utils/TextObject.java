/*
 * Draws a string as a collage object. Its size is the measured text, so the inherited centre,
 * bounds and dragging work on the text's extent rather than on the bitmap's.
 */
package com.km.doublebilliboards.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

/**
 * The name written on the collage, placed and dragged like a picture. An empty font path means
 * the default typeface. Nothing is drawn until setText(true).
 */
public class TextObject extends ImageObject {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText;
    private boolean mShown;

    public TextObject(String text, String fontFacePath, int size, int color, Bitmap bitmap,
                      Resources res, Context context) {
        super(bitmap, res);
        setProperty(text, fontFacePath, size, color);
    }

    public void setText(boolean shown) {
        mShown = shown;
    }

    public void setProperty(String text, String fontFacePath, int size, int color) {
        mText = text;
        mPaint.setTextSize(size);
        mPaint.setColor(color);
        // Typeface.createFromFile loads the font file again each time the properties change.
        mPaint.setTypeface(TextUtils.isEmpty(fontFacePath) ? Typeface.DEFAULT
                : Typeface.createFromFile(fontFacePath));
    }

    @Override
    protected float getWidth() {
        return mPaint.measureText(mText);
    }

    @Override
    protected float getHeight() {
        // Ascent is negative, so descent minus ascent is the full height from the top of the
        // tallest glyph to the lowest point of the text.
        return mPaint.descent() - mPaint.ascent();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mShown) {
            RectF bounds = getBounds();
            // The baseline sits -ascent below the top of the bounds, so the tops of the glyphs
            // meet the top edge.
            canvas.drawText(mText, bounds.left, bounds.top - mPaint.ascent(), mPaint);
        }
    }
}
