package com.zalbenor.mediacreator;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaExtractor;
import android.os.Looper;
import android.os.SystemClock;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.filters.video.VideoFilterGray;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.helper.FilterInfo;
import com.zalbenor.mediacreator.widget.SurfaceViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;

import java.lang.reflect.Proxy;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PreviewActivityTest.SizedSurfaceView.class, PreviewActivityTest.TimedExtractor.class})
public class PreviewActivityTest {

    /**
     * A two-clip sequence (red, then blue, 16x8, 20 frames each) with the gray filter, as the editor
     * sends it. The device's decoder takes one whole frame a buffer.
     */
    static ClipSequenceInfo grayTwoClipSequence() {
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(192, 192, (in, out) -> out.put(in)));
        ClipSequenceInfo sequence = new ClipSequenceInfo();
        String[] paths = {"/sdcard/DCIM/red.mp4", "/sdcard/DCIM/blue.mp4"};
        TestDevice.addVideo(paths[0], 16, 8, 20, 0, new int[] {81, 90, 240});
        TestDevice.addVideo(paths[1], 16, 8, 20, 0, new int[] {41, 240, 110});
        for (String path : paths) {
            ClipInfo clip = new ClipInfo();
            clip.setPath(path);
            clip.setWidth(16);
            clip.setHeight(8);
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
        TestDevice.drawn.clear();
        Intent intent = new Intent()
                .putExtra("com.zalbenor.mediacreator.ORIENTATION", 1)
                .putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE", grayTwoClipSequence());
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        View controls = activity.findViewById(R.id.fullscreen_content_controls);
        SurfaceViewLayout surface = activity.findViewById(R.id.imageView);

        assertTrue(TestDevice.waitFor(() -> activity.progressMillis > 500000));
        Bitmap frame = TestDevice.lastDrawn();
        int pixel = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
        assertTrue(Color.red(pixel) > 40);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.red(pixel), Color.blue(pixel));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, controls.getVisibility());

        tap(surface.getSurfaceView());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, controls.getVisibility());
        long paused = activity.progressMillis;
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(paused, activity.progressMillis);

        tap(surface.getSurfaceView());
        assertTrue(TestDevice.waitFor(() -> activity.progressMillis > paused));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, controls.getVisibility());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }

    /**
     * TestDevice's recording surface, whose holder also tells its frame (Robolectric's fake
     * holder gives null, which no device does; the sequence player sizes the subtitles by it).
     */
    @Implements(SurfaceView.class)
    public static class SizedSurfaceView extends TestDevice.RecordingSurfaceView {
        private SurfaceHolder sized;

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            if (sized == null) {
                SurfaceHolder recording = super.getHolder();
                sized = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class},
                        (proxy, method, args) -> method.getName().equals("getSurfaceFrame") ? new Rect(0, 0, 320, 180) : method.invoke(recording, args));
            }
            return sized;
        }
    }

    /**
     * Robolectric's extractor gives every sample the time 0; on a device the samples of
     * TestDevice's 10 fps tracks are 100 ms apart.
     */
    @Implements(MediaExtractor.class)
    public static class TimedExtractor extends ShadowMediaExtractor {
        private long sampleTimeUs = 0;

        @Implementation
        @Override
        protected boolean advance() {
            sampleTimeUs += 100000;
            return super.advance();
        }

        @Implementation
        protected long getSampleTime() {
            return sampleTimeUs;
        }
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
