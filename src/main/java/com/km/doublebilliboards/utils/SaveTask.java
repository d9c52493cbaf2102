/*
 * Saves the collage as a PNG in three steps. The constructor renders the view into a bitmap on the
 * calling thread, the background step writes the file, and the result step reports back. The
 * context must implement OnImageSavedListener, or the cast after saving fails.
 */
package com.km.doublebilliboards.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.km.doublebilliboards.HoardingMakerScreen;
import com.km.doublebilliboards.R;
import com.km.doublebilliboards.listener.OnImageSavedListener;
import com.km.doublebilliboards.views.CollageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws the collage now and writes it as a PNG among the creations in the background. Then the
 * context, an OnImageSavedListener, is told, and with showPath the saved file is named in a toast.
 */
public class SaveTask extends AsyncTask<Void, Void, String> {

    private final Context mContext;
    private final Bitmap mBitmap;
    private final boolean mShowPath;

    public SaveTask(Context context, CollageView collageView, boolean showPath) {
        mContext = context;
        mShowPath = showPath;
        // The snapshot is taken here, before execution, so edits made while the file is written do
        // not reach it; the view must already have a size.
        mBitmap = Bitmap.createBitmap(collageView.getWidth(), collageView.getHeight(),
                Bitmap.Config.ARGB_8888);
        collageView.draw(new Canvas(mBitmap));
    }

    @Override
    protected String doInBackground(Void... params) {
        File file = new File(Environment.getExternalStorageDirectory().toString()
                + mContext.getString(R.string.image_path) + HoardingMakerScreen.getCurrentImageName());
        // Creates the creations folder on the first save; a plain file in its place makes the open
        // below fail.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A null result means nothing was written.
            return null;
        }
        return file.getPath();
    }

    @Override
    protected void onPostExecute(String path) {
        // The listener below is called even when the write failed.
        if (mShowPath && path != null) {
            Toast.makeText(mContext, "Saved as " + path, Toast.LENGTH_LONG).show();
        }
        ((OnImageSavedListener) mContext).onImageSaved();
    }
}
