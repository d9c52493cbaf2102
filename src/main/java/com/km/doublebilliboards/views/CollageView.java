/*
 * Draws the frame stretched to the view, then two grey boards at fixed fractions of the view's
 * size with each photo clipped to its board, then the name text on top. Touches go through
 * CustomTouch, which calls back here for hit-testing, taps and long presses. A tap inside a board
 * asks the hosting context for a photo. A long press on the text or a photo passes that object to
 * the ClickListener with action code 12345, 12348 or 12349.
 */
package com.km.doublebilliboards.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.doublebilliboards.beans.AppConstant;
import com.km.doublebilliboards.listener.OnAddPhotoClickedListener;
import com.km.doublebilliboards.utils.CustomTouch;
import com.km.doublebilliboards.utils.ImageObject;
import com.km.doublebilliboards.utils.TextObject;

/**
 * Draws the chosen frame with its two boards, each photo clipped to its board, and the name text
 * above them. A tap on a board asks the activity for a photo, a drag moves a photo or the text,
 * and a long press on one of them is reported with its action code.
 */
public class CollageView extends View implements CustomTouch.Listener {

    public interface ClickListener {
        void onClickListener(Object img, CustomTouch.PointInfo touchPoint, int action);
    }

    /**
     * Read only by isCollageCreated; nothing in this class sets them.
     */
    public boolean flagLeftImage;
    public boolean flagRightImage;
    private Drawable mFrame;
    private ImageObject mLeftPic;
    private ImageObject mRightPic;
    private TextObject mText;
    /**
     * The object that loadImages centres: the text after init, otherwise the photo added last.
     */
    private ImageObject mLastAdded;
    private ClickListener mClickListener;
    private OnAddPhotoClickedListener mAddPhotoListener;
    private final CustomTouch mTouch;
    private final Paint mBoardPaint = new Paint();

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The hosting context must implement OnAddPhotoClickedListener, or this cast throws.
        mAddPhotoListener = (OnAddPhotoClickedListener) context;
        mTouch = new CustomTouch(context, this);
        mBoardPaint.setColor(0xFFE0E0E0);
        // Loads the first frame so that onDraw always has one.
        setBackground(0);
    }

    public void setOnLongClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    public void removeListener() {
        mClickListener = null;
        mAddPhotoListener = null;
    }

    /**
     * index must be a valid position in AppConstant.BACKGROUND_COLLAGE.
     */
    public void setBackground(int index) {
        mFrame = getResources().getDrawable(AppConstant.BACKGROUND_COLLAGE[index]);
        invalidate();
    }

    public void init(TextObject text) {
        mText = text;
        mLastAdded = text;
    }

    public void changeTextProperty(String text, String fontFacePath, int size, int color) {
        mText.setProperty(text, fontFacePath, size, color);
        invalidate();
    }

    public void removeText() {
        mText = null;
        invalidate();
    }

    /**
     * Does not invalidate; the redraw comes from loadImages, which also centres the picture.
     */
    public void addLeftPic(ImageObject image) {
        mLeftPic = image;
        mLastAdded = image;
    }

    public void addRightPic(ImageObject image) {
        mRightPic = image;
        mLastAdded = image;
    }

    public void removeLeftPic() {
        mLeftPic = null;
        invalidate();
    }

    public void removeRightPic() {
        mRightPic = null;
        invalidate();
    }

    public boolean isCollageCreated() {
        return flagLeftImage || flagRightImage;
    }

    public Rect getLeftRect() {
        return getBoard(0.08f);
    }

    public Rect getRightRect() {
        return getBoard(0.54f);
    }

    /** A board is 38% of the view wide and 60% high, its top 20% down. */
    private Rect getBoard(float left) {
        // For a 1000x500 view the left board is (80, 100, 460, 400) and the right board is (540,
        // 100, 920, 400).
        return new Rect((int) (getWidth() * left), (int) (getHeight() * 0.2f),
                (int) (getWidth() * (left + 0.38f)), (int) (getHeight() * 0.8f));
    }

    /** Centres the object added last at (x, y). */
    public void loadImages(Context context, float x, float y, RectF rect) {
        // mLastAdded must first be set by init or by an add call.
        mLastAdded.setCenter(x, y);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are reset on every draw so the frame follows the view's current size.
        mFrame.setBounds(0, 0, getWidth(), getHeight());
        mFrame.draw(canvas);
        drawBoard(canvas, getLeftRect(), mLeftPic);
        drawBoard(canvas, getRightRect(), mRightPic);
        // Drawn last, so the text sits above both boards.
        if (mText != null) {
            mText.draw(canvas);
        }
    }

    private void drawBoard(Canvas canvas, Rect board, ImageObject picture) {
        canvas.drawRect(board, mBoardPaint);
        if (picture != null) {
            // The clip keeps a large or dragged photo inside its board; restore lifts the clip
            // before the next board and the text are drawn.
            canvas.save();
            canvas.clipRect(board);
            picture.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouch.onTouchEvent(event);
    }

    /** The text first, as it is drawn on top; a photo only where it shows inside its board. */
    @Override
    public ImageObject getObjectAt(CustomTouch.PointInfo point) {
        if (mText != null && mText.getBounds().contains(point.x, point.y)) {
            return mText;
        }
        if (isShownAt(mLeftPic, getLeftRect(), point)) {
            return mLeftPic;
        }
        return isShownAt(mRightPic, getRightRect(), point) ? mRightPic : null;
    }

    private static boolean isShownAt(ImageObject picture, Rect board, CustomTouch.PointInfo point) {
        // Any part of a photo outside its board is clipped away, so a point there hits nothing.
        return picture != null && board.contains((int) point.x, (int) point.y)
                && picture.getBounds().contains(point.x, point.y);
    }

    @Override
    public void onTap(CustomTouch.PointInfo point) {
        // Fires for any tap inside a board, even over a photo, so tapping a filled board asks for
        // a new photo.
        if (getLeftRect().contains((int) point.x, (int) point.y)) {
            mAddPhotoListener.onAddPhotoFirstClicked();
        } else if (getRightRect().contains((int) point.x, (int) point.y)) {
            mAddPhotoListener.onAddPhotoSecondClicked();
        }
    }

    @Override
    public void onLongPress(ImageObject object, CustomTouch.PointInfo point) {
        // Any object other than the text or the left photo is reported as the right one; these are
        // the codes that DialogUtils.showConfirmationDialog maps.
        mClickListener.onClickListener(object, point,
                object == mText ? 12345 : object == mLeftPic ? 12348 : 12349);
    }
}
