/*
 * Robolectric tests that drive the editor screen, HoardingMakerScreen, through its collage view
 * with synthetic touches and by pressing its labelled buttons. Each test checks the outcome by
 * rendering the view into a bitmap and reading pixels. Photos come from solid-colour PNGs passed
 * through PhotoSelectorScreen, names through the name dialog's fields, and removals through the
 * confirmation dialog. Each test starts from a freshly set-up activity, and open() captures the
 * board rectangles and the creations folder.
 */
package com.km.doublebilliboards;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.km.doublebilliboards.beans.AppConstant;
import com.km.doublebilliboards.utils.PreferenceUtil;
import com.km.doublebilliboards.views.CollageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * The board fill colour that CollageView paints where no photo covers the board.
     */
    private static final int BOARD = 0xFFE0E0E0;
    /**
     * The colours the test expects at the view's corner when the first and the third frame are
     * drawn.
     */
    private static final int FRAME_1 = 0xFF1565C0;
    private static final int FRAME_3 = 0xFF6A1B9A;

    private HoardingMakerScreen activity;
    private CollageView view;
    private Rect left;
    private Rect right;
    private File folder;

    @Before
    public void open() {
        activity = Robolectric.setupActivity(HoardingMakerScreen.class);
        view = activity.findViewById(R.id.collageView);
        left = view.getLeftRect();
        right = view.getRightRect();
        // The folder under external storage where saved creations are expected.
        folder = new File(Environment.getExternalStorageDirectory(), "HoardingMaker");
    }

    @Test
    public void photosGoOnTheirBoardsAndDrag() throws Exception {
        // Each pick is a tap on the board plus a full round trip through the photo selector.
        pickPhoto(left, photo(Color.RED));
        pickPhoto(right, photo(Color.GREEN));
        StartTest.screenshot(activity, "editor-with-photos");
        Bitmap shown = draw();
        // 200x100 fitted to 300x150, its corner on the board's corner, the rest of the board empty.
        assertEquals(Color.RED, shown.getPixel(left.left + 2, left.top + 2));
        assertEquals(BOARD, shown.getPixel(left.left + 2, left.top + 160));
        assertEquals(Color.GREEN, shown.getPixel(right.right - 2, right.top + 2));
        assertEquals(FRAME_1, shown.getPixel(left.left - 2, left.top + 2));

        // A cancelled pick, and then a path to a file that does not exist, must both leave the red
        // photo in place.
        pickPhoto(left, null);
        tap(left.centerX(), left.centerY());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                RESULT_OK, new Intent().putExtra("path", new File(folder, "missing.png").getPath()));
        assertEquals(Color.RED, draw().getPixel(left.left + 2, left.top + 2));

        // Dragging by (30, 30) moves the photo's corner from the board corner to +30, so the pixel
        // at +2 now shows the board and the pixel at +32 shows the photo.
        touch(MotionEvent.ACTION_DOWN, left.left + 10, left.top + 10, 0);
        touch(MotionEvent.ACTION_MOVE, left.left + 40, left.top + 40, 50);
        touch(MotionEvent.ACTION_UP, left.left + 40, left.top + 40, 100);
        assertEquals(BOARD, draw().getPixel(left.left + 2, left.top + 2));
        assertEquals(Color.RED, draw().getPixel(left.left + 32, left.top + 32));
    }

    @Test
    public void framesDialogChangesAndKeepsTheFrame() {
        press("Frames");
        // The pager opens on the current frame: 0 at first, and 2 after the change.
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonBackgroundDone).performClick();
        assertEquals(FRAME_3, draw().getPixel(2, 2));
        // The chosen index must also persist under background_index.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity)
                .getInt("background_index", -1));

        press("Frames");
        pager = ShadowDialog.getLatestDialog().findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        // Back dismisses the dialog without applying it: the pager was moved to 1, yet the third
        // frame stays.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(FRAME_3, draw().getPixel(2, 2));

        // Constructing the dialog is enough to show it.
        new ChooseFramesDialog(activity, activity, AppConstant.TYPE_PHOTO, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nameIsPlacedThenChangedAndDragged() {
        // In AddNameDialog's swatch order, swatch 2 is red, 3 is yellow and 0 is white.
        addName("Ann", 2);
        Rect red = bounds(draw(), Color.RED);
        // The red text must cover the point 50 px right of and 25 px above the view's centre.
        assertTrue(red.contains(view.getWidth() / 2 + 50, view.getHeight() / 2 - 25));

        addName("Bob", 3);
        // A second name replaces the first rather than adding another text.
        assertNull(bounds(draw(), Color.RED));
        Rect yellow = bounds(draw(), Color.YELLOW);
        touch(MotionEvent.ACTION_DOWN, yellow.centerX(), yellow.centerY(), 0);
        touch(MotionEvent.ACTION_MOVE, yellow.centerX() - 100, yellow.centerY() + 60, 50);
        touch(MotionEvent.ACTION_UP, yellow.centerX() - 100, yellow.centerY() + 60, 100);
        Rect moved = bounds(draw(), Color.YELLOW);
        // The text moves by exactly the drag distance, (-100, +60).
        assertEquals(yellow.left - 100, moved.left);
        assertEquals(yellow.top + 60, moved.top);

        // Saving an empty name must leave no yellow text behind.
        addName("", 0);
        assertNull(bounds(draw(), Color.YELLOW));
    }

    @Test
    public void longPressAsksBeforeRemoving() throws Exception {
        addName("Ann", 2);
        pickPhoto(left, photo(Color.BLUE));
        pickPhoto(right, photo(Color.GREEN));

        longPress(left.left + 2, left.top + 2);
        // No closes the dialog and keeps the photo; Yes then removes it.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Color.BLUE, draw().getPixel(left.left + 2, left.top + 2));
        longPress(left.left + 2, left.top + 2);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(BOARD, draw().getPixel(left.left + 2, left.top + 2));

        longPress(right.right - 2, right.top + 2);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(BOARD, draw().getPixel(right.right - 2, right.top + 2));

        // The text is found by its red pixels, so the press lands on the glyphs.
        Rect text = bounds(draw(), Color.RED);
        longPress(text.centerX(), text.centerY());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertNull(bounds(draw(), Color.RED));
        // Removing the text also clears the stored name.
        assertEquals("", PreferenceUtil.getName(activity));

        // Nothing is left under the empty board's centre, so no confirmation may appear; answer()
        // reset the shadow, so a stale dialog cannot make this pass.
        longPress(left.centerX(), left.centerY());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        pickPhoto(left, photo(Color.GREEN));
        assertEquals(Color.GREEN, draw().getPixel(left.left + 2, left.top + 2));
    }

    @Test
    public void saveWritesTheCollageOnlyWithAPhoto() throws Exception {
        // Runs AsyncTask work inline on the calling thread, so each save completes within press
        // and idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        press("Save");
        // Without a photo, Save only warns and creates no folder.
        assertEquals("Please Add picture on frame", ShadowToast.getTextOfLatestToast());
        assertFalse(folder.exists());

        pickPhoto(left, photo(Color.RED));
        press("Save");
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Image_\\d{14}\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // The PNG holds the whole collage: the frame's corner pixel and the photo's corner pixel.
        assertEquals(FRAME_1, png.getPixel(2, 2));
        assertEquals(Color.RED, png.getPixel(left.left + 2, left.top + 2));

        assertTrue(saved[0].delete());
        press("Save");
        shadowOf(Looper.getMainLooper()).idle();
        // After the first file is deleted, a new save again leaves exactly one file.
        assertEquals(1, folder.listFiles().length);
    }

    @Test
    public void doneWritesTheTrimmedPictureAndCloses() throws Exception {
        pickPhoto(right, photo(Color.RED));
        // A file where the folder should be makes the save fail: the wait ends and Done works again.
        assertTrue(folder.createNewFile());
        press("Done");
        // Polls up to 100 times at 100 ms, about ten seconds in all, for the wait dialog to close.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed save must not finish the screen.
        assertFalse(activity.isFinishing());
        assertTrue(folder.delete());
        press("Done");
        // Waits up to about ten seconds for the screen to start finishing.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Hoarding Photo saved."));
        Bitmap png = BitmapFactory.decodeFile(folder.listFiles()[0].getPath());
        // The written image must match the view's full size.
        assertEquals(view.getWidth(), png.getWidth());
        assertEquals(view.getHeight(), png.getHeight());
        assertEquals(Color.RED, png.getPixel(right.right - 2, right.top + 2));
    }

    private String photo(int color) throws Exception {
        // A 200x100 bitmap of one solid colour, so any pixel of the photo shows that colour.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".png", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Taps the board, picks the file in PhotoSelectorScreen (null cancels) and hands its result back. */
    private void pickPhoto(Rect board, String file) {
        tap(board.centerX(), board.centerY());
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        PhotoSelectorScreen selector = Robolectric.buildActivity(PhotoSelectorScreen.class, started)
                .setup().get();
        // The selector must have opened a picker for images.
        Intent picker = shadowOf(selector).getNextStartedActivityForResult().intent;
        assertEquals("image/*", picker.getType());
        // A null file cancels with no data; otherwise the file's Uri is returned as the picked
        // item.
        shadowOf(selector).receiveResult(picker, file == null ? RESULT_CANCELED : RESULT_OK,
                file == null ? null : new Intent().setData(Uri.fromFile(new File(file))));
        assertTrue(selector.isFinishing());
        // Whatever the selector set as its result is handed back to the editor unchanged.
        shadowOf(activity).receiveResult(started, shadowOf(selector).getResultCode(),
                shadowOf(selector).getResultIntent());
    }

    private void addName(String name, int swatch) {
        press("Text");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editName)).setText(name);
        ((SeekBar) dialog.findViewById(R.id.seekSize)).setProgress(40);
        ((ViewGroup) dialog.findViewById(R.id.layoutColors)).getChildAt(swatch).performClick();
        dialog.findViewById(R.id.buttonNameDone).performClick();
    }

    private void press(String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view found with text that matches the label, so the label must be on
        // screen.
        found.get(0).performClick();
    }

    private void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reset so that getLatestAlertDialog returns null until another dialog shows.
        ShadowAlertDialog.reset();
    }

    private void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y, 0);
        // 50 ms between down and up is short enough to count as a tap rather than a long press.
        touch(MotionEvent.ACTION_UP, x, y, 50);
    }

    private void longPress(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y, 0);
        // Advancing the main looper by one second lets the detector's long-press timeout fire
        // while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(MotionEvent.ACTION_UP, x, y, 1000);
    }

    private void touch(int action, int x, int y, long time) {
        // Every event uses down time 0 and meta state 0; the event times put each gesture in
        // order.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    private Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders the view into a bitmap of the view's size, the same way SaveTask does.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The bounds of the pixels of exactly that colour, or null where there are none. */
    private static Rect bounds(Bitmap bitmap, int color) {
        Rect found = null;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    if (found == null) {
                        found = new Rect(x, y, x, y);
                    }
                    // For a single matching pixel at (5, 7) the result is (5, 7, 5, 7), so right
                    // and bottom are inclusive here.
                    found.union(x, y);
                }
            }
        }
        return found;
    }
}
