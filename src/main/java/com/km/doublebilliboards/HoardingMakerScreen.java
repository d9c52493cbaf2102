/*
 * Runs the editor where the user builds a two-photo billboard collage in a CollageView, adds a
 * name text and a frame, and saves the result as a PNG. Tapping a slot sets mCurrentImage and
 * opens PhotoSelectorScreen. onActivityResult then decodes the returned path, scales the image and
 * places it in the left or right slot. Dialogs and the collage view call back through the listener
 * interfaces this class implements, and long-press actions from the view become confirmation
 * dialogs. onClickSave captures the view's drawing cache, then on a worker thread crops its
 * transparent border, writes a timestamp-named PNG and finishes the activity.
 */
package com.km.doublebilliboards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.km.doublebilliboards.beans.AppConstant;
import com.km.doublebilliboards.beans.DialogActionListener;
import com.km.doublebilliboards.listener.OnAddPhotoClickedListener;
import com.km.doublebilliboards.listener.OnBackgroundSelectedListener;
import com.km.doublebilliboards.listener.OnImageSavedListener;
import com.km.doublebilliboards.listener.OnNameAddedListener;
import com.km.doublebilliboards.utils.BitmapUtil;
import com.km.doublebilliboards.utils.CustomTouch;
import com.km.doublebilliboards.utils.DialogUtils;
import com.km.doublebilliboards.utils.ImageObject;
import com.km.doublebilliboards.utils.PreferenceUtil;
import com.km.doublebilliboards.utils.SaveTask;
import com.km.doublebilliboards.utils.TextObject;
import com.km.doublebilliboards.views.CollageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HoardingMakerScreen extends Activity implements DialogActionListener,
        OnAddPhotoClickedListener, OnBackgroundSelectedListener,
        OnImageSavedListener, OnNameAddedListener {

    private CollageView mCollageView;
    /**
     * Slot markers kept in mCurrentImage, so onActivityResult knows which side the returned photo
     * belongs to.
     */
    private final int CROP_IMAGE_FIRST = 30;
    private final int CROP_IMAGE_SECOND = 40;
    private TextObject textObject;
    private int mCurrentImage = 0;
    /**
     * Set when a slot's selector is opened. While it is true, further taps on that slot are
     * ignored.
     */
    private boolean isFirstClicked = false;
    private boolean isSecondClicked = false;
    /**
     * Blocks a second SaveTask until onImageSaved clears it.
     */
    private boolean isSavedClicked = false;
    private ImageObject leftImage;
    private ImageObject rightImage;
    private int mCurrentFrameIndex = 0;
    private static final int REQUEST_PHOTO_SELECTION = 11;
    private Bitmap bitmap;
    private static final String TAG = "KM";
    AdView adView = null;

    private Handler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_create_collage);

        handler = new Handler();

        // Look up the AdView as a resource and load a request.
        adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mCollageView = findViewById(R.id.collageView);
        // The view's action code is passed on unchanged as the confirmation dialog's id. Codes
        // other than these three do nothing.
        mCollageView.setOnLongClickListener(new CollageView.ClickListener() {

            @Override
            public void onClickListener(Object img,
                                        CustomTouch.PointInfo touchPoint, int action) {
                if (action == 12345) {
                    DialogUtils
                            .showConfirmationDialog(
                                    HoardingMakerScreen.this,
                                    12345,
                                    HoardingMakerScreen.this);
                } else if (action == 12348) {
                    DialogUtils.showConfirmationDialog(
                            HoardingMakerScreen.this,
                            12348,
                            HoardingMakerScreen.this);

                } else if (action == 12349) {
                    DialogUtils.showConfirmationDialog(
                            HoardingMakerScreen.this,
                            12349,
                            HoardingMakerScreen.this);
                }
            }

        });

        // Runs once after the first layout and then unregisters itself. It does no other work.
        mCollageView.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        mCollageView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PHOTO_SELECTION:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String resultPath = data.getStringExtra("path");
                    if (resultPath != null) {
                        bitmap = getBitmapFromPath(resultPath);
                        // Scale to the collage view's fixed image size
                        bitmap = BitmapUtil.fitToViewByScale(bitmap, 300, 300);
                        // The bitmap is null when the file could not be read, and then no slot
                        // changes.
                        if (bitmap != null) {
                            // mCurrentImage picks the slot. With any other value the picture is
                            // dropped.
                            switch (mCurrentImage) {
                                case CROP_IMAGE_FIRST:
                                    isFirstClicked = true;
                                    initLeftImage(bitmap);
                                    break;
                                case CROP_IMAGE_SECOND:
                                    isSecondClicked = true;
                                    initRightImage(bitmap);
                                    break;
                            }
                        }
                    }
                }
                break;
        }

        // Both flags are cleared after every result, cancellation included, so either slot's
        // add-photo callback can open the selector again.
        if (isFirstClicked) {
            isFirstClicked = false;
        }
        if (isSecondClicked) {
            isSecondClicked = false;
        }
    }


    /**
     * Reads the file twice. The first pass, with inJustDecodeBounds, gets only the dimensions and
     * the second pass decodes the pixels.
     */
    private Bitmap getBitmapFromPath(String path) {
        Bitmap bitmap = null;
        try {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = getDisplaySize(display);
            InputStream is = new FileInputStream(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            is.close();
            BitmapFactory.Options newImageOptions = new BitmapFactory.Options();
            // Halves each side once if either side exceeds the screen: a 4000x3000 photo on a
            // 1080x1920 display decodes at 2000x1500. A photo that fits decodes at full size.
            if (options.outHeight > point.y || options.outWidth > point.x) {
                newImageOptions.inSampleSize = 2;
            }
            is = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(is, null, newImageOptions);
            is.close();
        } catch (IOException e) {
        }
        // Returns null when the file could not be opened or read.
        return bitmap;
    }

    @SuppressLint("NewApi")
    private static Point getDisplaySize(final Display display) {
        final Point point = new Point();
        // Platforms without Display.getSize throw NoSuchMethodError, and the code falls back to
        // the older width and height getters.
        try {
            display.getSize(point);
        } catch (java.lang.NoSuchMethodError ignore) {

            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    /**
     * Deletes the file only when the path is non-empty and the file exists. The result of delete
     * is not checked.
     */
    void removeCroppedImageFromSDCard(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void onNameAdded() {
        initName();
    }

    @Override
    public void onBackgroundSelected(int position) {
        // Remembered so that the next ChooseFramesDialog opens on the current frame.
        mCurrentFrameIndex = position;
        mCollageView.setBackground(position);
    }

    public void onSelectFrames(View view) {
        // TYPE_COLLAGE makes the dialog load the collage frames rather than an empty pager.
        new ChooseFramesDialog(this, this,
                AppConstant.TYPE_COLLAGE, mCurrentFrameIndex);
    }

    public void onAddName(View view) {
        new AddNameDialog(this, this);
    }

    // Initializing the user name
    private void initName() {
        int color = PreferenceUtil.getFontColor(this);
        // The size preference is a string parsed as a float, scaled by screen density and
        // truncated, so "20" at density 2.0 gives 40 pixels. A non-numeric value throws
        // NumberFormatException.
        float fontSize = Float.parseFloat(PreferenceUtil.getFontSize(this));
        fontSize = (int) (fontSize
                * getResources().getDisplayMetrics().density);
        String text = PreferenceUtil.getName(getApplicationContext());
        // The first call creates and places the text. Later calls only change the existing text's
        // content, font, size and color.
        if (textObject == null) {
            textObject = new TextObject(text,
                    PreferenceUtil.getFontFacePath(this), (int) fontSize,
                    color, null, getResources(), this);
            textObject.setText(true);
            mCollageView.init(textObject);
            int viewWidth = mCollageView.getWidth() / 2;
            int viewHeight = mCollageView.getHeight() / 2;
            // A 100x50 box whose left edge is the view's horizontal centre and whose bottom is its
            // vertical centre. In an 800x600 view it spans (400,250)-(500,300), and the text is
            // loaded at its centre (450,275).
            RectF workingTextRect = new RectF(viewWidth, viewHeight - 50,
                    viewWidth + 100, viewHeight);
            mCollageView.loadImages(this, workingTextRect.centerX(),
                    workingTextRect.centerY(), workingTextRect);

        } else {
            mCollageView.changeTextProperty(text,
                    PreferenceUtil.getFontFacePath(this), (int) fontSize,
                    color);

        }
    }

    private void initLeftImage(Bitmap leftBmp) {
        leftImage = new ImageObject(leftBmp, getResources());
        mCollageView.flagLeftImage = true;
        mCollageView.addLeftPic(leftImage);
        Rect rect = mCollageView.getLeftRect();
        // Centres the bitmap half its width and height inside the slot's top-left corner, so the corners meet.
        mCollageView.loadImages(this, rect.left + leftBmp.getWidth() / 2, rect.top + leftBmp.getHeight() / 2, null);
    }

    private void initRightImage(Bitmap rightBmp) {
        rightImage = new ImageObject(rightBmp, getResources());
        mCollageView.flagRightImage = true;
        mCollageView.addRightPic(rightImage);
        Rect rect = mCollageView.getRightRect();
        // Placed the same way as the left slot: a 300x300 bitmap in a slot whose top-left corner
        // is (500,100) is loaded centred at (650,250).
        mCollageView.loadImages(this, rect.left + rightBmp.getWidth() / 2, rect.top + rightBmp.getHeight() / 2, null);
    }

    public void onSaveCollage(View view) {
        // isCollageCreated decides whether saving may start. A press while a save is running is
        // silently ignored.
        if (mCollageView.isCollageCreated() && !isSavedClicked) {
            isSavedClicked = true;
            Toast.makeText(this, "Saving", Toast.LENGTH_SHORT).show();
            new SaveTask(this, mCollageView, true).execute();
        } else if (!mCollageView.isCollageCreated()) {
            Toast.makeText(this, "Please Add picture on frame", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickSave(View v) {
        try {

            final ProgressDialog dialog = ProgressDialog
                    .show(this, "", "Saving. Please wait...", true);
            dialog.show();
            // The drawing cache is built here on the main thread; saveOutput reads it.
            mCollageView.setDrawingCacheEnabled(true);
            mCollageView.buildDrawingCache();
            // The worker runs saveOutput, dismisses the dialog and finishes the activity. The
            // toast is posted through handler, which was created in onCreate, so it is shown on
            // the main thread.
            new Thread(new Runnable() {
                public void run() {

                    try {
                        saveOutput();
                        dialog.dismiss();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(HoardingMakerScreen.this, "Hoarding Photo saved. You can view them anytime using \"Your Creations\" and share them.", Toast.LENGTH_LONG).show();
                            }
                        });

                        finish();
                    } catch (Exception e) {
                        // On failure the error is logged, the dialog is dismissed and the activity
                        // stays open.
                        Log.v(TAG, "error image saving", e);
                        dialog.dismiss();
                    }

                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCurrentImageName() {
        // A name is the 14 timestamp digits plus ".png", so saves within the same second share a
        // name and the later file replaces the earlier one.
        DateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
        Date c = new Date();
        String datestr = fmt.format(c);
        return datestr + ".png";
    }

    private void saveOutput() throws Exception {
        mCollageView.setDrawingCacheEnabled(true);
        Bitmap drawingCache = mCollageView.getDrawingCache();
        // cropTransparentArea returns a new bitmap when it finds content, and otherwise the cache
        // bitmap itself.
        Bitmap newBmp = cropTransparentArea(drawingCache);

        // The cache is destroyed only when a separate cropped copy exists. If the cache bitmap
        // itself is written, it is recycled below instead.
        if (newBmp != drawingCache) mCollageView.destroyDrawingCache();

        String filePath = Environment.getExternalStorageDirectory().toString() + getString(R.string.image_path) + getCurrentImageName();
        Log.v(TAG, "File Path:" + filePath);
        File file = new File(filePath);
        // Creates any missing folders in the path. The result is not checked, so a failure shows
        // up when the stream is opened.
        file.getParentFile().mkdirs();

        FileOutputStream out = new FileOutputStream(file);

        try {
            // PNG is lossless, so the quality value 90 has no effect. The stream is closed in
            // finally even if compression throws.
            newBmp.compress(Bitmap.CompressFormat.PNG, 90, out);
        } finally {
            out.close();
        }

        newBmp.recycle();


    }

    /**
     * Scans every pixel for the bounds of non-transparent content. Any ARGB value other than 0
     * counts as content. Content from x=10 to 209 and y=5 to 104 gives a 200x100 crop at (10, 5).
     * If no content is found, the input is returned unchanged.
     */
    private static Bitmap cropTransparentArea(Bitmap bitmap) {
        // Minimums start at the dimensions and maximums at 0, so the first content pixel sets all
        // four bounds.
        int minX = bitmap.getWidth();
        int minY = bitmap.getHeight();
        int maxX = 0, maxY = 0;

        // Calls getPixel once per pixel, column by column, so a 1080x1920 view makes about two
        // million calls.
        for (int i = 0; i < bitmap.getWidth(); i++)
            for (int j = 0; j < bitmap.getHeight(); j++)
                if (bitmap.getPixel(i, j) != Color.TRANSPARENT) {
                    if (minY > j) minY = j;
                    if (maxY < j) maxY = j;
                    if (minX > i) minX = i;
                    if (maxX < i) maxX = i;
                }

        // With no content, minX stays at the width and maxX at 0. The width is then zero or
        // negative, which selects the uncropped return.
        int width = maxX - minX + 1;
        int height = maxY - minY + 1;

        return width > 0 && height > 0 ? Bitmap.createBitmap(bitmap, minX, minY, width, height) : bitmap;
    }

    @Override
    public void onAddPhotoFirstClicked() {
        // Marks the slot busy before launching the selector, so repeated taps open it only once
        // until onActivityResult clears the flag.
        if (!isFirstClicked) {
            isFirstClicked = !isFirstClicked;
            mCurrentImage = CROP_IMAGE_FIRST;
            showPhotoSelectDialog();
        }
    }

    @Override
    public void onAddPhotoSecondClicked() {
        if (!isSecondClicked) {
            isSecondClicked = !isSecondClicked;
            mCurrentImage = CROP_IMAGE_SECOND;
            showPhotoSelectDialog();
        }
    }

    @Override
    public void onTextRemoved() {
        // Clearing textObject makes the next initName create and place a new text object.
        textObject = null;
        mCollageView.removeText();
        // The stored name is cleared too, so it is not reused from preferences.
        PreferenceUtil.setName(this, "");

    }

    @Override
    protected void onDestroy() {
        if (bitmap != null) {
            // Recycles only the last picked photo held in bitmap.
            bitmap.recycle();
            bitmap = null;
        }
        mCollageView.removeListener();
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void showPhotoSelectDialog() {
        Intent intent = new Intent(this, PhotoSelectorScreen.class);
        // The result comes back in onActivityResult under REQUEST_PHOTO_SELECTION, with the chosen
        // file in the "path" extra.
        startActivityForResult(intent, REQUEST_PHOTO_SELECTION);
    }

    @Override
    public void onImageSaved() {
        // Called when SaveTask completes, which lets onSaveCollage start another save.
        isSavedClicked = false;
    }

    @Override
    public void onLeftPictureRemoved() {
        mCollageView.flagLeftImage = false;
        mCollageView.removeLeftPic();
    }

    @Override
    public void onRightPictureRemoved() {
        mCollageView.flagRightImage = false;
        mCollageView.removeRightPic();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }


}
