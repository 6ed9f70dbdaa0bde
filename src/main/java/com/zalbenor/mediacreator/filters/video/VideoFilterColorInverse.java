/*
 * Negative filter that inverts each pixel's red, green and blue and keeps its alpha. applyToBitmap
 * copies the pixels out, and applyToPixels changes them in place only when scale is 1 or more.
 * applyToPixels returns true in every case, so the array is always written back.
 */
package com.zalbenor.mediacreator.filters.video;

import android.graphics.Bitmap;

/**
 * 反色滤镜
 */
public class VideoFilterColorInverse implements IVideoFilter {
    private String title;

    public VideoFilterColorInverse(String title) {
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
        } else {
            for(int i=0;i<src.length;i++) {
                // XOR with 0xFFFFFF flips the three colour bytes and leaves the alpha byte alone:
                // 0xFF102030 becomes 0xFFEFDFCF.
                src[i] = 0xFFFFFF^src[i];
            }
        }
        return true;
    }

    @Override
    public String getKey() {
        return "color_inverse";
    }

    @Override
    public void release() {

    }
}
