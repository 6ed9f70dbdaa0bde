/*
 * Exercises the font screen opened on SubtitleActivityTest's two-clip sequence. The tests check
 * the layout on a phone-size screen, scrub the film strip, add a text through the font bar, move
 * it and save it, keep the overlay's buttons on the text's corners, and hand the same overlay
 * bitmap twice to both renderers. Touches go through SubtitleActivityTest.touch. The activity's
 * player and editTextOverlay fields are read directly. Tests that leave playback running end with
 * stopAndReset.
 */
package com.zalbenor.mediacreator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.engine.FilterRenderer;
import com.zalbenor.mediacreator.engine.FrameRenderer;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.helper.FontInfo;
import com.zalbenor.mediacreator.widget.VideoFontSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestDevice.RecordingSurfaceView.class, TestDevice.TimedMediaExtractor.class})
public class VideoFontActivityTest {

    // Every activity test starts here, so the two-clip sequence is the only content these tests
    // see.
    private static VideoFontActivity start() {
        Intent intent = new Intent()
                .putExtra("com.zalbenor.mediacreator.ORIENTATION", 1)
                .putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE", SubtitleActivityTest.twoClipSequence());
        return Robolectric.buildActivity(VideoFontActivity.class, intent).setup().get();
    }

    // The qualifier gives a 360 by 640 dp screen, so the test checks the portrait layout at phone
    // size.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneScreenThePreviewPlaysAboveTheListAndFontButtons() throws Exception {
        VideoFontActivity activity = start();

        // The preview must have laid out with a height, and then at least one new frame must be
        // drawn into it.
        assertTrue(activity.findViewById(R.id.imageView).getHeight() > 0);
        int from = SequenceScreens.drawnCount();
        assertTrue(TestDevice.waitFor(() -> SequenceScreens.drawnCount() > from));
        int screen = activity.getWindow().getDecorView().getHeight();
        // at[1] is the view's top in screen coordinates, so top plus height at or under the decor
        // view's height means the list and the font bar lie fully on screen.
        for (int id : new int[] {R.id.fontFilterList, R.id.fontBar}) {
            int[] at = new int[2];
            activity.findViewById(id).getLocationOnScreen(at);
            assertTrue(at[1] + activity.findViewById(id).getHeight() <= screen);
        }
        activity.stopAndReset();
    }

    @Test
    public void aFontButtonAddsATextThatIsTypedMovedAndSaved() throws Exception {
        VideoFontActivity activity = start();

        // Pause with a tap on the preview, drag the film strip on to 1.2 s, then back at a
        // finger's pace: 2 px (40 ms, shorter than a frame) every 16 ms.
        View preview = activity.findViewById(R.id.imageView);
        VideoFontSeekBar strip = activity.findViewById(R.id.seekBar);
        // Playback must have started and moved the strip off 0, so that the down event on the
        // preview pauses a running player.
        assertTrue(TestDevice.waitFor(() -> activity.player.isStarted() && strip.getProgress() > 0));
        SubtitleActivityTest.touch(preview, MotionEvent.ACTION_DOWN, 10, 10);
        // Gives the pause time to take effect before the strip is touched.
        Thread.sleep(300);
        SubtitleActivityTest.touch(strip, MotionEvent.ACTION_DOWN, 300, 10);
        int at = 300;
        // Moving the finger left by 2 px each step advances the strip by about 40 ms, until the
        // progress reaches 1200.
        while (strip.getProgress() < 1200) {
            SubtitleActivityTest.touch(strip, MotionEvent.ACTION_MOVE, at -= 2, 10);
            Thread.sleep(16);
        }
        int forward = strip.getProgress();
        // Ten steps of 2 px to the right are 20 px, which is about 400 ms back. The check below
        // asks for more than 300, which leaves 100 ms for rounding.
        for (int i = 0; i < 10; i++) {
            SubtitleActivityTest.touch(strip, MotionEvent.ACTION_MOVE, at += 2, 10);
            Thread.sleep(16);
        }
        Thread.sleep(300);
        // Idling the main looper runs any posted updates, so the progress and the position text
        // read below are current.
        shadowOf(Looper.getMainLooper()).idle();
        int back = strip.getProgress();
        assertTrue(forward + " -> " + back, back < forward - 300);
        // The position text is formatTime of the progress in seconds, for example 800 ms as 0.8.
        assertEquals(activity.formatTime(back / 1000.0), ((TextView) activity.findViewById(R.id.postionText)).getText().toString());

        ((LinearLayout) activity.findViewById(R.id.fontBar)).getChildAt(0).performClick();
        ViewGroup overlay = activity.findViewById(R.id.editTextLayout);
        // Keeps the last EditText among the overlay's children. If there is none, text stays null
        // and the visibility check throws.
        EditText text = null;
        for (int i = 0; i < overlay.getChildCount(); i++) {
            if (overlay.getChildAt(i) instanceof EditText) {
                text = (EditText) overlay.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, text.getVisibility());
        text.setText("Hi");
        // The text's x before the move is the base for the 32 px shift below.
        float x = text.getX();
        // The move button is the last control added to the overlay.
        View move = overlay.getChildAt(overlay.getChildCount() - 1);
        // A down at x 5 and a move to x 37 on the move button drag it 32 px right, and the text
        // must shift by the same amount.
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
        // Times are kept in microseconds: the start is the strip's ms times 1000, and the end is
        // 4,000,000 µs (4 s) later. For example, back 800 gives 800000 and 4800000.
        assertEquals(back * 1000L, font.getStartTime());
        assertEquals(back * 1000L + 4000000, font.getEndTime());
        // The first button of the font bar carries this font file.
        assertEquals("fonts/hanzhenguangbiao.ttf", font.getFontPath());
        // The saved x is the text's new x over the overlay's width, for example 132 / 400 = 0.33.
        assertEquals((x + 32) / overlay.getWidth(), font.getXRatio(), 0.001);
    }

    @Test
    public void theControlsStayOnTheTextsCornersWhenItIsDraggedOrOpenedAgain() throws Exception {
        VideoFontActivity activity = start();
        ((LinearLayout) activity.findViewById(R.id.fontBar)).getChildAt(0).performClick();
        // The overlay's children: outline, text, then the close, confirm, resize and move buttons.
        ViewGroup overlay = activity.findViewById(R.id.editTextLayout);
        View text = overlay.getChildAt(1);
        View close = overlay.getChildAt(2);
        View move = overlay.getChildAt(5);
        // The buttons sit 16 dp out from the text's top-left corner. That is 16 px at density 1
        // and 48 px at density 3.
        float tag = 16 * activity.getResources().getDisplayMetrics().density;
        assertEquals(text.getX() - tag, close.getX(), 0.5);

        // A finger on the move button goes 10 px right three times; each event comes in the
        // button's own coordinates, which move with it.
        float x = text.getX();
        // i = 0 is the down at 200, and i = 1 to 3 are moves to 210, 220 and 230, so the finger
        // travels 30 px. Each location is made relative to where the button is at that moment.
        for (int i = 0; i <= 3; i++) {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 200 + 10 * i, 200, 0);
            event.setLocation(200 + 10 * i - move.getX(), 200 - move.getY());
            move.dispatchTouchEvent(event);
        }
        assertEquals(x + 30, text.getX(), 0.01);
        // After the drag, the close button must still be one tag to the left of the text.
        assertEquals(text.getX() - tag, close.getX(), 0.5);

        // A saved text opened where the preview does not start at the overlay's corner.
        FontInfo font = new FontInfo();
        font.setText("Hi");
        font.setStyle(FontInfo.FontStyle.FILL);
        // The ratios place the text at a fifth of the width and a tenth of the height.
        font.setXRatio(0.2f);
        font.setYRatio(0.1f);
        // Bounds that start at 40, 30 give the loaded position an offset. The checks below test
        // only that the close button follows the text by one tag on both axes, not where the text
        // lands.
        activity.editTextOverlay.setLayoutBounds(40, 30, overlay.getWidth(), overlay.getHeight());
        activity.editTextOverlay.loadFromFontInfo(font);
        assertEquals(text.getX() - tag, close.getX(), 0.5);
        assertEquals(text.getY() - tag, close.getY(), 0.5);
        activity.stopAndReset();
    }

    @Test
    public void aTextOverlayGivenAgainToMoveItStaysDrawableInThePreviewAndTheExport() {
        // One 4x4 bitmap is given twice to each renderer at a new position, as when a text is
        // moved, and it must not come out recycled either time.
        Bitmap text = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        FilterRenderer preview = new FilterRenderer();
        preview.setOverlay(0, 0, text);
        preview.setOverlay(8, 8, text);
        assertFalse(text.isRecycled());
        FrameRenderer export = new FrameRenderer();
        export.setOverlay(0, 0, text);
        export.setOverlay(8, 8, text);
        assertFalse(text.isRecycled());
    }
}
