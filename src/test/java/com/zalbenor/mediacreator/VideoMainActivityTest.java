/*
 * Plays SequenceScreens' test sequences in the main editor and checks what reaches the screen and
 * the sound device. Frames collect in TestDevice.drawn and are matched by colour with
 * drawnInOrder. PCM is captured through ShadowAudioTrack listeners. open builds the activity and
 * keeps its controller in editor for lifecycle steps. @Before empties the drawn list under its
 * lock, and @After calls stopAndReset on the activity field, so every test must set that field.
 * The tests cover order and length, filters, fades, music mixing and volume, seeking, and the end
 * of engine threads on close.
 */
package com.zalbenor.mediacreator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestDevice.RecordingSurfaceView.class, TestDevice.TimedMediaExtractor.class})
public class VideoMainActivityTest {

    // stopPlayback dereferences this field after every test, so a test must assign it either
    // through open or directly.
    private VideoMainActivity activity;
    // The controller is kept so that a test can take the editor through pause, stop and back to
    // resume, as when returning from the music picker.
    private ActivityController<VideoMainActivity> editor;

    @Before
    public void clearDrawn() {
        // Locks the list itself, which is the same lock taken where the frames are read.
        synchronized (TestDevice.drawn) {
            TestDevice.drawn.clear();
        }
    }

    @After
    public void stopPlayback() {
        activity.stopAndReset();
    }

    private VideoMainActivity open(int clips, boolean withAudio) {
        editor = Robolectric.buildActivity(VideoMainActivity.class,
                SequenceScreens.sequence(VideoMainActivity.class, clips, withAudio)).setup();
        activity = editor.get();
        return activity;
    }

    /**
     * The PCM that the device's AudioTrack plays; in real time (8 kHz mono) each write takes as long
     * as its PCM lasts.
     */
    private static ByteArrayOutputStream recordPlayed(boolean realTime) {
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // The listener appends every buffer written to an AudioTrack. The lock on played pairs
        // with musicSamples and the reads in the seek test, which run on the test thread.
        ShadowAudioTrack.addAudioDataListener((track, pcm, format) -> {
            synchronized (played) {
                played.write(pcm, 0, pcm.length);
            }
            try {
                // 8 kHz mono with two bytes a sample is 16 bytes per ms, so a 1600-byte buffer
                // sleeps 100 ms, which holds the writer to real time.
                Thread.sleep(realTime ? pcm.length / 16 : 0);
            } catch (InterruptedException e) {
            }
        });
        return played;
    }

    // Clicks every child whose content description equals the label, and does nothing if none
    // matches.
    private static void click(LinearLayout bar, String label) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (label.equals(bar.getChildAt(i).getContentDescription())) {
                bar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void theSequencePlaysClipOneClipTwoThenTheLogo() throws Exception {
        VideoMainActivity activity = open(2, false);

        // Starting at index 0, a red frame, then a green one, then the logo's exact colour must
        // appear in that order.
        assertTrue(TestDevice.waitFor(() -> SequenceScreens.drawnInOrder(0, SequenceScreens::isRed,
                SequenceScreens::isGreen, c -> c == 0xff2196f3)));
        // Two one-second clips, then the two-second logo, 33 ms apart: 4066 ms.
        assertEquals(4066, ((SeekBar) activity.findViewById(R.id.seekBar)).getMax());
    }

    @Test
    public void aClipWhoseSoundReachesItsEndFirstStillPlaysAllItsFrames() throws Exception {
        Intent intent = SequenceScreens.sequence(VideoMainActivity.class, 2, false);
        // Three seconds of sound under the first one-second clip; the device takes it faster than
        // real time, so it reaches the clip's end long before the video.
        SequenceScreens.addPcm("/sdcard/clip0.mp4", new byte[48000]);
        activity = Robolectric.buildActivity(VideoMainActivity.class, intent).setup().get();

        // Once clip two's green is drawn, all of clip one's frames are in the list.
        assertTrue(TestDevice.waitFor(() -> SequenceScreens.drawnInOrder(0, SequenceScreens::isGreen)));
        int red = 0;
        // Counts frames with a red centre pixel. At least 8 shows that clip one went on drawing
        // after its sound ran out.
        synchronized (TestDevice.drawn) {
            for (Bitmap b : TestDevice.drawn) {
                red += SequenceScreens.isRed(b.getPixel(b.getWidth() / 2, b.getHeight() / 2)) ? 1 : 0;
            }
        }
        assertTrue("red frames " + red, red >= 8);
    }

    @Test
    public void theSoundOfAClipAfterASilentOnePlaysAndTheSequenceEnds() throws Exception {
        // Not real time: the listener never sleeps, so the sound is taken as fast as it is
        // written.
        ByteArrayOutputStream played = recordPlayed(false);
        Intent intent = SequenceScreens.sequence(VideoMainActivity.class, 2, false);
        // One second of sound under clip two, while clip one has none.
        SequenceScreens.addPcm("/sdcard/clip1.mp4", new byte[16000]);
        activity = Robolectric.buildActivity(VideoMainActivity.class, intent).setup().get();

        assertTrue(TestDevice.waitFor(() -> SequenceScreens.drawnInOrder(0, SequenceScreens::isRed,
                SequenceScreens::isGreen, c -> c == 0xff2196f3) && activity.player.isFinished()));
        // Exactly the 16000 bytes of clip two are played: nothing is dropped and nothing is added.
        assertEquals(16000, played.size());
    }

    public void afterTheSubtitleScreenTheLogoStillPlaysPastTheSubtitlesSpan() throws Exception {
        VideoMainActivity activity = open(2, false);
        activity.findViewById(R.id.font).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        SubtitleActivity subtitles = Robolectric.buildActivity(SubtitleActivity.class, edit.intent).setup().get();
        SubtitleActivityTest.addDialog(subtitles, "400", "1800", "1").findViewById(R.id.ok).performClick();
        subtitles.findViewById(R.id.save).performClick();
        shadowOf(activity).receiveResult(edit.intent, shadowOf(subtitles).getResultCode(), shadowOf(subtitles).getResultIntent());

        // Subtitles are drawn by position: the logo must keep its place after the clips (2066 ms on), past 1.8 s.
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        assertTrue(TestDevice.waitFor(() -> seekBar.getProgress() > 2500
                && SequenceScreens.drawnInOrder(SequenceScreens.drawnCount() - 2, c -> c == 0xff2196f3)));
    }

    @Test
    public void theGrayFilterGraysTheFramesNegativeReplacesItAndNoneRestoresThem() throws Exception {
        VideoMainActivity activity = open(2, false);
        activity.findViewById(R.id.effect).performClick();
        LinearLayout bar = activity.findViewById(R.id.effectButtonBar);

        // Counts the frames so far, so that only frames drawn after the click are checked.
        int from = SequenceScreens.drawnCount();
        click(bar, activity.getString(R.string.filter_gray));
        assertTrue(TestDevice.waitFor(() -> SequenceScreens.drawnInOrder(from, SequenceScreens::isGray)));

        // Negative alone turns the red clip cyan; stacked on Gray it would stay gray.
        int negative = SequenceScreens.drawnCount();
        click(bar, activity.getString(R.string.filter_negative));
        assertTrue(TestDevice.waitFor(() -> SequenceScreens.drawnInOrder(negative, SequenceScreens::isCyan)));

        int again = SequenceScreens.drawnCount();
        // The none button must bring back the clip's own red.
        click(bar, activity.getString(R.string.none));
        assertTrue(TestDevice.waitFor(() -> SequenceScreens.drawnInOrder(again, SequenceScreens::isRed)));
    }

    @Test
    public void eachEffectButtonShowsTheFirstClipThroughItsOwnFilter() throws Exception {
        VideoMainActivity activity = open(2, false);
        // The check runs on the effect panel's button bar.
        assertTrue(TestDevice.waitFor(() -> SequenceScreens.showsGrayAndNegative(activity.findViewById(R.id.effectButtonBar))));
    }

    @Test
    public void aFadeOnTheFirstSlotDimsClipOneIntoClipTwo() throws Exception {
        VideoMainActivity activity = open(2, false);
        activity.findViewById(R.id.transfer).performClick();
        // With two clips, the transfer panel opens; with one clip it stays hidden, as in the last
        // test.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.transferView).getVisibility());

        // The first clip's slot is current; choosing the fade plays the cut between the clips.
        int from = SequenceScreens.drawnCount();
        click(activity.findViewById(R.id.transferButtonBar), activity.getString(R.string.transfer_fadeout));
        // First a dimmed red (red between 20 and 180, no green), then a dimmed green. These are
        // frames taken mid-fade on each side of the cut.
        assertTrue(TestDevice.waitFor(() -> SequenceScreens.drawnInOrder(from,
                c -> Color.red(c) > 20 && Color.red(c) < 180 && Color.green(c) < 10,
                c -> Color.green(c) > 20 && Color.green(c) < 180 && Color.red(c) < 10)));
    }

    @Test
    public void aFadeOnASlowClipPlaysTheClipsEndIntoTheCut() throws Exception {
        // Three-second clips, the first at half speed: its fade-out is in its last half second.
        Intent intent = SequenceScreens.sequence(VideoMainActivity.class, 2, false, 3);
        ((ClipSequenceInfo) intent.getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE")).getClip(0).setSpeed(0.5);
        activity = Robolectric.buildActivity(VideoMainActivity.class, intent).setup().get();
        // Waits for a first frame, so the transfer panel opens while the sequence plays.
        assertTrue(TestDevice.waitFor(() -> SequenceScreens.drawnCount() > 0));
        activity.findViewById(R.id.transfer).performClick();

        int from = SequenceScreens.drawnCount();
        click(activity.findViewById(R.id.transferButtonBar), activity.getString(R.string.transfer_fadeout));
        // A single dimmed red frame after the click is enough to show the fade played at the end
        // of the slow clip.
        assertTrue(TestDevice.waitFor(() -> SequenceScreens.drawnInOrder(from,
                c -> Color.red(c) > 20 && Color.red(c) < 180 && Color.green(c) < 10)));
    }

    @Test
    public void thePickedMusicShowsItsTitleAndPlaysMixedAtTheSliderVolume() throws Exception {
        ByteArrayOutputStream played = recordPlayed(true);
        pickMusic(open(2, true));
        // Slider 75: three quarters music over the clip's silence, 384 * 0.75 = 288. The whole three
        // seconds of music play: under the clips' one second of sound each and under the logo.
        assertTrue(TestDevice.waitFor(() -> musicSamples(played) == 24000));

        // Clearing the music switches the title to the no-audio text.
        activity.findViewById(R.id.noAudio).performClick();
        assertEquals(activity.getString(R.string.current_no_audio), ((TextView) activity.findViewById(R.id.audioTitle)).getText().toString());
    }

    @Test
    public void thePickedMusicPlaysOverClipsWithoutSoundAndWhenTheSequencePlaysAgain() throws Exception {
        ByteArrayOutputStream played = recordPlayed(true);
        pickMusic(open(2, false));
        assertTrue(TestDevice.waitFor(() -> musicSamples(played) == 24000 && activity.player.isFinished()));
        // A tap after the end plays the sequence again, and 48000 means the three seconds of music
        // were played twice in full.
        PreviewActivityTest.tap(activity.findViewById(R.id.imageView));
        assertTrue(TestDevice.waitFor(() -> musicSamples(played) == 48000));
    }

    @Test
    public void afterAPausedSeekIntoAClipWithoutSoundTheMusicGoesOnFromTheTap() throws Exception {
        ByteArrayOutputStream played = recordPlayed(true);
        pickMusic(open(2, false));
        assertTrue(TestDevice.waitFor(() -> musicSamples(played) > 0));
        // The tap pauses playback, and the seek to 1500 ms lands in clip two, which has no sound.
        PreviewActivityTest.tap(activity.findViewById(R.id.imageView));
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1500, true);
        Thread.sleep(300);

        int from = musicSamples(played);
        PreviewActivityTest.tap(activity.findViewById(R.id.imageView));
        // More than 2000 new music samples is over a quarter second, played after the second tap
        // resumes.
        assertTrue(TestDevice.waitFor(() -> musicSamples(played) > from + 2000));
    }

    @Test
    public void musicPickedWhilePausedPlaysOverClipsWithoutSoundWhenTheEditorGoesOn() throws Exception {
        ByteArrayOutputStream played = recordPlayed(true);
        open(2, false);
        assertTrue(TestDevice.waitFor(() -> ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress() > 0));
        PreviewActivityTest.tap(activity.findViewById(R.id.imageView));
        assertTrue(TestDevice.waitFor(() -> activity.player.isPaused()));
        pickMusic(activity);
        // While paused, picking music writes no music samples.
        assertEquals(0, musicSamples(played));
        // Back from the picker, onStart goes on with the sequence.
        editor.pause().stop().restart().start().resume();
        // More than 4000 samples is over half a second of music after the editor resumes.
        assertTrue(TestDevice.waitFor(() -> musicSamples(played) > 4000));
    }

    @Test
    public void savedMusicOpensAtItsSliderPlaceAndKeepsItsVolume() {
        // Slider 57 saved 1 - 0.57, which is 0.43000000000000005.
        activity = Robolectric.buildActivity(VideoMainActivity.class,
                SequenceScreens.sequenceWithMusic(VideoMainActivity.class, 57)).setup().get();
        assertEquals(57, ((SeekBar) activity.findViewById(R.id.audioPower)).getProgress());
        // The stored volume is one minus the slider over 100, checked with a tolerance of 1e-9 for
        // the floating-point error.
        assertEquals(1.0 - 57 / 100.0, activity.clipSequence.getAudio().getVolume(), 1e-9);
    }

    /**
     * Picks a three-second music track (samples of 384) at slider 75 in the audio panel while the
     * sequence plays.
     */
    private void pickMusic(VideoMainActivity activity) throws Exception {
        // Waits until playback has moved, so the music is picked while the sequence plays.
        assertTrue(TestDevice.waitFor(() -> ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress() > 0));
        Uri row = SequenceScreens.addMusic("/sdcard/music.wav", "Song", (short) 384);
        activity.findViewById(R.id.audio).performClick();
        ((SeekBar) activity.findViewById(R.id.audioPower)).setProgress(75);
        activity.findViewById(R.id.audioSelect).performClick();
        // The picker intent is captured and answered with the row's Uri as data, without any
        // picker running.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(row));
        // The title shows current_audio followed by the track's name once the pick is handled.
        assertTrue(TestDevice.waitFor(() -> ((TextView) activity.findViewById(R.id.audioTitle)).getText().toString()
                .equals(activity.getString(R.string.current_audio) + "Song")));
    }

    /** The played samples of music at slider 75 over silence (288). */
    private static int musicSamples(ByteArrayOutputStream played) {
        synchronized (played) {
            byte[] pcm = played.toByteArray();
            int music = 0;
            // Reads little-endian 16-bit samples: the low byte is masked and the high byte is
            // shifted. For example, 0x20, 0x01 gives 288. A trailing odd byte is skipped, and only
            // samples of exactly 288 count as music.
            for (int i = 0; i + 1 < pcm.length; i += 2) {
                music += (pcm[i] & 0xff | pcm[i + 1] << 8) == 288 ? 1 : 0;
            }
            return music;
        }
    }

    @Test
    public void closingTheEditorEndsItsSoundPump() throws Exception {
        // A snapshot of the live threads, so that only threads started by this test are checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Closed right after it opened, then again after the sequence has played to its end.
        open(2, true).stopAndReset();
        activity.togglePlayback();
        assertTrue(TestDevice.waitFor(() -> SequenceScreens.drawnInOrder(0, c -> c == 0xff2196f3) && activity.player.isFinished()));
        activity.stopAndReset();

        // No new thread whose class lies in the engine package may remain alive. Threads of plain
        // Thread type do not match this check.
        assertTrue(TestDevice.waitFor(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t))
                .noneMatch(t -> t.getClass().getName().startsWith("com.zalbenor.mediacreator.engine."))));
    }

    @Test
    public void aDragShowsItsPointAndTheNextTapGoesOnFromThere() throws Exception {
        VideoMainActivity activity = open(2, false);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        TextView positionText = activity.findViewById(R.id.postionText);
        assertTrue(TestDevice.waitFor(() -> seekBar.getProgress() > 0));

        // Dragged to 1.5 s, into clip two (1.033 s to 2.033 s): its frame at 0.5 s shows, paused,
        // and the bar and the text keep the chosen point.
        seekBar.setProgress(1500);
        // The listener is called directly with fromUser true, as a drag would call it.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1500, true);
        // 1500 ms shows as 00:01.50, and the player must be paused.
        assertTrue(TestDevice.waitFor(() -> positionText.getText().toString().equals("00:01.50") && activity.player.isPaused()));
        assertEquals(1500, seekBar.getProgress());

        int from = SequenceScreens.drawnCount();
        PreviewActivityTest.tap(activity.findViewById(R.id.imageView));
        assertTrue(TestDevice.waitFor(() -> SequenceScreens.drawnInOrder(from, c -> c == 0xff2196f3)));
        // No red frame after the tap means playback went on from 1.5 s and did not restart at clip
        // one.
        assertFalse(SequenceScreens.drawnInOrder(from, SequenceScreens::isRed));
    }

    @Test
    public void aDragIntoATrimmedClipShowsTheFrameAtThatPoint() throws Exception {
        // One four-second clip, red up to 3 s and blue from there, trimmed to start at 1 s.
        Intent intent = SequenceScreens.sequence(VideoMainActivity.class, 1, false, 4);
        // 40 frames at 10 a second: the first 30 (3 s) use the first colour and the last 10 use
        // the third.
        int[][] frames = new int[40][];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = SequenceScreens.COLOURS[i < 30 ? 0 : 2];
        }
        TestDevice.addVideo("/sdcard/trimmed.mp4", 32, 18, 40, 0, frames);
        ClipInfo clip = ((ClipSequenceInfo) intent.getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE")).getClip(0);
        clip.setPath("/sdcard/trimmed.mp4");
        // The start time is in microseconds, so the trim is 1 s.
        clip.setStartTime(1000000);
        activity = Robolectric.buildActivity(VideoMainActivity.class, intent).setup().get();
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        assertTrue(TestDevice.waitFor(() -> seekBar.getProgress() > 0));

        // 2.2 s into the sequence is the clip's own 3.2 s.
        int from = SequenceScreens.drawnCount();
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2200, true);
        // Only a blue frame (blue over 200, green under 60) from after 3 s of the clip passes.
        assertTrue(TestDevice.waitFor(() -> activity.player.isPaused()
                && SequenceScreens.drawnInOrder(from, c -> Color.blue(c) > 200 && Color.green(c) < 60)));
    }

    @Test
    public void aPlayFromBetweenTwoClipsStartsNothingAndTheNextTapPlaysFromTheStart() throws Exception {
        VideoMainActivity activity = open(2, false);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        assertTrue(TestDevice.waitFor(() -> seekBar.getProgress() > 0));
        // Playback is stopped before seeking, so the seek lands in a stopped editor.
        activity.stopAndReset();
        // Clip one ends at 1 s and clip two starts at 1.033 s.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1010, true);
        Thread.sleep(300);

        activity.togglePlayback();
        // Playing from the gap between the clips starts nothing and leaves the player finished.
        assertTrue(activity.player.isFinished());
        int from = SequenceScreens.drawnCount();
        activity.togglePlayback();
        assertTrue(TestDevice.waitFor(() -> SequenceScreens.drawnInOrder(from, SequenceScreens::isRed)));
    }

    @Test
    public void afterAPausedSeekTheClipsSoundGoesOnFromTheChosenPoint() throws Exception {
        ByteArrayOutputStream played = recordPlayed(true);
        Intent intent = SequenceScreens.sequence(VideoMainActivity.class, 2, false, 2);
        // Two seconds of sound under clip one, each sample holding its time in milliseconds.
        byte[] pcm = new byte[32000];
        for (int i = 0; i < pcm.length; i += 2) {
            // Each sample holds i / 16, its time in ms, stored low byte then high byte. Byte 16000
            // holds 1000, and the last sample holds 1999.
            pcm[i] = (byte) (i / 16);
            pcm[i + 1] = (byte) (i / 16 >> 8);
        }
        SequenceScreens.addPcm("/sdcard/clip0.mp4", pcm);
        activity = Robolectric.buildActivity(VideoMainActivity.class, intent).setup().get();
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // Waits until 300 ms have played, then pauses and seeks to 1000 ms, inside clip one's
        // sound.
        assertTrue(TestDevice.waitFor(() -> seekBar.getProgress() > 300));
        PreviewActivityTest.tap(activity.findViewById(R.id.imageView));
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1000, true);
        Thread.sleep(300);

        // Bytes from here on are what plays after the resume.
        int from = played.size();
        PreviewActivityTest.tap(activity.findViewById(R.id.imageView));
        assertTrue(TestDevice.waitFor(() -> {
            synchronized (played) {
                byte[] after = played.toByteArray();
                // Waits until the last written sample is past 1500 ms, so enough has played after
                // the resume.
                return after.length > from + 1 && (after[after.length - 2] & 0xff | after[after.length - 1] << 8) > 1500;
            }
        }));
        byte[] after = played.toByteArray();
        int first = after[from] & 0xff | after[from + 1] << 8;
        // The first sample after the resume must stand between 1000 and 1149 ms, which is within
        // 150 ms after the chosen point.
        assertTrue("first " + first, first >= 1000 && first < 1150);
    }

    @Test
    public void theTransferTabWithOneClipShowsTheMessage() {
        VideoMainActivity activity = open(1, false);
        activity.findViewById(R.id.transfer).performClick();

        // With one clip, the latest dialog shows error_clip_less_two and the transfer panel stays
        // gone.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.error_clip_less_two),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.transferView).getVisibility());
    }
}
