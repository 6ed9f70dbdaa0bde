/*
 * Checks the transition screen and the transition effects. A two-clip sequence is opened and a
 * fade is chosen for the first slot. The test then checks that frames drawn afterwards are dimmed
 * red, that a tap pauses the player, and that save stops the player and returns the chosen
 * transfer by name. A second screen checks that back cancels and stops its player. The effect
 * classes are checked directly on small solid frames. A TransferRenderer with no next clip must
 * draw a frame without throwing.
 */
package com.zalbenor.mediacreator;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.engine.FilterRenderer;
import com.zalbenor.mediacreator.engine.FrameBuffer;
import com.zalbenor.mediacreator.engine.SinglePlayerEngine;
import com.zalbenor.mediacreator.engine.SourceRouter;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.media.MediaConfig;
import com.zalbenor.mediacreator.media.VideoFrame;
import com.zalbenor.mediacreator.transfer.IVideoTransfer;
import com.zalbenor.mediacreator.transfer.TransferRenderer;
import com.zalbenor.mediacreator.transfer.impl.FadeVideoTransfer;
import com.zalbenor.mediacreator.transfer.impl.HorizontalStretchTransfer;
import com.zalbenor.mediacreator.transfer.impl.VerticalStretchTransfer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestDevice.RecordingSurfaceView.class, TestDevice.TimedMediaExtractor.class})
public class VideoTransferActivityTest {

    @Test
    public void aFadeChosenForTheFirstSlotPlaysATapPausesAndSaveOrCloseStopsThePreview() throws Exception {
        VideoTransferActivity activity = Robolectric.buildActivity(VideoTransferActivity.class,
                SequenceScreens.sequence(VideoTransferActivity.class, 2, false)).setup().get();
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.linear)).getChildCount());
        LinearLayout bar = activity.findViewById(R.id.transferBar);

        // Counting the frames drawn so far lets the check below look only at frames drawn after
        // the fade is chosen.
        int from = SequenceScreens.drawnCount();
        // The transfer buttons are told apart by content description, so only the one whose
        // description is the fade-out string gets clicked.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (activity.getString(R.string.transfer_fadeout).equals(bar.getChildAt(i).getContentDescription())) {
                bar.getChildAt(i).performClick();
            }
        }
        // Clip 1 now fades out: its frames turn dim red.
        assertTrue(TestDevice.waitFor(() -> SequenceScreens.drawnInOrder(from,
                c -> Color.red(c) > 20 && Color.red(c) < 180 && Color.green(c) < 10)));
        SubtitleActivityTest.touch(activity.getSurfaceLayout().getSurfaceView(), MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(TestDevice.waitFor(() -> activity.player.isPaused()));
        activity.findViewById(R.id.save).performClick();
        // Save must stop playback before it returns, so the started flag is checked right after
        // the click.
        assertFalse(activity.player.isStarted());

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ClipSequenceInfo sequence = (ClipSequenceInfo) shadowOf(activity).getResultIntent()
                .getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE");
        assertEquals(activity.getString(R.string.transfer_fadeout), sequence.getClip(0).getTransfer().getName());

        // A fresh screen checks the close path: its player is running after setup, and back must
        // both cancel and stop it.
        VideoTransferActivity closed = Robolectric.buildActivity(VideoTransferActivity.class,
                SequenceScreens.sequence(VideoTransferActivity.class, 2, false)).setup().get();
        assertTrue(closed.player.isStarted());
        closed.findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
        assertFalse(closed.player.isStarted());
    }

    @Test
    public void fadeAndStretchesOpenOnTheIncomingClipInTheirSecondHalf() {
        // The same frame check runs on all three effects. Each one is named so that a failing
        // assertion says which effect failed.
        for (IVideoTransfer transfer : new IVideoTransfer[] {new FadeVideoTransfer("fade"),
                new HorizontalStretchTransfer("horizontal"), new VerticalStretchTransfer("vertical")}) {
            FrameBuffer shown = buffer(Color.RED);
            FrameBuffer incoming = buffer(Color.GREEN);
            // Just past the middle the incoming clip starts from black, and at the end it is whole.
            transfer.renderFrame(shown, incoming, transfer.getStartTime() + 1000);
            // Index 4 * 32 + 8 is row 4, column 8 of the 32-wide buffer, a pixel well inside the
            // picture.
            assertEquals(transfer.getName(), Color.BLACK, shown.pixels[4 * 32 + 8]);
            transfer.renderFrame(shown, incoming, transfer.getStartTime() * 2);
            assertEquals(transfer.getName(), Color.GREEN, shown.pixels[4 * 32 + 8]);
        }
    }

    // Builds a solid 32x18 frame whose buffer and region sizes agree, so the whole buffer counts
    // as picture.
    private static FrameBuffer buffer(int colour) {
        FrameBuffer buffer = new FrameBuffer();
        buffer.bufferWidth = buffer.region.width = 32;
        buffer.bufferHeight = buffer.region.height = 18;
        buffer.pixels = new int[32 * 18];
        Arrays.fill(buffer.pixels, colour);
        return buffer;
    }

    @Test
    public void aFrameAfterASwitchWithNoClipToComeIsDrawnAsItIs() throws Exception {
        // setNextEngine gets null, so no clip follows. The test has no assertions and passes as
        // long as switching and drawing a frame throw nothing.
        TransferRenderer transfer = new TransferRenderer();
        transfer.setRenderer(new FilterRenderer());
        SinglePlayerEngine engine = new SinglePlayerEngine();
        engine.setDecoder(new SourceRouter());
        ClipInfo last = new ClipInfo();
        last.setTransfer(new FadeVideoTransfer("fade"));
        transfer.setEngines(engine, last);
        transfer.setNextEngine(engine, null);

        transfer.switchClip(null);
        transfer.drawClip(null, new VideoFrame(), 0, new MediaConfig(), false);
    }
}
