/*
 * Greyscale filter using the plain mean of red, green and blue. A scale from 0 up to 1 blends each
 * channel toward that mean, a scale of 1 or more replaces the pixel with the full grey, and a
 * negative scale changes nothing. applyToPixels returns true in every case, so applyToBitmap
 * always writes the array back.
 */
package com.zalbenor.mediacreator.filters.video;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 灰度滤镜
 */
public class VideoFilterGray implements IVideoFilter {

    private String title;

    public VideoFilterGray(String title) {
        this.title = title;
    }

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
            int ta = 255-(int)(scale * 255);
            int tb = 255-ta;
            for(int i=0;i<src.length;) {
                int r = Color.red(src[i]);
                int g = Color.green(src[i]);
                int b = Color.blue(src[i]);
                int f = (r+g+b)/3;
                // Blend with ta + tb = 255 and >>8: pixel (200, 100, 0) has mean 100, and at scale
                // 0.5, ta 128 and tb 127 give (149, 99, 49). At scale 0 the >>8 still darkens
                // slightly, turning 255 into 254, and Color.rgb makes every result opaque.
                src[i] = Color.rgb((r*ta + f*tb)>>8, (g*ta + f*tb)>>8, (b*ta + f*tb)>>8);
                i++;
            }
        } else {
            for(int i=0;i<src.length;i++) {
                int f = (Color.red(src[i]) + Color.green(src[i]) + Color.blue(src[i]))/3;
                src[i] = Color.rgb(f,f,f);
            }

        }
        return true;
    }

    @Override
    public String getKey() {
        return "gray";
    }

    @Override
    public void release() {

    }
}
