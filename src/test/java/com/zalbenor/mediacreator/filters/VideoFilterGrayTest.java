/*
 * Checks pixel filters on tiny arrays. Gray at full scale must average the channels, at half scale
 * it must blend toward that average, and at a negative scale it must leave pixels alone. Sketch at
 * half scale must blend each channel toward the level colour that the average selects.
 */
package com.zalbenor.mediacreator.filters;

import android.graphics.Color;

import com.zalbenor.mediacreator.filters.video.VideoFilterBlack;
import com.zalbenor.mediacreator.filters.video.VideoFilterGray;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

public class VideoFilterGrayTest {

    @Test
    public void fullScaleAveragesChannelsAndPartialScaleBlends() {
        VideoFilterGray gray = new VideoFilterGray("gray");
        int[] full = {Color.rgb(200, 50, 50), Color.rgb(0, 0, 90)};
        // At scale 1.0 each channel becomes the integer mean: (200 + 50 + 50) / 3 = 100 and (0 + 0
        // + 90) / 3 = 30.
        assertTrue(gray.applyToPixels(full, 2, 1, 0, 1.0));
        assertArrayEquals(new int[] {Color.rgb(100, 100, 100), Color.rgb(30, 30, 30)}, full);

        int[] half = {Color.rgb(200, 50, 50)};
        gray.applyToPixels(half, 1, 1, 0, 0.5);
        // ta = 128, tb = 127: (200*128 + 100*127) >> 8 = 149, (50*128 + 100*127) >> 8 = 74
        assertArrayEquals(new int[] {Color.rgb(149, 74, 74)}, half);

        int[] untouched = {Color.rgb(1, 2, 3)};
        // A negative scale leaves the pixel as it was, yet the call still returns true.
        assertTrue(gray.applyToPixels(untouched, 1, 1, 0, -1));
        assertArrayEquals(new int[] {Color.rgb(1, 2, 3)}, untouched);
    }

    @Test
    public void sketchAtPartialScaleBlendsEachChannelWithItsLevelsColour() {
        VideoFilterBlack sketch = new VideoFilterBlack("sketch", new int[] {0, Color.rgb(60, 60, 60),
                Color.rgb(120, 120, 120), Color.rgb(180, 180, 180), Color.rgb(255, 255, 255)});
        int[] half = {Color.rgb(200, 50, 50)};
        sketch.applyToPixels(half, 1, 1, 0, 0.5);
        // Average 100 picks rgb(60, 60, 60): (200*128 + 60*127) >> 8 = 129, (50*128 + 60*127) >> 8 = 54
        assertArrayEquals(new int[] {Color.rgb(129, 54, 54)}, half);
    }
}
