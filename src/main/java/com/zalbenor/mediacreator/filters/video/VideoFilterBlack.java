/*
 * Sketch-style filter that maps each pixel's mean brightness to one colour from a fixed level
 * table. applyToBitmap copies the bitmap into an int array, applyToPixels rewrites it in place,
 * and the array is written back because applyToPixels returns true for every scale. A scale of 1
 * or more replaces each pixel with its level colour, a scale from 0 up to 1 blends toward it, and
 * a negative scale leaves pixels unchanged.
 */
package com.zalbenor.mediacreator.filters.video;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 素描滤镜
 */
public class VideoFilterBlack implements IVideoFilter {

    private int[] levels;
    private int step;
    private String title;

    public VideoFilterBlack(String title, int[] levels) {
        this.title = title;
        this.levels = levels;
        // levels must hold 1 to 255 entries. An empty array divides by zero here, and more than
        // 255 entries gives step 0, which divides by zero in quantize. With 5 levels the step is
        // 51.
        this.step = 255/levels.length;
    }

    private int quantize(int val) {
        // With step 51, a value of 130 gives index 2, and 255 gives index 5, which is clamped to
        // the last level.
        int lv = val / this.step;
        if(lv<0) {
            lv = 0;
        } else if (lv >= levels.length) {
            lv = levels.length-1;
        }
        return levels[lv];
    }

    /**
     * 滤镜名称
     * @return 滤镜名称
     */
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void prepare(Bitmap src) {

    }

    @Override
    public boolean applyToBitmap(Bitmap src, long ts, double scale) {
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        if (applyToPixels(pixels, src.getWidth(), src.getHeight(), ts, scale)) {
            src.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
            return true;
        }
        return false;
    }

    @Override
    public boolean applyToPixels(int[] src, int width, int height, long ts, double scale) {
        if (scale < 0.0) {
            return true;
        }
        if (scale < 1.0) {
            // ta + tb is 255 and >>8 divides by 256; scale 0.5 gives ta 128, tb 127. Each channel
            // blends with the same channel of the level's colour.
            int ta = 255-(int)(scale * 255);
            int tb = 255-ta;
            for(int i=0;i<src.length;) {
                int r = Color.red(src[i]);
                int g = Color.green(src[i]);
                int b = Color.blue(src[i]);
                int f = quantize((r+g+b)/3);
                src[i] = Color.rgb(
                        (r*ta + Color.red(f)*tb)>>8,
                        (g*ta + Color.green(f)*tb)>>8,
                        (b*ta + Color.blue(f)*tb)>>8);
                i++;
            }
        } else {
            for(int i=0;i<src.length;i++) {
                // The level value becomes the pixel as it is, alpha included, so a level given as
                // the plain int 0 produces a transparent pixel.
                src[i] = quantize((Color.red(src[i]) + Color.green(src[i]) + Color.blue(src[i]))/3);
            }
        }
        return true;
    }

    @Override
    public String getKey() {
        return "black";
    }

    @Override
    public void release() {

    }
}
