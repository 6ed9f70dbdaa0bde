/*
 * Registers fake media with Robolectric's shadows and records what the app draws. addVideo lays
 * out NV12 frames and hands them to addTrack. addTrack registers the same bytes as an extractor
 * track, a pass-through video/avc decoder and the retriever's metadata, so the extractor, codec
 * and retriever all describe one file. mediaStore puts a content provider in place for MediaStore,
 * and waitFor turns the main looper until a condition holds. The two shadows record drawn bitmaps
 * in drawn and give extracted samples times derived from the byte read position.
 */
package com.zalbenor.mediacreator;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests give the app as the device: video files as tracks of known NV12 frames for
 * Robolectric's media shadows (with an extractor that gives samples their times and seeks), and
 * surfaces whose canvas keeps every bitmap drawn on it.
 */
public final class TestDevice {

    /** Bitmaps drawn on any surface since the last clear, in order. */
    public static final List<Bitmap> drawn = new ArrayList<>();

    private TestDevice() {
    }

    /**
     * Registers a video track at path: frames of size w x h at 10 fps, frame i filled with the NV12
     * colour yuv[i % yuv.length] ({Y, U, V}), and its metadata (duration, size, rotation).
     */
    public static void addVideo(String path, int w, int h, int frames, int rotation, int[]... yuv) {
        // An NV12 frame is w * h luma bytes followed by w * h / 2 interleaved U,V bytes: 32 x 18
        // gives 576 + 288 = 864.
        int frameSize = w * h * 3 / 2;
        byte[] samples = new byte[frameSize * frames];
        for (int i = 0; i < frames; i++) {
            // Colours cycle by frame: with two triples, even frames take the first and odd frames
            // the second.
            int[] c = yuv[i % yuv.length];
            int base = i * frameSize;
            for (int p = 0; p < w * h; p++) {
                samples[base + p] = (byte) c[0];
            }
            for (int p = w * h; p < frameSize; p += 2) {
                // Each U,V pair covers two pixels, with U at the even offset and V at the odd one.
                samples[base + p] = (byte) c[1];
                samples[base + p + 1] = (byte) c[2];
            }
        }
        addTrack(path, w, h, frames, rotation, samples);
    }

    /**
     * As addVideo, every frame with the columns before splitX (even) in left and the others in
     * right.
     */
    public static void addVideo(String path, int w, int h, int frames, int rotation, int splitX, int[] left, int[] right) {
        int frameSize = w * h * 3 / 2;
        byte[] samples = new byte[frameSize * frames];
        for (int p = 0; p < samples.length; p++) {
            // q is the offset within the frame. A luma byte takes its column from q, and a chroma
            // byte from its offset into the U,V plane, both modulo w.
            int q = p % frameSize;
            // An even splitX keeps each U and its V on the same side: with w 16 and splitX 8,
            // chroma bytes 6 and 7 go left and bytes 8 and 9 go right.
            int[] c = (q < w * h ? q : q - w * h) % w < splitX ? left : right;
            // Chroma offsets alternate between U (even, c[1]) and V (odd, c[2]).
            samples[p] = (byte) (q < w * h ? c[0] : c[1 + (q - w * h) % 2]);
        }
        addTrack(path, w, h, frames, rotation, samples);
    }

    private static void addTrack(String path, int w, int h, int frames, int rotation, byte[] samples) {
        int frameSize = w * h * 3 / 2;
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", w, h);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 10);
        // Duration in µs at 10 fps: 60 frames give 6,000,000.
        format.setLong(MediaFormat.KEY_DURATION, frames * 100_000L);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, 21);
        // A stride of w means the rows are packed with no padding.
        format.setInteger(MediaFormat.KEY_STRIDE, w);
        // TimedMediaExtractor takes this value as the size of one frame when it turns read
        // positions into times.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, frameSize);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, samples);
        // A pass-through decoder whose buffers hold one frame.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(frameSize, frameSize, (in, out) -> out.put(in)));
        DataSource source = DataSource.toDataSource(path);
        // The retriever's duration is in milliseconds: 60 frames give 6000.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(frames * 100));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(w));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(h));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(rotation));
    }

    /** Makes rows the device's MediaStore: every query of it answers them. */
    public static void mediaStore(MatrixCursor rows) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // The Uri, projection, selection and order are all ignored. Rewinding to before
                // the first row lets every query read the same rows from the start.
                rows.moveToPosition(-1);
                return rows;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** Runs the main looper until condition holds, for at most ten seconds. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is wall-clock time. An exception from the condition propagates, and a timeout
        // returns false.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            // The pause gives background threads time to work between checks.
            Thread.sleep(10);
        }
        return false;
    }

    public static Bitmap lastDrawn() {
        synchronized (drawn) {
            // Returns null when nothing has been drawn.
            return drawn.isEmpty() ? null : drawn.get(drawn.size() - 1);
        }
    }

    /**
     * A SurfaceView whose holder gives a canvas that records the bitmaps drawn on it, and tells its
     * frame (Robolectric's fake holder gives null, which no device does).
     */
    @Implements(SurfaceView.class)
    public static class RecordingSurfaceView extends ShadowSurfaceView {
        /**
         * There is one holder per shadowed view, and each lockCanvas call gives a fresh canvas.
         */
        private final SurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas() {
                    @Override
                    public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                        // Only this drawBitmap overload is recorded. The bitmap object itself is
                        // kept, so later changes to it show in drawn.
                        synchronized (drawn) {
                            drawn.add(bitmap);
                        }
                    }
                };
            }

            @Override
            public Rect getSurfaceFrame() {
                // The frame is a fixed 320 x 180, whatever the view's size.
                return new Rect(0, 0, 320, 180);
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    /**
     * Robolectric's extractor has no sample times (all 0) and no seek; these follow the read
     * position: one frame of KEY_MAX_INPUT_SIZE bytes per 1/KEY_FRAME_RATE s for video, 16-bit
     * PCM bytes for audio.
     */
    @Implements(MediaExtractor.class)
    public static class TimedMediaExtractor extends ShadowMediaExtractor {
        /** The paths of the extractors given a source and not released, one entry each. */
        public static final List<String> open = Collections.synchronizedList(new ArrayList<>());
        private String path;

        @Implementation
        @Override
        protected void setDataSource(String path) {
            super.setDataSource(path);
            // Only the String overload of setDataSource adds to open.
            open.add(this.path = path);
        }

        @Implementation
        protected void release() {
            // List.remove takes out only the first matching entry, so other open extractors on the
            // same path stay counted.
            open.remove(path);
            path = null;
        }

        private long bytesPerSecond(MediaFormat f) {
            // For video, one frame of KEY_MAX_INPUT_SIZE bytes per frame, so 864 * 10 = 8640 bytes
            // a second for 32 x 18. For audio, two bytes per sample per channel, so 2 * 1 * 8000 =
            // 16000.
            return f.getString(MediaFormat.KEY_MIME).startsWith("video/")
                    ? (long) f.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) * f.getInteger(MediaFormat.KEY_FRAME_RATE)
                    : 2L * f.getInteger(MediaFormat.KEY_CHANNEL_COUNT) * f.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        }

        private int[] positions() {
            // The base shadow's per-track byte read positions, read by reflection; seekTo writes
            // into this same array to move the read position.
            return ReflectionHelpers.getField(this, "trackSampleReadPositions");
        }

        @Implementation
        protected long getSampleTime() {
            int track = ReflectionHelpers.getField(this, "selectedTrackIndex");
            // Converts bytes to µs: video read up to byte 1728 gives 1728 * 1000000 / 8640 =
            // 200000.
            return positions()[track] * 1000000L / bytesPerSecond(getTrackFormat(track));
        }

        @Implementation
        protected void seekTo(long timeUs, int mode) {
            int track = ReflectionHelpers.getField(this, "selectedTrackIndex");
            // No track selected, as in a clip without sound: nothing moves.
            if (track < 0) {
                return;
            }
            MediaFormat f = getTrackFormat(track);
            // Positions round down to a whole frame for video, or to a whole 16-bit sample for
            // audio.
            long unit = f.getString(MediaFormat.KEY_MIME).startsWith("video/") ? f.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 2;
            // The mode is ignored. Seeking 32 x 18 video to 250000 µs gives 2160 bytes, which
            // rounds down to 1728: frame 2, at 200000 µs.
            positions()[track] = (int) (timeUs * bytesPerSecond(f) / 1000000L / unit * unit);
        }
    }
}
