/*
 * Pixelates a frame by filling square blocks of blockSize pixels, each with the colour of its
 * centre pixel. Whole blocks are filled first. Then come the leftover strip of rows at the bottom,
 * the leftover strip of columns at the right, and the corner where the two meet, each sampled from
 * the centre of its own area. No pass samples a pixel that an earlier pass has overwritten, so
 * every colour comes from the original frame. applyToBitmap wraps applyToPixels by reading the
 * bitmap into an array and writing it back.
 */
package com.zalbenor.mediacreator.filters.video;

import android.graphics.Bitmap;

public class VideoFilterMosaic implements IVideoFilter {
    private String name;
    /**
     * Edge length of a block in pixels; it must not be zero, because applyToPixels divides by it
     * and would throw ArithmeticException.
     */
    private int blockSize;

    public VideoFilterMosaic(String name, int blockSize) {
        this.name = name;
        this.blockSize = blockSize;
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
        // Counts of whole blocks across and down; for width 10 and blockSize 4, bx is 2, covering
        // columns 0 to 7.
        int bx = width / blockSize;
        int by = height / blockSize;

        for (int i = 0; i < bx; i++) {
            for (int j = 0; j < by; j++) {
                int color = 0;
                // Centre of block i, j; with blockSize 4, block 1 samples column 6.
                int color_x = i * blockSize + blockSize / 2;
                int color_y = j * blockSize + blockSize / 2;

                color = colors[color_x + color_y * width];

                for (int m = i * blockSize; m < i * blockSize + blockSize; m++) {
                    for (int n = j * blockSize; n < j * blockSize + blockSize; n++) {
                        int ofs = m + n * width;
                        colors[ofs] = color;
                    }
                }
            }
        }

        /**
         * remaining rows at the bottom
         */
        if (blockSize * by < height) {

            // The strip's sample row is the middle of the leftover rows: with height 10 and
            // blockSize 4, rows 8 and 9 are left and row 9 is sampled.
            int left_height = height - blockSize * by;
            int color_y = by * blockSize + left_height / 2;

            for (int i = 0; i < bx; i++) {
                int color = 0;
                int color_x = i * blockSize + blockSize / 2;
                color = colors[color_x + color_y * width];
                for (int y = i * blockSize; y < i * blockSize + blockSize; y++) {
                    // Here y walks columns and x walks rows, so y + x * width still addresses
                    // column y of row x; the corner fill below uses the same naming.
                    for (int x = by * blockSize; x < by * blockSize + left_height; x++) {
                        colors[y + x * width] = color;
                    }
                }
            }
        }
        if (blockSize * bx < width) {

            int left_width = width - blockSize * bx;
            int color_x = bx * blockSize + left_width / 2;

            for (int i = 0; i < by; i++) {
                int color = 0;
                int color_y = i * blockSize + blockSize / 2;
                color = colors[color_x + color_y * width];
                for (int y = i * blockSize; y < i * blockSize + blockSize; y++) {
                    for (int x = bx * blockSize; x < bx * blockSize + left_width; x++) {
                        colors[x + y * width] = color;
                    }
                }
            }
        }
        // When the frame is smaller than one block, bx and by are 0 and both strip loops do
        // nothing. This corner fill then paints the whole frame one colour.
        if (blockSize * bx < width && blockSize * by < height) {
            int left_width = width - blockSize * bx;
            int left_height = height - blockSize * by;

            int color = 0;
            int color_x = bx * blockSize + left_width / 2;
            int color_y = by * blockSize + left_height / 2;

            color = colors[color_x + color_y * width];
            for (int y = bx * blockSize; y < bx * blockSize + left_width; y++) {
                for (int x = by * blockSize; x < by * blockSize + left_height; x++) {
                    colors[y + x * width] = color;
                }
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
        return "mosaic";
    }

    @Override
    public void release() {}
}
