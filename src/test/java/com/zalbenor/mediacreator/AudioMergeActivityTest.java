/*
 * Each case builds AudioMergeActivity from a SequenceScreens sequence intent, answers its pick
 * request with a MediaStore row, then taps save and reads the ClipSequenceInfo back from the
 * result intent. pick and done must run in that order on the same activity.
 */
package com.zalbenor.mediacreator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestDevice.RecordingSurfaceView.class, TestDevice.TimedMediaExtractor.class})
public class AudioMergeActivityTest {

    // The slider is set to 75 before the pick, so the saved volume is 1 - 75 / 100 = 0.25.
    private static AudioMergeActivity pick(Uri row) {
        AudioMergeActivity activity = Robolectric.buildActivity(AudioMergeActivity.class,
                SequenceScreens.sequence(AudioMergeActivity.class, 2, false)).setup().get();
        ((SeekBar) activity.findViewById(R.id.audioPower)).setProgress(75);
        activity.findViewById(R.id.audio).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The audio button must open an ACTION_PICK chooser; its answer carries only the row's Uri
        // as data.
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(row));
        return activity;
    }

    private static ClipSequenceInfo done(AudioMergeActivity activity) {
        activity.findViewById(R.id.save).performClick();
        // Save must finish with RESULT_OK before the sequence is read from the result extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (ClipSequenceInfo) shadowOf(activity).getResultIntent()
                .getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE");
    }

    @Test
    public void thePickedAudioShowsAndReturnsAtTheChosenVolumeAndClearDropsIt() throws Exception {
        Uri row = SequenceScreens.addMusic("/sdcard/music.wav", "Song", (short) 384);
        AudioMergeActivity activity = pick(row);
        // The title appears asynchronously; waitFor's return is not checked here, and the
        // assertion below does the checking.
        TestDevice.waitFor(() -> ((TextView) activity.findViewById(R.id.audioTitle)).getText().length() > 0);
        assertEquals(activity.getString(R.string.current_audio) + "Song",
                ((TextView) activity.findViewById(R.id.audioTitle)).getText().toString());
        ClipSequenceInfo sequence = done(activity);
        assertEquals("Song", sequence.getAudio().getLabel());
        assertEquals(0.25, sequence.getAudio().getVolume(), 1e-9);

        // A fresh activity picks the same row again, so the noAudio tap is what removes the audio.
        AudioMergeActivity cleared = pick(row);
        cleared.findViewById(R.id.noAudio).performClick();
        assertNull(done(cleared).getAudio());
    }

    @Test
    public void savedMusicOpensAtItsSliderPlaceAndKeepsItsVolume() {
        // Slider 57 saved 1 - 0.57, which is 0.43000000000000005.
        AudioMergeActivity activity = Robolectric.buildActivity(AudioMergeActivity.class,
                SequenceScreens.sequenceWithMusic(AudioMergeActivity.class, 57)).setup().get();
        assertEquals(57, ((SeekBar) activity.findViewById(R.id.audioPower)).getProgress());
        // A tolerance is needed because the slider-to-volume round trip works in floating point.
        assertEquals(1.0 - 57 / 100.0, done(activity).getAudio().getVolume(), 1e-9);
    }
}
