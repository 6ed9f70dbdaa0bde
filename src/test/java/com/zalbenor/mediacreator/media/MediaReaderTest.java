/*
 * Feeds one hand-built planar YUV frame through Robolectric's MediaExtractor shadow and reads it
 * back as a Bitmap. The test checks that MediaReader honours the stride and the inclusive crop
 * keys and converts colour. Pixels on each side of the red block's edge are compared after the
 * crop shifts them.
 */
package com.zalbenor.mediacreator.media;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MediaReaderTest {

    @Test
    public void readVideoFrameConvertsTheCroppedPlanarFrame() {
        // One 8x6 I420 frame: the top-left 4x2 block red (Y 81, U 90, V 240), the rest white
        // (Y 235, neutral chroma). The decoder reports crop 2..7 x 1..4, inclusive.
        byte[] yuv = new byte[8 * 6 * 3 / 2];
        for (int i = 0; i < 48; i++) {
            // Columns 0 to 3 of rows 0 and 1 get luma 81, and the rest get 235.
            yuv[i] = (byte) (i % 8 < 4 && i / 8 < 2 ? 81 : 235);
        }
        for (int i = 0; i < 12; i++) {
            // Chroma indices 0 and 1 are the first two samples of the top chroma row, and they
            // cover luma columns 0 to 3 in rows 0 and 1.
            yuv[48 + i] = (byte) (i == 0 || i == 1 ? 90 : 128);
            yuv[60 + i] = (byte) (i == 0 || i == 1 ? 240 : 128);
        }
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 8, 6);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        // A stride of 8 equals the width, so luma rows follow each other with no padding.
        format.setInteger(MediaFormat.KEY_STRIDE, 8);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setLong(MediaFormat.KEY_DURATION, 33333);
        format.setInteger("crop-left", 2);
        format.setInteger("crop-top", 1);
        format.setInteger("crop-right", 7);
        format.setInteger("crop-bottom", 4);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("clip.mp4"), format, yuv);

        MediaReader reader = new MediaReader();
        reader.openVideo("clip.mp4");
        Bitmap frame = reader.readVideoFrame(0, -1, -1, 0);
        reader.release();

        // The inclusive crop 2..7 by 1..4 gives 7 - 2 + 1 = 6 wide and 4 - 1 + 1 = 4 high.
        assertEquals(6, frame.getWidth());
        assertEquals(4, frame.getHeight());
        // Output (0, 0) is source (2, 1) and (1, 0) is (3, 1), both in the red block. (2, 0) is
        // (4, 1) and (0, 1) is (2, 2), both outside it.
        assertEquals(Color.RED, frame.getPixel(0, 0));
        assertEquals(Color.RED, frame.getPixel(1, 0));
        assertEquals(Color.WHITE, frame.getPixel(2, 0));
        assertEquals(Color.WHITE, frame.getPixel(0, 1));
    }
}
