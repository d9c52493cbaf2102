/*
 * Shows the PNG images saved in the app's folder on external storage as a grid of thumbnails with
 * time labels, and opens HoardingPicture for the tapped one. onResume calls getData every time the
 * screen returns, which rebuilds the list and the adapter, so new saves appear without a restart.
 * A missing or empty folder swaps the grid for a warning text. The banner ad is paused, resumed
 * and destroyed along with the activity.
 */
package com.km.doublebilliboards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class HoardingGallery extends Activity {

    private GridView gridView;
    private CreationsAdapter customGridAdapter;
    private ArrayList<ImageItem> imageItems = new ArrayList<>();
    private static final String TAG = "KM";
    AdView adView = null;

    /**
     * fmt parses the timestamp part of a file name and sdf turns it into the label shown under a
     * thumbnail.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("MMM dd hh:mm aaa");
    private static DateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layoutgrid);

        // Look up the AdView as a resource and load a request.
        adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    private void getData() {
        // Each call starts a fresh list, so repeated resumes do not duplicate entries.
        imageItems = new ArrayList<ImageItem>();

        String filePath = Environment.getExternalStorageDirectory().toString() + getString(R.string.image_path);
        // Drops the last six characters of the configured path string before it is used as the
        // folder.
        filePath = filePath.substring(0, filePath.length() - 6);

        Log.v(TAG, "filePath :" + filePath);
        File imageFolder = new File(filePath);
        Log.v(TAG, "exist :" + imageFolder.exists());
        if (!imageFolder.exists())
            return;
        File[] mList = imageFolder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".png");
            }
        });
        // listFiles returns null when the path is not a readable directory.
        if (mList == null)
            return;
        int n = mList.length;

        for (int i = 0; i < n; i++) {
            Bitmap bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes a quarter of each side, so a 1200x800 file becomes a 300x200 thumbnail with
            // a sixteenth of the pixels.
            options.inSampleSize = 4;
            try (InputStream in = getContentResolver().openInputStream(Uri.fromFile(mList[i]))) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } catch (Exception e) {

            }

            // Files that cannot be opened or decoded leave bitmap null and are skipped.
            if (bitmap != null) {
                // Takes the name from index 6 up to the last dot. If that text does not parse with
                // fmt, the raw substring is kept as the label.
                String datestr = mList[i].getName().substring(6, mList[i].getName().lastIndexOf("."));
                try {
                    datestr = sdf.format(fmt.parse(datestr));
                } catch (ParseException e) {
                }
                imageItems.add(new ImageItem(bitmap, datestr, mList[i].getAbsolutePath()));
            }
        }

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

        // getData runs before the views are looked up, so the size check below sees the folder as
        // it is now.
        getData();
        gridView = findViewById(R.id.gridView);
        TextView warn = findViewById(R.id.textWarn);
        if (imageItems.size() > 0) {
            warn.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            customGridAdapter = new CreationsAdapter(this, R.layout.row_grid, imageItems);
            gridView.setAdapter(customGridAdapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                    Log.v(TAG, "selected :" + position);
                    Intent i = new Intent(HoardingGallery.this, HoardingPicture.class);
                    // position indexes imageItems, the same list that was given to the adapter, so
                    // the tapped cell and the passed path match.
                    i.putExtra("imgPath", imageItems.get(position).getImagePath());
                    startActivity(i);
                }
            });
        } else {
            gridView.setVisibility(View.GONE);
            warn.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
