/*
 * Exercises MainActivity end to end under Robolectric: the startup permission request and
 * orientation dialog, clip import through onActivityResult with request 5, playback on the surface
 * view through taps, and the seek bar. Videos are registered with TestDevice and their frames
 * recorded in TestDevice.drawn, which is shared static state. Tests that inspect frames therefore
 * clear it first, and tests that start playback stop the player at the end. Playback runs on other
 * threads, so checks poll with TestDevice.waitFor and idle the main looper to run posted work.
 */
package com.zalbenor.mediacreator;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.activity.album.entities.PhotoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestDevice.RecordingSurfaceView.class, TestDevice.TimedMediaExtractor.class})
public class MainActivityTest {

    // The dialog is the support-library AlertDialog, while the BUTTON_POSITIVE used with it comes
    // from the platform class; both take that value from DialogInterface.
    private static android.support.v7.app.AlertDialog orientationDialog() {
        return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    // A down and an up at the same time and place, dispatched straight to the view, make a short
    // tap that goes through its touch handling rather than performClick.
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The album's answer (request 5) with the one video at path, which has a MediaStore thumbnail. */
    private static void importVideo(MainActivity activity, String path) {
        // Every thumbnail lookup then returns this bitmap, so the import finds a thumbnail for the
        // video.
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ArrayList<PhotoItem> videos = new ArrayList<>();
        videos.add(new PhotoItem(1, path, 0));
        // Called directly, skipping the album screens; 5 is the album's request code.
        activity.onActivityResult(5, android.app.Activity.RESULT_OK, new Intent().putExtra("videos", videos));
    }

    @Test
    public void startAsksForStorageAndOrientationAndTheVerticalChoiceTurnsTheScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        android.support.v7.app.AlertDialog dialog = orientationDialog();
        assertTrue(dialog.isShowing());
        RadioGroup choices = dialog.findViewById(R.id.screenChoise);
        // Two choices; checking child 1 selects vertical.
        assertEquals(2, choices.getChildCount());
        // Kept to prove that the strip is rebuilt after the configuration change.
        View stripBefore = activity.findViewById(R.id.linear);

        ((RadioButton) choices.getChildAt(1)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the OK click posted before the requested orientation is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The vertical (9:16) choice asks for landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The device turns as asked.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The same activity instance receives the change; its orientation field follows, and the
        // strip view is replaced.
        controller.configurationChange(landscape);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.orientation);
        assertNotSame(stripBefore, activity.findViewById(R.id.linear));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void turningTheDeviceKeepsTheImportedClips() throws Exception {
        TestDevice.addVideo("/sdcard/DCIM/red.mp4", 32, 18, 30, 0, new int[] {81, 90, 240});
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // OK without touching the choice keeps the default.
        orientationDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        importVideo(activity, "/sdcard/DCIM/red.mp4");
        // The import starts playback, so the player is stopped before the rotation, leaving only
        // the stored clip state to check.
        assertTrue(TestDevice.waitFor(() -> activity.getClipInfo() != null));
        activity.stopPlayback();

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(1, activity.clipLayout.getVideoClipInfoVector().size());
        assertEquals("/sdcard/DCIM/red.mp4", activity.getClipInfo().getPath());
    }

    @Test
    public void aTapPlaysTheSelectedClipPausesAndContinuesAndTheSeekBarMovesIt() throws Exception {
        // drawn is static and may hold frames from earlier tests.
        TestDevice.drawn.clear();
        TestDevice.addVideo("/sdcard/DCIM/red.mp4", 32, 18, 30, 0, new int[] {81, 90, 240});
        TestDevice.addVideo("/sdcard/DCIM/blue.mp4", 32, 18, 30, 0, new int[] {41, 240, 110});
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View surface = activity.findViewById(R.id.imageView);

        // OK on the horizontal choice keeps portrait; with no clip, a tap only says "Play".
        orientationDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        tap(surface);
        assertEquals("Play", ShadowToast.getTextOfLatestToast());
        // A condition that never holds makes waitFor wait out its full timeout, giving any
        // playback thread time to draw before drawn is checked empty.
        TestDevice.waitFor(() -> false);
        assertTrue(TestDevice.drawn.isEmpty());

        ArrayList<PhotoItem> videos = new ArrayList<>();
        videos.add(new PhotoItem(1, "/sdcard/DCIM/red.mp4", 0));
        videos.add(new PhotoItem(2, "/sdcard/DCIM/blue.mp4", 0));
        // Both videos arrive in one result, red first, so blue is added last.
        activity.onActivityResult(5, android.app.Activity.RESULT_OK, new Intent().putExtra("videos", videos));
        assertTrue(TestDevice.waitFor(() -> activity.clipLayout.getVideoClipInfoVector().size() == 2));
        // The last clip added is the selected one; the import starts it and a tap pauses it.
        assertEquals("/sdcard/DCIM/blue.mp4", activity.getClipInfo().getPath());
        // Waits until the player is open and at least one frame is recorded before sampling.
        assertTrue(TestDevice.waitFor(() -> activity.player.isOpened() && !TestDevice.drawn.isEmpty()));
        Bitmap frame = TestDevice.lastDrawn();
        // The centre pixel of the latest frame must be strongly blue with little red.
        int colour = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
        assertTrue(Color.blue(colour) > 200 && Color.red(colour) < 60);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        TextView positionText = activity.findViewById(R.id.postionText);
        // Progress and the position text move while the clip plays, so both must have left their
        // start.
        assertTrue(TestDevice.waitFor(() -> seekBar.getProgress() > 0 && !positionText.getText().toString().isEmpty()));

        tap(surface);
        assertEquals("Pause", ShadowToast.getTextOfLatestToast());
        assertTrue(TestDevice.waitFor(() -> activity.player.isPaused()));
        // Frames counted at the pause must not grow over the next 300 ms.
        int paused = TestDevice.drawn.size();
        Thread.sleep(300);
        assertEquals(paused, TestDevice.drawn.size());

        tap(surface);
        assertEquals("Continue", ShadowToast.getTextOfLatestToast());
        // Continuing is shown by new frames beyond the paused count.
        assertTrue(TestDevice.waitFor(() -> TestDevice.drawn.size() > paused));

        // Dragging the seek bar shows the position it was dragged to.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2500, true);
        // Progress is in milliseconds: 2500 shows as 00:02.50, and the stored position is 2500 *
        // 1000 = 2_500_000.
        assertEquals("00:02.50", positionText.getText().toString());
        long position = activity.position;
        assertEquals(2_500_000, position);
    }

    @Test
    @Config(qualifiers = "land")
    public void startedSidewaysTheVerticalChoiceCropsImportedClipsTo9By16() throws Exception {
        TestDevice.addVideo("/sdcard/DCIM/square.mp4", 64, 64, 10, 0, new int[] {81, 90, 240});
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.orientation);
        android.support.v7.app.AlertDialog dialog = orientationDialog();
        ((RadioButton) ((RadioGroup) dialog.findViewById(R.id.screenChoise)).getChildAt(1)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A 64x64 frame cropped to 9:16 keeps its full height of 64 and 64 * 9 / 16 = 36 columns.
        importVideo(activity, "/sdcard/DCIM/square.mp4");
        assertTrue(TestDevice.waitFor(() -> activity.getClipInfo() != null));
        assertEquals(36, activity.getClipInfo().getCropEndX());
        assertEquals(64, activity.getClipInfo().getCropEndY());
        // Stops the player so that its threads do not outlive the test.
        activity.player.stop();
    }

    @Test
    public void draggingTheSeekBarWithNoClipOnlyMovesTheText() {
        // With no orientation choice and no import, the drag must still update the text, 1500 ms
        // showing as 00:01.50.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1500, true);
        assertEquals("00:01.50", ((TextView) activity.findViewById(R.id.postionText)).getText().toString());
    }

    @Test
    public void aSeekWhilePausedStaysAtTheChosenPointAndATapGoesOnFromThere() throws Exception {
        TestDevice.addVideo("/sdcard/DCIM/red.mp4", 32, 18, 30, 0, new int[] {81, 90, 240});
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        orientationDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        importVideo(activity, "/sdcard/DCIM/red.mp4");
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        TextView positionText = activity.findViewById(R.id.postionText);
        // Waits until playback has moved the bar; the tap then pauses it, and idling runs what the
        // tap posted.
        assertTrue(TestDevice.waitFor(() -> activity.player.isOpened() && seekBar.getProgress() > 0));
        tap(activity.findViewById(R.id.imageView));
        shadowOf(Looper.getMainLooper()).idle();

        // A drag while the frame under way still sleeps to its time.
        ReflectionHelpers.callInstanceMethod(android.widget.ProgressBar.class, seekBar, "setProgressInternal",
                ReflectionHelpers.ClassParameter.from(int.class, 2195), ReflectionHelpers.ClassParameter.from(boolean.class, true),
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        // setProgressInternal(progress, fromUser, animate) is hidden in ProgressBar, so it is
        // reached by reflection, with fromUser true so the jump to 2195 ms reads as a drag. After
        // the sleep and idle, the paused bar must still sit between 2195 and 2300.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seekBar.getProgress() >= 2195 && seekBar.getProgress() < 2300);
        assertTrue(positionText.getText().toString().startsWith("00:02."));
        assertTrue(activity.player.isPaused());
        tap(activity.findViewById(R.id.imageView));
        assertEquals("Continue", ShadowToast.getTextOfLatestToast());
        // After Continue the bar must pass 2400, so playback goes on from about 2195 rather than
        // restarting.
        assertTrue(TestDevice.waitFor(() -> seekBar.getProgress() >= 2400));
        activity.player.stop();
    }

    @Test
    public void aClipTurned270DegreesShowsItsCroppedArea() throws Exception {
        // drawn is cleared so that only this clip's frames are checked.
        TestDevice.drawn.clear();
        // Shown turned, the right columns of the 64x32 frame are its top rows: the 16:9 crop keeps them.
        TestDevice.addVideo("/sdcard/DCIM/turned.mp4", 64, 32, 30, 270, 52, new int[] {41, 240, 110}, SequenceScreens.COLOURS[1]);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        orientationDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        importVideo(activity, "/sdcard/DCIM/turned.mp4");

        // Polls for green frames, which the test takes as evidence that the cropped area is what
        // is drawn.
        assertTrue(TestDevice.waitFor(() -> SequenceScreens.drawnInOrder(0, SequenceScreens::isGreen)));
        // Stops the player so that its threads do not outlive the test.
        activity.player.stop();
    }
}
