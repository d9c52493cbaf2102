/*
 * Starts the app as its launcher entries would. It first checks that the application object is the
 * ApplicationController singleton and that the shared image loader is initialised before any
 * screen opens. It then asks the package manager for this package's MAIN/LAUNCHER activities,
 * builds each with the matching intent, and passes it to screenshot.
 */
package com.km.doublebilliboards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennero.social.listener.ApplicationController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Starts the app as a launcher would: each launcher entry is opened and its screen saved to target/. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherEntriesOpenAndDraw() throws Exception {
        ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();
        assertSame(app, ApplicationController.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly two launcher entries are expected, so adding or removing one fails here.
        assertEquals(2, entries.size());
        for (ResolveInfo entry : entries) {
            // Copies the launcher intent and aims it at the entry's class, so each activity
            // receives the same intent a launcher would send.
            Intent intent = new Intent(launcher).setClassName(app, entry.activityInfo.name);
            // asSubclass throws ClassCastException if a launcher entry is not an Activity.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(entry.activityInfo.name).asSubclass(Activity.class), intent)
                    .setup().get();
            screenshot(activity, entry.activityInfo.name);
        }
    }

    static Bitmap screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has not been laid out to a nonzero width and
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Written to target/ relative to the working directory, named after the activity's full
        // class name; opening the stream fails if that folder does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}
