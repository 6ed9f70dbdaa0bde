/*
 * Drives the split screen under Robolectric. A six-second video is registered on TestDevice and
 * handed to the activity as a ClipInfo extra. A tap on the picture pauses playback. Progress
 * values are then fed straight to the strip's change listener, and split is pressed after each
 * one. A cut half a second in must be refused with a toast. Cuts at 2, 4 and 5 seconds must come
 * back on save as four clips whose bounds meet end to start.
 */
package com.zalbenor.mediacreator;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.widget.SurfaceViewLayout;
import com.zalbenor.mediacreator.widget.VideoScrollBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestDevice.RecordingSurfaceView.class)
public class VideoSplitActivityTest {

    @Test
    public void splitsAt2s4sAnd5sReturnThePartsInOrderAndASplitUnder1sFromAnEndIsRefused() throws Exception {
        TestDevice.addVideo("/sdcard/split.mp4", 32, 18, 60, 0, new int[] {41, 240, 110});
        ClipInfo clip = new ClipInfo();
        clip.setPath("/sdcard/split.mp4");
        // Durations are in microseconds, so 6_000_000 is six seconds. The strip's progress is in
        // milliseconds, so progress 2000 becomes the cut at 2_000_000.
        clip.setDuration(6_000_000);
        clip.setWidth(32);
        clip.setHeight(18);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSplitActivity.class)
                .putExtra("com.zalbenor.mediacreator.ORIENTATION", 1)
                .putExtra("com.zalbenor.avguilder.VIDEO_CLIP", clip);
        VideoSplitActivity activity = Robolectric.buildActivity(VideoSplitActivity.class, intent).setup().get();

        // A tap on the picture stops the clip, which is left to settle; then the film strip is
        // dragged to a time (its listener gets what a drag reports) and split is pressed.
        long now = SystemClock.uptimeMillis();
        ((SurfaceViewLayout) activity.findViewById(R.id.imageView)).getSurfaceView()
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(500);
        VideoScrollBar strip = activity.findViewById(R.id.seekBar);

        // Progress 500 is half a second from the start, which is under the one-second minimum, so
        // this split must be refused and the clip left whole.
        strip.getOnSeekBarChangeListener().onProgressChanged(null, 500, true);
        activity.findViewById(R.id.split).performClick();
        assertEquals("视频片段不能小于1秒", ShadowToast.getTextOfLatestToast());

        // Each of these cuts keeps at least one second to its neighbours. 5000 sits exactly one
        // second before the 6000 ms end, so a gap of exactly one second is accepted.
        for (int at : new int[] {2000, 4000, 5000}) {
            strip.getOnSeekBarChangeListener().onProgressChanged(null, at, true);
            activity.findViewById(R.id.split).performClick();
        }

        activity.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ClipSequenceInfo parts = (ClipSequenceInfo) shadowOf(activity).getResultIntent()
                .getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE");
        // The four parts are 0 to 2 s, 2 to 4 s, 4 to 5 s and 5 to 6 s, and each part's end is the
        // next part's start.
        long[] cuts = {0, 2_000_000, 4_000_000, 5_000_000, 6_000_000};
        assertEquals(4, parts.getClipCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(cuts[i], parts.getClip(i).getStartTime());
            assertEquals(cuts[i + 1], parts.getClip(i).getEndTime());
        }
    }
}
