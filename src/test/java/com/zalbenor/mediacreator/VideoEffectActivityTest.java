/*
 * Drives the filter screen with intents built by SequenceScreens.sequence. It clicks filter
 * buttons by their content description, checks the frames the preview draws through conditions
 * handed to TestDevice.waitFor, and reads the ClipSequenceInfo result after save or back. The
 * @Config shadows stand in for the drawing surface and the media extractor during these runs.
 */
package com.zalbenor.mediacreator;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestDevice.RecordingSurfaceView.class, TestDevice.TimedMediaExtractor.class})
public class VideoEffectActivityTest {

    // Clicks every child whose content description equals the label. A label that matches nothing
    // clicks nothing and does not fail here, so the failure shows up later at the wait or at the
    // result check.
    private static void click(LinearLayout bar, String label) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (label.equals(bar.getChildAt(i).getContentDescription())) {
                bar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void chosenFiltersStackPlayAndReturnWithTheSequence() throws Exception {
        VideoEffectActivity activity = Robolectric.buildActivity(VideoEffectActivity.class,
                SequenceScreens.sequence(VideoEffectActivity.class, 2, false)).setup().get();
        LinearLayout bar = activity.findViewById(R.id.topButtonBar);

        // The frame count from before the click lets drawnInOrder look only at frames drawn after
        // it.
        int from = SequenceScreens.drawnCount();
        click(bar, activity.getString(R.string.filter_gray));
        assertTrue(TestDevice.waitFor(() -> SequenceScreens.drawnInOrder(from, SequenceScreens::isGray)));
        // Mosaic is clicked with no wait, and the save comes right after it.
        click(bar, activity.getString(R.string.filter_mosaic));
        activity.findViewById(R.id.save).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ClipSequenceInfo sequence = (ClipSequenceInfo) shadowOf(activity).getResultIntent()
                .getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE");
        // Two filters means that the gray and mosaic choices stack and do not replace each other.
        // The current filter is the one chosen last.
        assertEquals(2, sequence.getFilters().size());
        assertEquals(activity.getString(R.string.filter_mosaic), sequence.getCurrentFilter().getFilter().getTitle());

        // A second activity opened on a fresh sequence checks that leaving with back discards the
        // choice.
        VideoEffectActivity cancelled = Robolectric.buildActivity(VideoEffectActivity.class,
                SequenceScreens.sequence(VideoEffectActivity.class, 2, false)).setup().get();
        cancelled.findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        // Back sets RESULT_CANCELED and no result intent at all.
        assertNull(shadowOf(cancelled).getResultIntent());
    }

    @Test
    public void eachFilterButtonShowsTheFirstClipThroughItsOwnFilter() throws Exception {
        VideoEffectActivity activity = Robolectric.buildActivity(VideoEffectActivity.class,
                SequenceScreens.sequence(VideoEffectActivity.class, 2, false)).setup().get();
        assertTrue(TestDevice.waitFor(() -> SequenceScreens.showsGrayAndNegative(activity.findViewById(R.id.topButtonBar))));
        // Ends the preview's playback before the test returns.
        activity.stopAndReset();
    }

    @Test
    public void startedWithoutASequenceItOpensWithNoFiltersAndCloses() {
        // The intent carries only the orientation and no sequence extra.
        VideoEffectActivity activity = Robolectric.buildActivity(VideoEffectActivity.class,
                new Intent().putExtra("com.zalbenor.mediacreator.ORIENTATION", 1)).setup().get();
        // With no sequence, no filter buttons are added to the bar.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.topButtonBar)).getChildCount());
        activity.findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
