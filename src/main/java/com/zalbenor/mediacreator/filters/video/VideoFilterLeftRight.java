/*
 * Mirror filter that reverses the pixel order of each row, giving a left-right flip. Pixels change
 * only when scale is 1 or more. applyToPixels returns true in every case, so applyToBitmap always
 * writes the array back.
 */
package com.zalbenor.mediacreator.filters.video;

import android.graphics.Bitmap;

/**
 * 左右镜像滤镜
 */
public class VideoFilterLeftRight implements IVideoFilter {
    private String title;

    public VideoFilterLeftRight(String title) {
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
            for (int y = 0;y<height;y++) {
                // Start offset of the row; each row is width entries long, so src must hold
                // width*height pixels.
                int xy = y * width;
                // Stopping at width/2 swaps each pair exactly once; swapping on to the end would
                // flip the row back. Width 5 swaps column 0 with 4 and 1 with 3, and leaves column
                // 2 in place.
                for (int x = 0; x<width / 2;x++) {
                    int c = src[xy + x];
                    src[xy + x] = src[xy + width - x - 1];
                    src[xy + width - x - 1] = c;
                }
            }
        }
        return true;
    }

    @Override
    public String getKey() {
        return "left_right";
    }

    @Override
    public void release() {

    }
}
