/*
 * Fills its whole area with one color and redraws whenever setColor is called. Until then mColor
 * is 0, which draws fully transparent.
 */
package com.km.doublebilliboards;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class RectColorView extends View {
	
	private int mColor;

	public RectColorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RectColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RectColorView(Context context) {
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(mColor);
		super.onDraw(canvas);
	}
	
	public void setColor(int color) {
		mColor = color;
		invalidate();
	}

}
