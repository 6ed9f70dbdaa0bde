/*
 * Blends each frame with a mask image handed to prepare, using an overlay-style formula on each
 * channel. applyToBitmap copies the bitmap's pixels into an array, runs applyToPixels on it, and
 * writes the array back when that returns true. applyToPixels scales the mask to the frame size
 * when needed and keeps the scaled copy between calls. prepare therefore has to run before any
 * frame is changed; with no mask the pixels stay as they are.
 */
package com.zalbenor.mediacreator.filters.video;

import android.graphics.Bitmap;
import android.graphics.Color;

public class VideoFilterLightLeak implements IVideoFilter {
    /**
     * Marked transient, so Java serialization skips both bitmaps; maskBitmap holds sourceBitmap
     * scaled to the last frame size.
     */
    private transient Bitmap sourceBitmap = null;
    private transient Bitmap maskBitmap = null;
    private String name;

    private void scaleMask(int w, int h) {
        if (sourceBitmap != null) {
            // Rescales only when the size changes, so a run of equal-sized frames reuses one
            // scaled mask.
            if (maskBitmap == null
                || maskBitmap.getWidth() != w
                || maskBitmap.getHeight() != h) {
                maskBitmap = Bitmap.createScaledBitmap(sourceBitmap, w, h, false);
            }
        }
    }

    public VideoFilterLightLeak(String name) {
        this.name = name;
    }

    @Override
    public void prepare(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    @Override
    public boolean applyToBitmap(Bitmap bitmap, long time, double progress) {
        int[] colors = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(colors, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (applyToPixels(colors, bitmap.getWidth(), bitmap.getHeight(), time, progress) == true) {
            bitmap.setPixels(
                colors,
                0,
                bitmap.getWidth(),
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight());
            return true;
        }
        return false;
    }

    @Override
    public boolean applyToPixels(int[] colors, int width, int height, long time, double progress) {
        if (progress < 0.0) return true;

        scaleMask(width, height);

        // Reached when no source was given; returning true still makes applyToBitmap write back
        // the unchanged pixels.
        if (maskBitmap == null) return true;

        int[] maskColors = new int[width * height];
        maskBitmap.getPixels(maskColors, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int base_r = Color.red(colors[x + y * width]);
                int base_g = Color.green(colors[x + y * width]);
                int base_b = Color.blue(colors[x + y * width]);

                int mask_r = Color.red(maskColors[x + y * width]);
                int mask_g = Color.green(maskColors[x + y * width]);
                int mask_b = Color.blue(maskColors[x + y * width]);

                // Base channels up to 128 are multiplied by the mask and lighter ones are
                // screened. Base 64 with mask 200 gives 64*200/128 = 100; base 200 with mask 100
                // gives 255 - 55*155/128 = 189.
                int r2 =
                    base_r <= 128 ? base_r * mask_r / 128 : 255 - (255 - base_r) * (255 - mask_r) / 128;
                int g2 =
                    base_g <= 128 ? base_g * mask_g / 128 : 255 - (255 - base_g) * (255 - mask_g) / 128;
                int b2 =
                    base_b <= 128 ? base_b * mask_b / 128 : 255 - (255 - base_b) * (255 - mask_b) / 128;

                r2 = Math.min(255, Math.max(0, r2));
                g2 = Math.min(255, Math.max(0, g2));
                b2 = Math.min(255, Math.max(0, b2));

                // Color.rgb sets alpha to 255, so any source alpha is replaced by full opacity.
                colors[x + y * width] = Color.rgb(r2, g2, b2);
            }
        }
        return true;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getKey() {
        return "light_leak_mask";
    }

    @Override
    public void release() {}
}
