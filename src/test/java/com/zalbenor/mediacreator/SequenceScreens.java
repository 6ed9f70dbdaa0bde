/*
 * Builds the Intent a sequence screen starts from and the device data behind it, then reads back
 * what the screens drew. sequence registers each clip's video, and optionally a silent PCM track,
 * with TestDevice before describing the clip in a ClipSequenceInfo, so every path the screen opens
 * already exists. sequenceWithMusic adds a MediaStore song and points the sequence's audio at it.
 * drawnCount and drawnInOrder read TestDevice.drawn under its lock, and the colour predicates
 * classify a centre pixel for them and for the filter-bar check.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaFormat;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.IntPredicate;

/**
 * What the sequence screens' tests share: a sequence of one-second clips (clip 1 red, clip 2
 * green, clip 3 blue) in the Intent those screens read, a MediaStore audio row with its PCM track, and the
 * device parts Robolectric lacks: sample times and seeks in the extractor, codec buffers of one
 * frame, and a surface holder that reports its frame.
 */
final class SequenceScreens {

    /**
     * NV12 {Y, U, V} triples for addVideo, indexed by clip number, so sequence can describe at
     * most three clips; a fourth would index past the array.
     */
    static final int[][] COLOURS = {{81, 90, 240}, {145, 54, 34}, {41, 240, 110}};

    private SequenceScreens() {
    }

    /** clips one-second clips, each with a silent 8 kHz mono track when withAudio is set. */
    static Intent sequence(Class<?> screen, int clips, boolean withAudio) {
        return sequence(screen, clips, withAudio, 1);
    }

    /** As sequence, with clips of the given length in seconds. */
    static Intent sequence(Class<?> screen, int clips, boolean withAudio, int seconds) {
        ClipSequenceInfo sequence = new ClipSequenceInfo();
        for (int i = 0; i < clips; i++) {
            String path = "/sdcard/clip" + i + ".mp4";
            // addVideo runs at 10 fps, so 10 * seconds frames last exactly seconds: seconds 2
            // gives 20 frames and a 2,000,000 µs track, matching the duration set on the clip
            // below.
            TestDevice.addVideo(path, 32, 18, 10 * seconds, 0, COLOURS[i]);
            if (withAudio) {
                // 8000 samples a second at two bytes each is 16000 bytes per second; a fresh array
                // is all zeros, which is silence.
                addPcm(path, new byte[16000 * seconds]);
            }
            ClipInfo clip = new ClipInfo();
            clip.setPath(path);
            // Times are in microseconds, and the end equals the duration, so the whole clip is
            // used.
            clip.setDuration(1000000L * seconds);
            clip.setEndTime(1000000L * seconds);
            clip.setWidth(32);
            clip.setHeight(18);
            clip.setCropEndX(32);
            clip.setCropEndY(18);
            sequence.addClip(clip);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("com.zalbenor.mediacreator.ORIENTATION", 1);
        intent.putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE", sequence);
        return intent;
    }

    /** As sequence (two clips), the sequence carrying music saved from the volume slider at slider. */
    static Intent sequenceWithMusic(Class<?> screen, int slider) {
        // The clips get no PCM track, which leaves the music added below as the only audio
        // registered for this sequence.
        Intent intent = sequence(screen, 2, false);
        ClipSequenceInfo sequence = (ClipSequenceInfo) intent.getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE");
        addMusic("/sdcard/music.wav", "Song", (short) 384);
        // The volume is the slider's complement: slider 30 gives 1.0 - 0.3 = 0.7. Start 0 and end
        // 3,000,000 µs cover the whole three-second track that addMusic makes.
        sequence.setAudio("/sdcard/music.wav", "Song", 0, 3000000, 1.0 - slider / 100.0);
        // The changed sequence is put back, so the Intent carries it whether or not the extra read
        // above was the stored object.
        return intent.putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE", sequence);
    }

    /** An 8 kHz mono 16-bit PCM track at path. */
    static void addPcm(String path, byte[] pcm) {
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 8000, 1);
        // Duration in µs at 16000 bytes per second, multiplied before dividing so it stays exact:
        // 48000 bytes give 3,000,000.
        format.setLong(MediaFormat.KEY_DURATION, pcm.length * 1000000L / 16000);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, pcm);
    }

    /**
     * A MediaStore audio row (id 1) for a three-second track at path whose samples are all
     * sample; returns the row's Uri, as the system picker would.
     */
    static Uri addMusic(String path, String title, short sample) {
        // 48000 bytes are 24000 16-bit samples, three seconds at 8 kHz, matching the 3000 ms in
        // the row below.
        byte[] pcm = new byte[48000];
        for (int i = 0; i < pcm.length; i += 2) {
            // Little-endian, low byte first: 384 is stored as 0x80 then 0x01.
            pcm[i] = (byte) sample;
            pcm[i + 1] = (byte) (sample >> 8);
        }
        addPcm(path, pcm);
        MatrixCursor row = new MatrixCursor(new String[] {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE});
        row.addRow(new Object[] {1, title, path, 3000, pcm.length});
        // Every MediaStore query now answers this single row, whatever its Uri or selection; the
        // appended id below matches its _ID of 1.
        TestDevice.mediaStore(row);
        return Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "1");
    }

    /**
     * Reads under the same lock that the recording canvas takes when it adds a bitmap.
     */
    static int drawnCount() {
        synchronized (TestDevice.drawn) {
            return TestDevice.drawn.size();
        }
    }

    /**
     * True when, from frame index from on, frames whose centre colours match each test appear in
     * that order.
     */
    static boolean drawnInOrder(int from, IntPredicate... tests) {
        synchronized (TestDevice.drawn) {
            // Greedy match: a frame can satisfy only the current test, frames in between are
            // ignored, and an empty tests list gives true. With tests isRed, isGreen over frames
            // red, red, green, the first red moves k to 1, the second red fails isGreen, and the
            // green makes k 2, so the result is true.
            int k = 0;
            for (int i = from; i < TestDevice.drawn.size() && k < tests.length; i++) {
                Bitmap b = TestDevice.drawn.get(i);
                if (tests[k].test(b.getPixel(b.getWidth() / 2, b.getHeight() / 2))) {
                    k++;
                }
            }
            return k == tests.length;
        }
    }

    /**
     * True when the filter bar's Gray and Negative buttons show the red first clip gray and cyan
     * (not the negative of a grayed frame).
     */
    static boolean showsGrayAndNegative(LinearLayout bar) {
        // Each picture is read at its centre. A button with no picture yields 0, which neither
        // isGray nor isCyan accepts, so a missing picture fails the check.
        return isGray(pictureCentre(bar, bar.getContext().getString(R.string.filter_gray)))
                && isCyan(pictureCentre(bar, bar.getContext().getString(R.string.filter_negative)));
    }

    /** The centre colour of the picture on the button labelled label in bar, 0 while it has none. */
    private static int pictureCentre(LinearLayout bar, String label) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The child's field named drawable is read by reflection for every child, before its
            // label is compared.
            Object picture = ReflectionHelpers.getField(bar.getChildAt(i), "drawable");
            if (label.equals(bar.getChildAt(i).getContentDescription()) && picture instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) picture).getBitmap();
                return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
            }
        }
        return 0;
    }

    static boolean isCyan(int c) {
        return Color.red(c) < 60 && Color.green(c) > 200 && Color.blue(c) > 200;
    }

    static boolean isRed(int c) {
        return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
    }

    static boolean isGreen(int c) {
        return Color.green(c) > 200 && Color.red(c) < 60 && Color.blue(c) < 60;
    }

    static boolean isGray(int c) {
        // Red above 40 rejects black, and with it the 0 that pictureCentre returns when it finds
        // no picture; the three channels must be exactly equal.
        return Color.red(c) > 40 && Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
    }
}
