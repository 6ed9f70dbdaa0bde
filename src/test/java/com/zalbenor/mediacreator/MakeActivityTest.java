/*
 * Runs the export screen against test codecs registered with Robolectric's ShadowMediaCodec, so
 * the written file can be read back as text. Each encoded video frame becomes one byte: 'G' for
 * gray, 'C' for colour, or '?' for a wrong size. Each audio buffer becomes an 'A'. setUp installs
 * the encoders; startExport adds a sound decoder, clip sound tracks and optional music, then
 * launches MakeActivity with the gray two-clip sequence. The counter fields are written by codec
 * callbacks on export threads and polled by the tests, while encodeMs and soundAfterFrames slow
 * those callbacks to set whether picture or sound runs ahead. The last test drives FrameRenderer
 * directly, without the activity.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.widget.TextView;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.engine.FrameBuffer;
import com.zalbenor.mediacreator.engine.FrameRenderer;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.media.MediaConfig;
import com.zalbenor.mediacreator.media.MediaWriter;
import com.zalbenor.mediacreator.widget.RoundProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MakeActivityTest {
    /** Pause of the device's video encoder per frame, in ms. */
    private volatile int encodeMs = 0;
    /** Frames and PCM bytes the device's encoders were given. */
    private volatile int videoFrames = 0;
    /**
     * Compared with exact PCM lengths, so every byte of sound handed to the encoder must arrive
     * once.
     */
    private int audioBytes = 0;
    /** The device's sound decoder starts once the video encoder has this many frames. */
    private int soundAfterFrames = 0;
    /** Music the sequence carries, as the audio panel sets it, when not null. */
    private byte[] music = null;

    /**
     * The device's encoders: one byte per video frame of the output size, 'G' when its chroma is
     * neutral (a gray frame), else 'C'; one 'A' per audio buffer. Robolectric's muxer writes these bytes to the file.
     */
    @Before
    public void setUp() {
        // Set before any activity starts so the export screen's service binding is in place during
        // setup(); tearDown clears it so other test classes are not affected.
        System.setProperty("robolectric.bindRealServices", "true");
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(4096, 16, (in, out) -> {
            if (in.hasRemaining()) {
                boolean gray = true;
                // Scans the last third of the frame, which in a w*h*3/2 frame is the w*h/2 chroma
                // bytes; a chroma value of 128 is neutral, so all 128 means a gray frame.
                for (int i = in.position() + in.remaining() * 2 / 3; i < in.limit(); i++) {
                    gray &= in.get(i) == (byte) 128;
                }
                // 16*8*3/2 = 192 bytes is one 16x8 frame, the sequence's output size; any other
                // size is written as '?', so a wrong output size shows up in the file.
                out.put((byte) (in.remaining() != 16 * 8 * 3 / 2 ? '?' : gray ? 'G' : 'C'));
                videoFrames++;
                // The pause comes after the frame is counted, so videoFrames already shows it
                // while the encoder is still busy.
                sleep(encodeMs);
            }
        }));
        // The audio encoder only counts bytes; its 'A' bytes let the tests see that sound was
        // interleaved with the frames.
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 16, (in, out) -> {
            if (in.hasRemaining()) {
                audioBytes += in.remaining();
                out.put((byte) 'A');
            }
        }));
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.bindRealServices");
    }

    /** The gray two-clip sequence; the first clipsWithSound clips have 2 s of (silent) 44.1 kHz stereo sound. */
    private MakeActivity startExport(int clipsWithSound) {
        ClipSequenceInfo sequence = PreviewActivityTest.grayTwoClipSequence();
        // The clips' sound track: 2,000,000 us of 44.1 kHz stereo.
        MediaFormat sound = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        sound.setLong(MediaFormat.KEY_DURATION, 2000000);
        // A pass-through sound decoder of four encoder buffers.
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(16384, 16384, (in, out) -> {
            // Holds each buffer until the video encoder has counted soundAfterFrames frames, for
            // at most 500 x 10 ms = 5 s; with the default of 0 it never waits.
            for (int i = 0; i < 500 && videoFrames < soundAfterFrames; i++) {
                sleep(10);
            }
            out.put(in);
        }));
        for (int i = 0; i < clipsWithSound; i++) {
            // 44100 samples x 2 channels x 2 bytes x 2 s = 44100*4*2 = 352,800 bytes per clip.
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(sequence.getClip(i).getPath()), sound, new byte[44100 * 4 * 2]);
        }
        if (music != null) {
            SequenceScreens.addPcm("/sdcard/music.wav", music);
            // 16000 bytes per second of music, so 16000 bytes give 16000*1,000,000/16000 =
            // 1,000,000 us.
            sequence.setAudio("/sdcard/music.wav", "Song", 0, music.length * 1000000L / 16000, 0.0);
        }
        Intent intent = new Intent()
                .putExtra("com.zalbenor.mediacreator.ORIENTATION", 1)
                .putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE", sequence);
        return Robolectric.buildActivity(MakeActivity.class, intent).setup().get();
    }

    @Test
    public void exportsTheSequenceToAnMp4AndSharesIt() throws Exception {
        // Only the first clip has sound.
        MakeActivity activity = startExport(1);
        RoundProgressBar ring = activity.findViewById(R.id.progressBar);

        // The share dialog appears only when the export has finished, so it marks the end of the
        // export.
        assertTrue(TestDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog));
        assertEquals(4033, (int) ReflectionHelpers.<Integer>getField(ring, "max"));
        // A finished export leaves the ring full, with progress equal to max.
        assertEquals(ReflectionHelpers.<Integer>getField(ring, "max"), ReflectionHelpers.<Integer>getField(ring, "progress"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.messageText);
        assertEquals(activity.getString(R.string.export_finished), message.getText().toString());

        ShadowDialog.getLatestDialog().findViewById(R.id.shareBtn).performClick();
        // The share button starts a chooser; the ACTION_SEND intent it wraps is read from
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(file.getPath().endsWith(".mp4"));
        // Two clips of 20 gray frames, then the 2-second logo: a frame every 33,333 us below 2 s.
        // The sound's samples come in between.
        String samples = new String(Files.readAllBytes(new File(file.getPath()).toPath()), "US-ASCII");
        // With the 'A's removed only the frames are left: 2 x 20 gray clip frames, then logo
        // frames at 0, 33,333, and so on up to 60 x 33,333 = 1,999,980 us, which makes 61 colour
        // frames.
        assertEquals("G".repeat(40) + "C".repeat(61), samples.replace("A", ""));
        assertTrue(samples.contains("A"));
    }

    @Test
    public void exportsTheWholeSoundOfEveryClip() throws Exception {
        // The sound is decoded only once the first clip's frames are encoded: its video ends first.
        soundAfterFrames = 20;
        startExport(2);

        assertTrue(TestDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog));
        // Both clips' 352,800 bytes must reach the encoder: 705,600 in all, even though the second
        // clip's sound is decoded after the first clip's video has ended.
        assertEquals(2 * 44100 * 4 * 2, audioBytes);
    }

    @Test
    public void exportsTheMusicOverClipsWithoutSound() throws Exception {
        // A second of 8 kHz mono music; the export writes it as 44.1 kHz stereo, each buffer
        // rounded down to whole samples. The frames take the time a device's encoder takes, so the
        // sound keeps ahead of the picture, as on a device.
        music = new byte[16000];
        // At 20 ms per frame the picture runs behind the sound.
        encodeMs = 20;
        startExport(0);

        assertTrue(TestDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog));
        // 8000 mono samples become 44100 stereo samples, 44100 x 2 x 2 = 176,400 bytes; the
        // 200-byte margin allows for each buffer being rounded down.
        assertEquals(16000 * 44100 / 8000 * 2, audioBytes, 200);
    }

    @Test
    public void backDuringTheExportStopsIt() throws Exception {
        encodeMs = 20;
        // Threads alive before the export, so the final check looks only at threads the export
        // started.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        MakeActivity activity = startExport(1);
        RoundProgressBar ring = activity.findViewById(R.id.progressBar);
        // Waits until the export has made progress, so back interrupts a running export.
        assertTrue(TestDevice.waitFor(() -> ReflectionHelpers.<Integer>getField(ring, "progress") > 0));

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(TestDevice.waitFor(() -> activity.serviceConnection.service.isFinished()));
        // A stopped export leaves the ring short of max, and no share dialog is shown.
        assertTrue(ReflectionHelpers.<Integer>getField(ring, "progress") < ReflectionHelpers.<Integer>getField(ring, "max"));
        assertNull(ShadowDialog.getLatestDialog());
        // No decoding, rendering or audio pump thread that the export started is left.
        assertTrue(TestDevice.waitFor(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t))
                .noneMatch(t -> t.getClass().getName().startsWith("com.zalbenor.mediacreator.engine."))));
    }

    @Test
    public void theExportRendererSizesItsFrameToEachOutputSize() {
        List<Integer> written = new ArrayList<>();
        FrameRenderer renderer = new FrameRenderer();
        // The sink only records each frame's byte count, which is enough to tell the output size.
        renderer.setSink(new MediaWriter() {
            @Override
            public synchronized void writeVideoFrame(byte[] nv12, long ptsUs) {
                written.add(nv12.length);
            }
        });
        // The same renderer set to a small output, then to a larger one.
        for (int width : new int[] {16, 32}) {
            MediaConfig output = new MediaConfig();
            output.width = width;
            output.height = width / 2;
            // The same renderer is resized between frames, which is what the test checks.
            renderer.setOutputSize(output);
            FrameBuffer frame = new FrameBuffer();
            renderer.prepareBuffer(frame);
            // A null input draws no clip, but prepareBuffer and drawFrame still produce one output
            // frame.
            renderer.drawFrame(null, frame, 0);
        }
        // NV12 takes w*h*3/2 bytes: 16x8 gives 192 and 32x16 gives 768, so the second frame must
        // use the new size.
        assertEquals(Arrays.asList(16 * 8 * 3 / 2, 32 * 16 * 3 / 2), written);
    }

    /**
     * Restores the interrupt flag so a stopped export thread still sees its interruption after the
     * codec callback returns.
     */
    private static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
