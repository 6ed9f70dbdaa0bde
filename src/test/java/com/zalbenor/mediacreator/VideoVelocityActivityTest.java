/*
 * Drives the speed screen under Robolectric with a registered five-second clip. A swipe on the
 * speed control steps from 1X to 2X. The seek bar must then shrink to the playback length, and
 * save must return speed 2 with the source end time unchanged. A second test checks that a tap
 * pauses running playback and that both save and back leave the player stopped with the matching
 * result code.
 */
package com.zalbenor.mediacreator;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.helper.ClipInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestDevice.RecordingSurfaceView.class, TestDevice.TimedMediaExtractor.class})
public class VideoVelocityActivityTest {

    // Opens the speed screen for the clip through its intent extras and runs it up to the resumed
    // state.
    private static VideoVelocityActivity open(ClipInfo clip) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoVelocityActivity.class)
                .putExtra("com.zalbenor.mediacreator.ORIENTATION", 1)
                .putExtra("com.zalbenor.avguilder.VIDEO_CLIP", clip);
        return Robolectric.buildActivity(VideoVelocityActivity.class, intent).setup().get();
    }

    /** A five-second red clip, registered on the device. */
    private static ClipInfo fiveSecondClip() {
        TestDevice.addVideo("/sdcard/speed.mp4", 32, 18, 50, 0, new int[] {81, 90, 240});
        ClipInfo clip = new ClipInfo();
        clip.setPath("/sdcard/speed.mp4");
        // Five seconds in microseconds, which the seek bar shows as 5000 ms.
        clip.setDuration(5_000_000);
        clip.setWidth(32);
        clip.setHeight(18);
        return clip;
    }

    // Fails the test unless the screen finished with RESULT_OK, then gives back the clip it
    // returned.
    private static ClipInfo returned(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (ClipInfo) shadowOf(activity).getResultIntent().getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP");
    }

    @Test
    public void swipingTo2xReturnsSpeed2AndHalvesTheSeekBar() {
        ClipInfo clip = fiveSecondClip();

        VideoVelocityActivity activity = open(clip);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // At 1X the seek bar spans the whole clip in milliseconds, so 5_000_000 becomes 5000.
        assertEquals(5000, seekBar.getMax());

        // A swipe to the right on the speed bar steps from 1X to 2X.
        View spin = activity.findViewById(R.id.velocity);
        long now = SystemClock.uptimeMillis();
        // A swipe from x 20 to x 120 within 100 ms moves one step to the right.
        spin.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 10, 0));
        spin.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 120, 10, 0));
        // At 2X the bar shows playback time, 5000 / 2 = 2500.
        assertEquals(2500, seekBar.getMax());

        activity.findViewById(R.id.save).performClick();
        ClipInfo fast = returned(activity);
        assertEquals(2.0, fast.getSpeed(), 0);
        // The end time stays at 5_000_000, so speed changes how fast the clip plays, not which
        // part of the source it covers.
        assertEquals(5_000_000, fast.getEndTime());
    }

    @Test
    public void aTapOnThePicturePausesAndDoneOrCloseStopsThePlayer() throws Exception {
        // The clip is built once and reused for both screens.
        ClipInfo clip = fiveSecondClip();
        for (int button : new int[] {R.id.save, R.id.back}) {
            VideoVelocityActivity activity = open(clip);
            SeekBar seekBar = activity.findViewById(R.id.seekBar);
            // Waiting for progress above zero makes sure playback has begun before the tap, so the
            // pause has something to stop.
            assertTrue(TestDevice.waitFor(() -> seekBar.getProgress() > 0));
            long now = SystemClock.uptimeMillis();
            activity.findViewById(R.id.imageView).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            assertTrue(TestDevice.waitFor(() -> activity.player.isPaused()));

            activity.findViewById(button).performClick();
            assertFalse(activity.player.isPlaying());
            // Save must finish with RESULT_OK and back with RESULT_CANCELED, and both must leave
            // the player stopped.
            assertEquals(button == R.id.save ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        }
    }
}
