/*
 * Drives SubtitleActivity and SubtitleItemActivity through Robolectric on the two-clip sequence
 * from twoClipSequence. It follows a subtitle from the add dialog, through the item editor, to the
 * saved sequence and the player's TextOverlayFilter. The helpers start the screen, fill in the add
 * dialog, fetch grid rows after letting the main looper run, and send raw touches. Drawn text
 * becomes visible through TextFillingCanvas, which is installed for the whole class, and thumbnail
 * reads are counted through TestDevice.TimedMediaExtractor in the one test that adds it. The last
 * tests call SubtitleItemActivity and SubtitlePathProcessor directly.
 */
package com.zalbenor.mediacreator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.animation.subtitle.SubtitlePathProcessor;
import com.zalbenor.mediacreator.filters.TextOverlayFilter;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.helper.FontInfo;
import com.zalbenor.mediacreator.media.VideoFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The canvas shadow applies to every test here, so any drawText(String, float, float, Paint) in
 * the app fills pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SubtitleActivityTest.TextFillingCanvas.class)
public class SubtitleActivityTest {

    /**
     * The legacy canvas draws no glyphs: this one fills each drawn text's box, at the canvas's last
     * translation, with the paint's colour, so a test can see where and in which colour text went.
     */
    @Implements(Canvas.class)
    public static class TextFillingCanvas extends ShadowLegacyCanvas {
        /**
         * super runs first, so the legacy canvas still records the call. x is taken as the text's
         * horizontal centre and y as its baseline. The box spans the measured width and runs from
         * ascent to descent, clipped to the bitmap. With translateX 10, x 50 and a 20-pixel width,
         * columns 50 through 69 are filled. Only the last translation is read, so any scaling or
         * rotation is ignored.
         */
        @Implementation
        @Override
        protected void drawText(String text, float x, float y, Paint paint) {
            super.drawText(text, x, y, paint);
            // targetBitmap, translateX and translateY are the legacy shadow's own fields, read by
            // reflection.
            Bitmap target = ReflectionHelpers.getField(this, "targetBitmap");
            float left = (float) ReflectionHelpers.getField(this, "translateX") + x - paint.measureText(text) / 2;
            float base = (float) ReflectionHelpers.getField(this, "translateY") + y;
            for (int i = (int) Math.max(0, left); i < Math.min(target.getWidth(), left + paint.measureText(text)); i++) {
                for (int j = (int) Math.max(0, base + paint.ascent()); j < Math.min(target.getHeight(), base + paint.descent()); j++) {
                    target.setPixel(i, j, paint.getColor());
                }
            }
        }
    }

    /** Two 6 s clips (red, blue) as VideoMainActivity sends them; 16x16 frames fit the decoder's 512-byte buffers. */
    static ClipSequenceInfo twoClipSequence() {
        // 60 frames at 10 fps make each clip 6 s long, the 6,000,000 µs duration set below.
        ClipSequenceInfo sequence = new ClipSequenceInfo();
        String[] paths = {"/sdcard/DCIM/a.mp4", "/sdcard/DCIM/b.mp4"};
        TestDevice.addVideo(paths[0], 16, 16, 60, 0, new int[] {81, 90, 240});
        TestDevice.addVideo(paths[1], 16, 16, 60, 0, new int[] {41, 240, 110});
        for (String path : paths) {
            ClipInfo clip = new ClipInfo();
            clip.setPath(path);
            clip.setWidth(16);
            clip.setHeight(16);
            clip.setDuration(6000000);
            clip.setEndTime(6000000);
            sequence.addClip(clip);
        }
        return sequence;
    }

    /**
     * The Intent names no component; buildActivity supplies it.
     */
    static SubtitleActivity start() {
        Intent intent = new Intent()
                .putExtra("com.zalbenor.mediacreator.ORIENTATION", 1)
                .putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE", twoClipSequence());
        return Robolectric.buildActivity(SubtitleActivity.class, intent).setup().get();
    }

    /**
     * Clicks the add button and fills in the latest dialog without confirming it, so the caller
     * chooses between ok and cancel.
     */
    static Dialog addDialog(SubtitleActivity activity, String start, String end, String count) {
        activity.findViewById(R.id.addBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.startUs)).setText(start);
        ((EditText) dialog.findViewById(R.id.endUs)).setText(end);
        ((EditText) dialog.findViewById(R.id.number)).setText(count);
        return dialog;
    }

    static View row(SubtitleActivity activity, int i) {
        // Lets posted work run for 100 ms before reading. getChildAt counts laid-out children,
        // which equals the row's position only while the grid shows its top, and it gives null
        // past the last child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((GridView) activity.findViewById(R.id.subtitle_gridview)).getChildAt(i);
    }

    static String rowText(View row) {
        return ((TextView) row.findViewById(R.id.item_text)).getText() + " " + ((TextView) row.findViewById(R.id.item_animation)).getText()
                + " " + ((TextView) row.findViewById(R.id.item_start)).getText() + " " + ((TextView) row.findViewById(R.id.item_end)).getText();
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same instant and no meta keys are held; the event goes
        // straight to the view, not through its window.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void addsEditsDeletesSavesAndTheSubtitleIsDrawnInItsColour() {
        SubtitleActivity activity = start();
        addDialog(activity, "0", "10000", "3").findViewById(R.id.ok).performClick();

        ClipSequenceInfo sequence = activity.clipSequence;
        assertEquals(3, sequence.getFonts().size());
        // The typed range reads as milliseconds. 10000 split three ways is 3333 each, truncated,
        // so the last end is 9999 and not 10000. Stored times are divided by 1000 here to compare
        // them.
        long[][] millis = {{0, 3333}, {3333, 6666}, {6666, 9999}};
        for (int i = 0; i < 3; i++) {
            assertEquals(millis[i][0], sequence.getFonts().get(i).getStartTime() / 1000);
            assertEquals(millis[i][1], sequence.getFonts().get(i).getEndTime() / 1000);
        }
        // The row shows seconds rounded to two places, so 6666 ms becomes 6.67.
        assertEquals("Text: None Animation: None Start: 3.33 End: 6.67", rowText(row(activity, 1)));

        // The second row's edit button opens SubtitleItemActivity with that subtitle.
        row(activity, 1).findViewById(R.id.editBtn).performClick();
        // Robolectric records the launch but starts nothing, so the test builds the item screen
        // itself from the recorded Intent.
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        SubtitleItemActivity item = Robolectric.buildActivity(SubtitleItemActivity.class, edit.intent).setup().get();
        // The item screen shows the start in milliseconds: 3333 for the second subtitle.
        assertEquals("3333", ((EditText) item.findViewById(R.id.startMs)).getText().toString());
        ((EditText) item.findViewById(R.id.textEdit)).setText("Hello");
        ((LinearLayout) item.findViewById(R.id.fontLayout)).getChildAt(5).performClick();
        ((Spinner) item.findViewById(R.id.fontSize)).setSelection(FontInfo.FontSize.BIG.ordinal());
        ((Spinner) item.findViewById(R.id.animationSpiner)).setSelection(1);
        // Colour picker: the ring's rightmost point is red, then the centre picks it.
        item.findViewById(R.id.colorButton).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View wheel = ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        DisplayMetrics display = item.getResources().getDisplayMetrics();
        // These sizes are the test's own reckoning of the wheel: 70% of the display width wide,
        // centred on centreX, with centreY worked out from half the display height. On a
        // 320-pixel-wide display, width is 224 and centreX is 112, and the first touch lands at
        // 112 + 112 * 0.7 - 25 = 165.4.
        int width = (int) (display.widthPixels * 0.7f);
        int centreX = width / 2;
        int centreY = ((int) (display.heightPixels * 0.5f) - 36) / 2 - 50;
        touch(wheel, MotionEvent.ACTION_DOWN, centreX + width / 2 * 0.7f - 25, centreY);
        touch(wheel, MotionEvent.ACTION_UP, centreX + width / 2 * 0.7f - 25, centreY);
        touch(wheel, MotionEvent.ACTION_DOWN, centreX, centreY);
        touch(wheel, MotionEvent.ACTION_UP, centreX, centreY);
        // The second tap, at the centre, confirms the colour and must close the picker.
        assertFalse(picker.isShowing());
        item.findViewById(R.id.save).performClick();

        // The item's result code and Intent are handed to the subtitle screen by hand, as
        // Robolectric does not deliver them by itself.
        shadowOf(activity).receiveResult(edit.intent, shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
        String animation = sequence.getFonts().get(1).getAnimation().getName();
        assertEquals("Text: Hello Animation: " + animation + " Start: 3.33 End: 6.67", rowText(row(activity, 1)));

        // Deleting the first row leaves the edited subtitle first, which is why the saved list is
        // read at index 0 below.
        row(activity, 0).findViewById(R.id.delBtn).performClick();
        assertEquals(2, ((GridView) activity.findViewById(R.id.subtitle_gridview)).getAdapter().getCount());

        activity.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ClipSequenceInfo saved = (ClipSequenceInfo) shadowOf(activity).getResultIntent()
                .getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE");
        FontInfo hello = saved.getFonts().get(0);
        assertEquals("Hello", hello.getText());
        // The expected red is the colour that the wheel touch picked.
        assertEquals(Color.RED, hello.getColor());
        assertEquals(FontInfo.FontSize.BIG, hello.getSize());
        assertEquals("fonts/huakang-shaonv.ttf", hello.getFontPath());
        assertEquals(FontInfo.FontStyle.STROKE, hello.getStyle());

        // The player's overlay for a frame at 5 s carries red text in the lower part of the frame;
        // at 2 s (no subtitle there any more) nothing is drawn.
        TextOverlayFilter overlay = new TextOverlayFilter();
        // Only the saved fonts are given to the overlay, and the edited one spans 3.33 to 6.67 s.
        overlay.setFonts(saved.getFonts());
        VideoFrame frame = new VideoFrame();
        frame.width = 320;
        frame.height = 180;
        frame.timestampUs = 5000000;
        // renderFonts supplies frame.bitmap, which is read next; the red pixels come from
        // TextFillingCanvas's filled boxes.
        overlay.renderFonts(frame);
        int red = 0;
        for (int y = 0; y < frame.height; y++) {
            for (int x = 0; x < frame.width; x++) {
                if (frame.bitmap.getPixel(x, y) == Color.RED) {
                    red++;
                    // frame.height / 2 is 90, so every red pixel must lie in rows 91 to 179.
                    assertTrue(y > frame.height / 2);
                }
            }
        }
        assertTrue(red > 0);
        frame.timestampUs = 2000000;
        overlay.renderFonts(frame);
        // At 2 s the deleted first subtitle would have shown; the pixel at (160, 144) must be
        // fully transparent.
        assertEquals(0, Color.alpha(frame.bitmap.getPixel(frame.width / 2, frame.height * 4 / 5)));
    }

    @Test
    public void anEndBeforeTheStartOrACountOfZeroIsRefusedAndAddsNothing() {
        SubtitleActivity activity = start();
        Dialog dialog = addDialog(activity, "5000", "3000", "1");
        // An end before the start is not kept: the field is replaced with 12033.
        assertEquals("12033", ((EditText) dialog.findViewById(R.id.endUs)).getText().toString());
        ((EditText) dialog.findViewById(R.id.number)).setText("0");
        // A typed 0 is turned back into 1, and a toast says why.
        assertEquals("1", ((EditText) dialog.findViewById(R.id.number)).getText().toString());
        assertEquals("字幕条数不能为0", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and adds no subtitle.
        assertEquals(0, activity.clipSequence.getFonts().size());
    }

    @Test
    @Config(shadows = TestDevice.TimedMediaExtractor.class)
    public void eachRowReadsItsThumbnailAndReleasesTheReader() {
        SubtitleActivity activity = start();
        // Counts the extractors on the first clip that are still open after start, so those the
        // screen itself holds are not charged to the rows.
        int open = Collections.frequency(TestDevice.TimedMediaExtractor.open, "/sdcard/DCIM/a.mp4");
        // The subtitles start at 0 and 5000 ms, both inside the first 6 s clip, so each row's
        // thumbnail comes from a.mp4.
        addDialog(activity, "0", "10000", "2").findViewById(R.id.ok).performClick();
        for (int i = 0; i < 2; i++) {
            assertTrue(((ImageView) row(activity, i).findViewById(R.id.item_image)).getDrawable() != null);
        }
        // An equal count means every extractor that a row opened was released.
        assertEquals(open, Collections.frequency(TestDevice.TimedMediaExtractor.open, "/sdcard/DCIM/a.mp4"));
    }

    @Test
    public void aZeroLengthTypedForASubtitleShorterThanAMillisecondIsRefused() {
        FontInfo font = new FontInfo();
        // Times are held in microseconds (the 3333 ms start above was stored as 3333 thousand), so
        // 500 is half a millisecond.
        font.setEndTime(500);
        SubtitleItemActivity item = Robolectric.buildActivity(SubtitleItemActivity.class,
                new Intent().putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SUBTITLE", font)).setup().get();
        EditText length = item.findViewById(R.id.durationMs);
        // Typing "00" asks for a zero length; the field shows it as 0, and the end time stays at
        // 500.
        length.setText("00");
        assertEquals("0", length.getText().toString());
        assertEquals(500, item.fontInfo.getEndTime());
    }

    @Test
    public void aSineMoveStartsAtItsStartPointAndEndsAtItsEndPoint() {
        float[] at = new float[2];
        // The anonymous Canvas keeps only the last translation, which is the point applyTransform
        // moved to.
        Canvas canvas = new Canvas() {
            @Override
            public void translate(float dx, float dy) {
                at[0] = dx;
                at[1] = dy;
            }
        };
        // From (0.2, 0.8) to (0.6, 0.3) on a 100 x 100 canvas: the horizontal move's sine is its y
        // (80 to 30), the vertical move's its x (20 to 60).
        SubtitlePathProcessor.MoveType[] types = {SubtitlePathProcessor.MoveType.SIN_HORIZONTAL, SubtitlePathProcessor.MoveType.SIN_VERTICAL};
        double[][] sine = {{80, 30}, {20, 60}};
        // One cycle and two cycles must both give the same endpoints.
        for (int cycles = 1; cycles <= 2; cycles++) {
            for (int t = 0; t < 2; t++) {
                for (int end = 0; end < 2; end++) {
                    // Time 0 and time 1000 of a 1000 duration are the move's first and last
                    // instants; the second argument is null.
                    new SubtitlePathProcessor(0.2, 0.8, 0.6, 0.3, cycles, types[t]).applyTransform(canvas, null, 100, 100, 1000 * end, 1000);
                    // at[1 - t] picks dy for the horizontal move and dx for the vertical one, the
                    // axis each move's sine runs on, within 0.01.
                    assertEquals(sine[t][end], at[1 - t], 0.01);
                }
            }
        }
    }
}
