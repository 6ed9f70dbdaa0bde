/*
 * Plays sequences in PreviewActivity under Robolectric. Shadows record every bitmap drawn on the
 * surface into TestDevice.drawn and time the video reads. Each test clears drawn, launches the
 * activity from an intent with the orientation and sequence extras, and then polls with waitFor,
 * because playback runs off the main thread. Checks are made on sampled pixels of the recorded
 * frames and on progressUs, and back ends each test. grayTwoClipSequence is shared with the export
 * tests, so both screens are checked on the same sequence.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.filters.video.VideoFilterGray;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.helper.FilterInfo;
import com.zalbenor.mediacreator.transfer.impl.LeftPushTransfer;
import com.zalbenor.mediacreator.widget.SurfaceViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestDevice.RecordingSurfaceView.class, TestDevice.TimedMediaExtractor.class})
public class PreviewActivityTest {

    /**
     * A two-clip sequence (red, then blue, 16x8, 20 frames each) with the gray filter, as the editor
     * sends it.
     */
    static ClipSequenceInfo grayTwoClipSequence() {
        ClipSequenceInfo sequence = new ClipSequenceInfo();
        String[] paths = {"/sdcard/DCIM/red.mp4", "/sdcard/DCIM/blue.mp4"};
        // The videos are registered with the test device before the clips that name them are
        // built.
        TestDevice.addVideo(paths[0], 16, 8, 20, 0, new int[] {81, 90, 240});
        TestDevice.addVideo(paths[1], 16, 8, 20, 0, new int[] {41, 240, 110});
        for (String path : paths) {
            ClipInfo clip = new ClipInfo();
            clip.setPath(path);
            clip.setWidth(16);
            clip.setHeight(8);
            // 2,000,000 us of 20 frames, played in full from 0 to the end time.
            clip.setDuration(2000000);
            clip.setEndTime(2000000);
            sequence.addClip(clip);
        }
        FilterInfo gray = new FilterInfo();
        gray.setFilter(new VideoFilterGray("gray"));
        gray.setStartTime(-1);
        gray.setEndTime(-1);
        sequence.setFilter(gray);
        sequence.layoutClips();
        return sequence;
    }

    @Test
    public void playsGrayFullScreenHidesControlsAndTapPausesAndContinues() throws Exception {
        // drawn is shared between tests, so it is cleared first to keep lastDrawn and the searches
        // to this test's frames.
        TestDevice.drawn.clear();
        Intent intent = new Intent()
                .putExtra("com.zalbenor.mediacreator.ORIENTATION", 1)
                .putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE", grayTwoClipSequence());
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // Orientation value 1 from the intent must give a landscape screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        View controls = activity.findViewById(R.id.fullscreen_content_controls);
        SurfaceViewLayout surface = activity.findViewById(R.id.imageView);

        // progressUs counts microseconds played; half a second in, the surface has gray frames
        // drawn.
        assertTrue(TestDevice.waitFor(() -> activity.progressUs > 500000));
        Bitmap frame = TestDevice.lastDrawn();
        int pixel = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
        // With the gray filter the centre pixel has equal red, green and blue; more than 40 rules
        // out a black frame.
        assertTrue(Color.red(pixel) > 40);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.red(pixel), Color.blue(pixel));
        // Advances the main looper's clock by 400 ms so delayed posts run; after that the controls
        // must be hidden while playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, controls.getVisibility());

        tap(surface.getSurfaceView());
        // The tap's pause reaches the playback thread in real time, so the test sleeps before
        // running the looper that shows the controls.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, controls.getVisibility());
        long paused = activity.progressUs;
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // After another half second with the looper idle, progress has not moved, so playback is
        // paused.
        assertEquals(paused, activity.progressUs);

        tap(surface.getSurfaceView());
        // A second tap resumes, and progress passes the paused value.
        assertTrue(TestDevice.waitFor(() -> activity.progressUs > paused));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, controls.getVisibility());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        // Back only finishes the screen and sets no result intent.
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void turnedClipsShowTheirCroppedAreas() throws Exception {
        TestDevice.drawn.clear();
        ClipSequenceInfo sequence = new ClipSequenceInfo();
        // 180 degrees: the crop reaches the right edge, where the frame's first columns are shown.
        TestDevice.addVideo("/sdcard/DCIM/180.mp4", 64, 36, 10, 180, 12, SequenceScreens.COLOURS[0], new int[] {41, 240, 110});
        // 270 degrees: the crop keeps the top rows, the frame's last columns.
        TestDevice.addVideo("/sdcard/DCIM/270.mp4", 64, 36, 10, 270, 52, new int[] {41, 240, 110}, SequenceScreens.COLOURS[1]);
        // Each row is rotation, width, height, crop start x, crop start y, crop end x and crop end
        // y: the 180 degree clip keeps columns 48 to 64 at full height, and the 270 degree clip
        // keeps columns 0 to 36 and rows 0 to 20.
        int[][] clips = {{180, 64, 36, 48, 0, 64, 36}, {270, 64, 36, 0, 0, 36, 20}};
        for (int[] c : clips) {
            ClipInfo clip = new ClipInfo();
            clip.setPath("/sdcard/DCIM/" + c[0] + ".mp4");
            clip.setRotation(c[0]);
            clip.setWidth(c[1]);
            clip.setHeight(c[2]);
            clip.setCropStartX(c[3]);
            clip.setCropStartY(c[4]);
            clip.setCropEndX(c[5]);
            clip.setCropEndY(c[6]);
            clip.setDuration(1000000);
            clip.setEndTime(1000000);
            sequence.addClip(clip);
        }
        sequence.layoutClips();
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("com.zalbenor.mediacreator.ORIENTATION", 1)
                .putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE", sequence)).setup().get();

        // From index 0 of drawn, a red frame must come before a green one: each turned clip shows
        // its cropped area.
        assertTrue(TestDevice.waitFor(() -> SequenceScreens.drawnInOrder(0, SequenceScreens::isRed, SequenceScreens::isGreen)));
        activity.findViewById(R.id.back).performClick();
    }

    @Test
    public void aPushAtTheSecondCutShowsBothClips() throws Exception {
        TestDevice.drawn.clear();
        // Three-second clips: longer than the two-second push, so clip three starts during clip two.
        Intent intent = SequenceScreens.sequence(PreviewActivity.class, 3, true, 3);
        ((ClipSequenceInfo) intent.getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE")).getClip(1)
                .setTransfer(new LeftPushTransfer("push"));
        // Clip two, the middle of three clips, now ends with a left push into clip three.
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();

        // Clip three comes in from the left while clip two goes out to the right.
        assertTrue(TestDevice.waitFor(() -> {
            // The playback thread adds to drawn while it is read, so the loop holds drawn's lock.
            synchronized (TestDevice.drawn) {
                for (Bitmap b : TestDevice.drawn) {
                    // Sampled at 1/8 and 7/8 of the width: blue at the left and green at the right
                    // must appear in the same frame.
                    int left = b.getPixel(b.getWidth() / 8, b.getHeight() / 2);
                    if (Color.blue(left) > 200 && Color.red(left) < 60
                            && SequenceScreens.isGreen(b.getPixel(b.getWidth() * 7 / 8, b.getHeight() / 2))) {
                        return true;
                    }
                }
                return false;
            }
        }));
        // Clip two's sound is left for clip three's, and the sequence goes on to the logo.
        assertTrue(TestDevice.waitFor(() -> SequenceScreens.drawnInOrder(0, c -> c == 0xff2196f3)));
        // Back ends playback so it does not run on after the test.
        activity.findViewById(R.id.back).performClick();
    }

    // Down and up at the same point and the same time, so the view gets a tap and not a drag.
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
