/*
 * Opens the clip crop screen on a 64x48 clip whose crop covers 64x36, drags the crop frame by
 * sending touch events straight to the frame view, saves, and checks the ClipInfo that comes back
 * as the activity result. RecordingSurfaceView from TestDevice is registered as a Robolectric
 * shadow for the run.
 */
package com.zalbenor.mediacreator;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.helper.ClipInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestDevice.RecordingSurfaceView.class)
public class VideoClipActivityTest {

    @Test
    public void draggingTheFrameDownAndSavingReturnsTheMovedCrop() {
        // A 4:3 video with the import's 16:9 crop at its top: the frame can move down 12 px.
        TestDevice.addVideo("/sdcard/crop.mp4", 64, 48, 50, 0, new int[] {145, 54, 34});
        ClipInfo clip = new ClipInfo();
        clip.setPath("/sdcard/crop.mp4");
        clip.setDuration(5_000_000);
        clip.setWidth(64);
        clip.setHeight(48);
        // Only the crop's end is set and its start is left as ClipInfo's default; the asserts
        // below expect that start to be x 0.
        clip.setCropEndX(64);
        clip.setCropEndY(36);
        // The clip goes in as a Serializable extra, and the result is read back under the same
        // key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoClipActivity.class)
                .putExtra("com.zalbenor.mediacreator.ORIENTATION", 1)
                .putExtra("com.zalbenor.avguilder.VIDEO_CLIP", clip);
        // setup() takes the activity through create, start and resume, so the layout is inflated
        // and the handles are placed before any touch.
        VideoClipActivity activity = Robolectric.buildActivity(VideoClipActivity.class, intent).setup().get();

        // The container holds the frame, then the top-left, top-right, bottom-left and
        // bottom-right handles. Drag from inside the frame down by a sixth of its height (6 px
        // of the video).
        ViewGroup container = activity.findViewById(R.id.clipLayout);
        View frame = container.getChildAt(0);
        View topLeft = container.getChildAt(1);
        // The distance between the tops of the top-left and bottom-left handles is the frame's
        // height on screen. A sixth of it is 6 of the crop's 36 video pixels, whatever the view's
        // scale.
        float frameHeight = container.getChildAt(3).getY() - topLeft.getY();
        // The inner corner of the top-left handle is a point that lies inside the frame.
        float x = topLeft.getX() + topLeft.getWidth();
        float y = topLeft.getY() + topLeft.getHeight();
        long now = SystemClock.uptimeMillis();
        // All three events share one down time and use container coordinates. Only the y step of
        // frameHeight / 6 between the down and the move matters, and x stays fixed.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y + frameHeight / 6, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y + frameHeight / 6, 0));

        // The save click sets the result, and shadowOf reads the code and intent that were set.
        activity.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ClipInfo cropped = (ClipInfo) shadowOf(activity).getResultIntent().getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP");
        // Same size; the new top is truncated to a whole pixel of the video.
        assertEquals(0, cropped.getCropStartX());
        assertEquals(64, cropped.getCropEndX());
        // The height is still 36, so the frame moved and was not resized.
        assertEquals(36, cropped.getCropEndY() - cropped.getCropStartY());
        // The delta of 1 allows for truncation: a drag that maps to 5.9 video pixels stores 5.
        assertEquals(6, cropped.getCropStartY(), 1);
    }
}
