package com.zalbenor.mediacreator;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.helper.FontInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestDevice.RecordingSurfaceView.class, TestDevice.TimedMediaExtractor.class})
public class VideoFontActivityTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneScreenThePreviewPlaysAboveTheListAndFontButtons() throws Exception {
        Intent intent = new Intent()
                .putExtra("com.zalbenor.mediacreator.ORIENTATION", 1)
                .putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE", SubtitleActivityTest.twoClipSequence());
        VideoFontActivity activity = Robolectric.buildActivity(VideoFontActivity.class, intent).setup().get();

        assertTrue(activity.findViewById(R.id.imageView).getHeight() > 0);
        int from = SequenceScreens.drawnCount();
        assertTrue(TestDevice.waitFor(() -> SequenceScreens.drawnCount() > from));
        int screen = activity.getWindow().getDecorView().getHeight();
        for (int id : new int[] {R.id.fontFilterList, R.id.fontBar}) {
            int[] at = new int[2];
            activity.findViewById(id).getLocationOnScreen(at);
            assertTrue(at[1] + activity.findViewById(id).getHeight() <= screen);
        }
        activity.stopAndReset();
    }

    @Test
    public void aFontButtonAddsATextThatIsTypedMovedAndSaved() throws Exception {
        Intent intent = new Intent()
                .putExtra("com.zalbenor.mediacreator.ORIENTATION", 1)
                .putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE", SubtitleActivityTest.twoClipSequence());
        VideoFontActivity activity = Robolectric.buildActivity(VideoFontActivity.class, intent).setup().get();

        // Pause with a tap on the preview, then move the font seek bar to 1 s.
        View preview = activity.findViewById(R.id.imageView);
        assertTrue(TestDevice.waitFor(() -> activity.player.isStarted()));
        SubtitleActivityTest.touch(preview, MotionEvent.ACTION_DOWN, 10, 10);
        Thread.sleep(300);
        activity.onProgressChanged(null, 1000, true);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        ((LinearLayout) activity.findViewById(R.id.fontBar)).getChildAt(0).performClick();
        ViewGroup overlay = activity.findViewById(R.id.editTextLayout);
        EditText text = null;
        for (int i = 0; i < overlay.getChildCount(); i++) {
            if (overlay.getChildAt(i) instanceof EditText) {
                text = (EditText) overlay.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, text.getVisibility());
        text.setText("Hi");
        float x = text.getX();
        // The move button is the last control added to the overlay.
        View move = overlay.getChildAt(overlay.getChildCount() - 1);
        SubtitleActivityTest.touch(move, MotionEvent.ACTION_DOWN, 5, 5);
        SubtitleActivityTest.touch(move, MotionEvent.ACTION_MOVE, 37, 5);
        assertEquals(x + 32, text.getX(), 0.01);

        activity.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ClipSequenceInfo saved = (ClipSequenceInfo) shadowOf(activity).getResultIntent()
                .getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE");
        assertEquals(1, saved.getFonts().size());
        FontInfo font = saved.getFonts().get(0);
        assertEquals("Hi", font.getText());
        assertEquals(1000000, font.getStartTime());
        assertEquals(5000000, font.getEndTime());
        assertEquals("fonts/hanzhenguangbiao.ttf", font.getFontName());
        assertEquals((x + 32) / overlay.getWidth(), font.getStrokeWidth(), 0.001);
    }
}
