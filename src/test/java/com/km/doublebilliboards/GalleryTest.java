/*
 * Drives the gallery screen under Robolectric: it first starts with no saved images, then writes
 * two solid-colour PNGs into the HoardingMaker folder on external storage and cycles the activity.
 * It checks that the warning text and the grid swap visibility, that each item's title comes from
 * its file name, and that clicking an item starts the picture screen showing that file's pixels.
 * png writes the test images.
 */
package com.km.doublebilliboards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void creationsAreListedByDateAndOpen() throws Exception {
        ActivityController<HoardingGallery> controller =
                Robolectric.buildActivity(HoardingGallery.class).setup();
        HoardingGallery gallery = controller.get();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.textWarn).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.gridView).getVisibility());

        File folder = new File(Environment.getExternalStorageDirectory(), "HoardingMaker");
        folder.mkdirs();
        png(new File(folder, "Image_20261216213000.png"), Color.RED);
        png(new File(folder, "Image_holiday.png"), Color.BLUE);
        // The files are written after setup, so the activity is paused and resumed before the grid
        // is expected to list them.
        controller.pause().resume();
        assertEquals(View.GONE, gallery.findViewById(R.id.textWarn).getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gridView).getVisibility());
        GridView grid = gallery.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());

        for (int i = 0; i < 2; i++) {
            ImageItem item = (ImageItem) grid.getAdapter().getItem(i);
            // Items are matched by path, not position. A timestamped name such as 20261216213000
            // must read "Dec 16 09:30 PM" (21:30 on a 12-hour clock), while a name without one
            // keeps its bare word, "holiday".
            String expected = item.getImagePath().contains("holiday") ? "holiday" : "Dec 16 09:30 PM";
            assertEquals(expected, item.getTitle());
        }
        // Clicks position 1, whichever file landed there; the expected colour is then chosen from
        // the imgPath extra of the started intent.
        grid.performItemClick(null, 1, 1);
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        HoardingPicture picture = Robolectric.buildActivity(HoardingPicture.class, opened).setup().get();
        // The picture screen is expected to put a single ImageView directly under its content
        // root.
        ImageView shown = (ImageView) ((ViewGroup) picture.findViewById(android.R.id.content)).getChildAt(0);
        // Pixel (0,0) is enough because each test image is one uniform colour.
        int color = ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0);
        assertEquals(opened.getStringExtra("imgPath").contains("holiday") ? Color.BLUE : Color.RED, color);
    }

    private static void png(File file, int color) throws Exception {
        // eraseColor fills all 40x40 pixels; PNG is lossless, so the quality value of 100 has no
        // effect.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
