/*
 * Exercises the main editing screen's clip tools end to end under Robolectric. Each test starts
 * the activity and confirms the orientation dialog. It then imports two test videos by answering
 * the album request by hand and selects the first clip. A tool button launches its screen for
 * result: open checks that intent and pauses the main screen, and the tool screen is built from
 * the same intent and driven by touches and clicks. deliver then hands the result back and resumes
 * the main screen. Assertions read the strip's clip list and views, so start must run before the
 * other helpers and open before deliver.
 */
package com.zalbenor.mediacreator;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.activity.album.entities.PhotoItem;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.widget.ClipThumbView;
import com.zalbenor.mediacreator.widget.SurfaceViewLayout;
import com.zalbenor.mediacreator.widget.VideoScrollBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaStore;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's clip tools: what each opens with the selected clip and what it does with the result. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestDevice.RecordingSurfaceView.class, TestDevice.TimedMediaExtractor.class})
public class MainClipToolsTest {

    // Extra key under which every tool's intent carries the selected clip; open reads it back to
    // compare with the main screen's selection.
    private static final String CLIP = "com.zalbenor.avguilder.VIDEO_CLIP";
    private static final String SEQ = "com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE";

    // Kept so open and deliver can move the main activity through pause, stop, restart and resume
    // around each tool screen, as when another screen covers it.
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Starts the app and confirms the orientation dialog (horizontal is checked). */
    private void start() {
        // setup() runs create, start and resume, so the orientation dialog is already showing when
        // the next line confirms it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Imports a 5 s clip (green) and a 2 s clip (blue) through the "+" of the strip, as the album returns them. */
    private void importTwoClips() throws Exception {
        // Registered with the test device before the import, since the strip reads each path when
        // the album result arrives.
        TestDevice.addVideo("/sdcard/a.mp4", 64, 48, 50, 0, new int[] {145, 54, 34});
        TestDevice.addVideo("/sdcard/b.mp4", 64, 48, 20, 0, new int[] {41, 240, 110});
        // Robolectric's MediaStore returns this bitmap for every thumbnail request, so the strip's
        // thumbs get an image without decoding video.
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
        ((ViewGroup) main.clipLayout).getChildAt(1).performClick();
        // Child 1 of the strip is the "+"; its click must start the album with request code 5, and
        // that same intent is later used to route the answer back.
        IntentForResult album = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(5, album.requestCode);
        // The album's answer is built by hand: the PhotoItem list under "videos", in the order the
        // clips should appear in the strip.
        ArrayList<PhotoItem> videos = new ArrayList<>();
        videos.add(new PhotoItem(1, "/sdcard/a.mp4", 0));
        videos.add(new PhotoItem(2, "/sdcard/b.mp4", 0));
        shadowOf(main).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("videos", videos));
        // The import finishes off the main thread, so the test polls until both clips are in the
        // strip instead of asserting at once.
        assertTrue(TestDevice.waitFor(() -> clips().size() == 2));
        // Select the first clip.
        ((ViewGroup) main.clipLayout.getChildAt(0)).getChildAt(0).performClick();
    }

    private List<ClipInfo> clips() {
        // Called again after every tool, so each assertion sees the strip as it is at that moment.
        return main.clipLayout.getVideoClipInfoVector();
    }

    /** Presses a tool and checks that it started its screen for result with the selected clip. */
    private IntentForResult open(int button, int requestCode, Class<?> screen) {
        // Read before the click so the clip the tool receives can be compared with what was
        // selected.
        ClipInfo selected = main.getClipInfo();
        main.findViewById(button).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // 1 is the orientation value the main screen passes on after start() confirmed the dialog
        // with horizontal checked.
        assertEquals(1, started.intent.getIntExtra("com.zalbenor.mediacreator.ORIENTATION", -1));
        ClipInfo sent = (ClipInfo) started.intent.getSerializableExtra(CLIP);
        // Path and end time together tell the two imported clips apart, and the end time also
        // shows that an earlier split or trim was carried over.
        assertEquals(selected.getPath(), sent.getPath());
        assertEquals(selected.getEndTime(), sent.getEndTime());
        // The tool screen now covers the main one, so the main activity is paused and stopped as
        // it would be on a device; deliver reverses this.
        controller.pause().stop();
        return started;
    }

    /** Hands the screen's result back to the main screen, which comes to the front again. */
    private void deliver(IntentForResult started, Activity screen) {
        // Restart, then the result, then resume: Android delivers onActivityResult before
        // onResume, and the main screen is expected to handle it in that order.
        controller.restart();
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        controller.resume();
        // Runs the work the result posted to the main looper, such as the strip and seek bar
        // updates that the tests check next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyToolAsksForAClipWhenNoneIsSelected() {
        // Nothing is imported, so there is no selection and every tool must answer only with the
        // select_clip message.
        start();
        // The head of the started-for-result queue is noted so the last assertion can prove no
        // tool launched a screen.
        IntentForResult lastStarted = shadowOf(main).peekNextStartedActivityForResult();
        for (int button : new int[] {R.id.clipButton, R.id.splitButton, R.id.velocityButton, R.id.copyButton, R.id.delButton}) {
            Dialog before = ShadowDialog.getLatestDialog();
            main.findViewById(button).performClick();
            Dialog message = ShadowDialog.getLatestDialog();
            // A new dialog that is showing proves this click raised it, not an earlier one still
            // open.
            assertTrue(message != before && message.isShowing());
            assertEquals(main.getString(R.string.select_clip), ((TextView) message.findViewById(android.R.id.message)).getText().toString());
            message.dismiss();
        }
        assertSame(lastStarted, shadowOf(main).peekNextStartedActivityForResult());
    }

    @Test
    public void cropAndSpeedResultsChangeTheSelectedClip() throws Exception {
        start();
        importTwoClips();

        // Crop: the frame (16:9 of the 64x48 video, at its top) is dragged down and saved.
        IntentForResult started = open(R.id.clipButton, 2, VideoClipActivity.class);
        // The crop screen is built from the intent the main screen started, so it gets the same
        // clip and orientation extras.
        VideoClipActivity crop = Robolectric.buildActivity(VideoClipActivity.class, started.intent).setup().get();
        ViewGroup frameLayout = crop.findViewById(R.id.clipLayout);
        View topLeft = frameLayout.getChildAt(1);
        // The touch starts at the bottom-right corner of child 1, the frame's top-left handle.
        float x = topLeft.getX() + topLeft.getWidth();
        float y = topLeft.getY() + topLeft.getHeight();
        // One sixth of the vertical distance from child 1 to child 3, the handle below it.
        float down = (frameLayout.getChildAt(3).getY() - topLeft.getY()) / 6;
        long now = SystemClock.uptimeMillis();
        View frame = frameLayout.getChildAt(0);
        // All events go to child 0, the frame, and share one timestamp, so they form a drag and
        // not a fling.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y + down, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y + down, 0));
        crop.findViewById(R.id.save).performClick();
        deliver(started, crop);
        ClipInfo cropped = clips().get(0);
        assertEquals("/sdcard/a.mp4", cropped.getPath());
        // A 16:9 frame over 64 columns is 64*9/16 = 36 rows high, so the drag only moves it: its
        // top goes from 0 to about 6 of the 48 rows, within 1, and its height stays 36.
        assertEquals(6, cropped.getCropStartY(), 1);
        assertEquals(36, cropped.getCropEndY() - cropped.getCropStartY());

        // Speed: a swipe to 2X and done; the main seek bar then spans half the clip.
        SeekBar seekBar = main.findViewById(R.id.seekBar);
        // The main seek bar first spans the 5 s clip as 5000 ms; it is recomputed off the main
        // thread, so the test polls.
        assertTrue(TestDevice.waitFor(() -> seekBar.getMax() == 5000));
        started = open(R.id.velocityButton, 4, VideoVelocityActivity.class);
        VideoVelocityActivity speed = Robolectric.buildActivity(VideoVelocityActivity.class, started.intent).setup().get();
        View spin = speed.findViewById(R.id.velocity);
        // A 100 px swipe to the right in 100 ms, which the speed screen takes as the step to 2X.
        spin.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 10, 0));
        spin.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 120, 10, 0));
        speed.findViewById(R.id.save).performClick();
        // Ends the speed screen's playback before its result is handed back; main.stopPlayback
        // does the same for the main screen at the end.
        speed.stopPlayback();
        deliver(started, speed);
        assertEquals(2.0, clips().get(0).getSpeed(), 0);
        // At 2X the 5000 ms clip plays in 5000 / 2.0 = 2500 ms.
        assertTrue(TestDevice.waitFor(() -> seekBar.getMax() == 2500));
        main.stopPlayback();
    }

    @Test
    public void splitReplacesTheClipByItsPartsThenCopyAndDeleteChangeTheStrip() throws Exception {
        start();
        importTwoClips();

        // Split at 2 s of the 5 s clip: the picture is tapped to stop it, the strip dragged, split and done.
        IntentForResult started = open(R.id.splitButton, 3, VideoSplitActivity.class);
        VideoSplitActivity split = Robolectric.buildActivity(VideoSplitActivity.class, started.intent).setup().get();
        long now = SystemClock.uptimeMillis();
        ((SurfaceViewLayout) split.findViewById(R.id.imageView)).getSurfaceView()
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Gives the tap's pause time to take effect; the seek bar listener is then called directly
        // with 2000 ms and fromUser true, as a drag to 2 s would call it.
        Thread.sleep(500);
        ((VideoScrollBar) split.findViewById(R.id.seekBar)).getOnSeekBarChangeListener().onProgressChanged(null, 2000, true);
        split.findViewById(R.id.split).performClick();
        split.findViewById(R.id.save).performClick();
        deliver(started, split);
        List<ClipInfo> strip = clips();
        // The split turns the 5 s clip into 0 to 2,000,000 us and 2,000,000 to 5,000,000 us, and
        // the 2 s clip follows unchanged, so the strip holds 3 clips.
        assertEquals(3, strip.size());
        assertEquals("/sdcard/a.mp4", strip.get(0).getPath());
        assertEquals(0, strip.get(0).getStartTime());
        assertEquals(2_000_000, strip.get(0).getEndTime());
        assertEquals("/sdcard/a.mp4", strip.get(1).getPath());
        assertEquals(2_000_000, strip.get(1).getStartTime());
        assertEquals(5_000_000, strip.get(1).getEndTime());
        assertEquals("/sdcard/b.mp4", strip.get(2).getPath());

        // Copy the first part: its copy follows it and is selected; delete removes the selected copy.
        ((ViewGroup) main.clipLayout.getChildAt(0)).getChildAt(0).performClick();
        // The first part is selected again before copying, because the strip's selection after the
        // split is not relied on.
        main.findViewById(R.id.copyButton).performClick();
        strip = clips();
        assertEquals(4, strip.size());
        // A separate object with the same path and end time is a copy, inserted right after the
        // original at index 1, which pushes the second part to index 2.
        assertTrue(strip.get(1) != strip.get(0));
        assertEquals(strip.get(0).getPath(), strip.get(1).getPath());
        assertEquals(strip.get(0).getEndTime(), strip.get(1).getEndTime());
        assertEquals(2_000_000, strip.get(2).getStartTime());
        // The copy is now the current clip view, so the delete button acts on it.
        ClipThumbView copy = main.clipLayout.getCurrentVideoClipView();
        assertSame(strip.get(1), copy.getVideoClipInfo());
        main.findViewById(R.id.delButton).performClick();
        // indexOfClip gives -1 once the view is gone from the strip, and the clip count is back to
        // 3.
        assertEquals(-1, main.clipLayout.indexOfClip(copy));
        assertEquals(3, clips().size());
        main.stopPlayback();
    }
}
