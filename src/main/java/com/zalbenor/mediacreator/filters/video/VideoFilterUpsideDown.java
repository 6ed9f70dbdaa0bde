/*
 * Flips a frame vertically once progress reaches 1.0, by swapping each row in the top half with
 * its mirror in the bottom half. applyToBitmap copies the bitmap into an array, calls
 * applyToPixels and writes the array back. Negative progress returns at once without touching the
 * pixels.
 */
package com.zalbenor.mediacreator.filters.video;

import android.graphics.Bitmap;

public class VideoFilterUpsideDown implements IVideoFilter {
    private String name;

    public VideoFilterUpsideDown(String name) {
        this.name = name;
    }

    @Override
    public void prepare(Bitmap sourceBitmap) {}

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

        // One-row buffers, each width long, used for the row swap at full progress.
        int[] topOriginalColors = new int[width];
        int[] bottomOriginalColors = new int[width];

        if (progress < 1.0) {
            int remainColorLevel = 255 - (int) (255 * progress);
            int[] remainColors = new int[width];

            for (int m = 0; m < remainColors.length; m++) {
                remainColors[m] = 0;
            }

            // Below full progress the pixels are left unchanged.
            for (int y = 0; y < height; y++) {
                int originalY = (int) ((y - y * progress) / (1.0 - 2 * progress));
            }
        } else {
            // Row m trades places with row height - m - 1. For height 5 this swaps row 0 with row
            // 4 and row 1 with row 3, and leaves middle row 2 in place.
            for (int m = 0; m < height / 2; m++) {
                System.arraycopy(colors, m * width, topOriginalColors, 0, width);
                System.arraycopy(
                    colors,
                    (height - m - 1) * width,
                    bottomOriginalColors,
                    0,
                    width);
                // Both rows are copied out before either is overwritten, so neither write reads a
                // row that has already been swapped.
                System.arraycopy(bottomOriginalColors, 0, colors, m * width, width);
                System.arraycopy(
                    topOriginalColors,
                    0,
                    colors,
                    (height - m - 1) * width,
                    width);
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
        return "upside_down";
    }

    @Override
    public void release() {}
}
