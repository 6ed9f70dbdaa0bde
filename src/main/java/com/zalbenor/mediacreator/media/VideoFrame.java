/*
 * Carries one decoded frame from a source to the renderers and converts it to ARGB on demand. A
 * source fills either yuvData or pixels. The blit methods and toPixels read yuvData through blit,
 * and scaleInto reads pixels. All of them index the frame through the MediaConfig of its clip, so
 * that config's stride, crop and colour format must describe this buffer. Output goes row by row
 * into a caller's dst array of at least dstW * dstH ints.
 */
package com.zalbenor.mediacreator.media;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo;

/**
 * One decoded unit: decoder output in yuvData (YUV 4:2:0 for video, 16-bit PCM for audio) or ARGB
 * in pixels for a still image, plus the subtitle overlay in bitmap. The blit methods take a
 * rectangle of the cropped, unrotated frame, convert it to ARGB (BT.601), turn it clockwise by the
 * angle in their name (Rotated 90, Mirrored 180, Flipped 270) and scale it to fill dstW x dstH.
 */
public class VideoFrame {
    /**
     * Null on the still-image path; otherwise its length fixes where the chroma starts.
     */
    public byte[] yuvData;
    /**
     * May be shared with the source, which hands out the same array for every frame of a still.
     */
    public int[] pixels;
    public long timestampUs;
    public int width;
    public int height;
    public Bitmap bitmap;
    public int colorFormat;
    public int byteCount;

    public void blitNv21(MediaConfig clip, int x, int y, int w, int h, int dstW, int dstH, int[] dst) {
        blit(clip, x, y, w, h, dstW, dstH, dst, 0);
    }

    public void blitNv21Rotated(MediaConfig clip, int x, int y, int w, int h, int dstW, int dstH, int[] dst) {
        blit(clip, x, y, w, h, dstW, dstH, dst, 90);
    }

    public void blitNv21Mirrored(MediaConfig clip, int x, int y, int w, int h, int dstW, int dstH, int[] dst) {
        blit(clip, x, y, w, h, dstW, dstH, dst, 180);
    }

    public void blitNv21Flipped(MediaConfig clip, int x, int y, int w, int h, int dstW, int dstH, int[] dst) {
        blit(clip, x, y, w, h, dstW, dstH, dst, 270);
    }

    /**
     * Still-image path: pixels holds ARGB rows as wide as the clip's crop; the rectangle is scaled
     * (nearest neighbour) to fill dstW x dstH.
     */
    public void scaleInto(MediaConfig clip, int x, int y, int w, int h, int dstW, int dstH, int[] dst) {
        // Rows are crop-wide, and x and y are taken relative to the crop, not to the full clip
        // width.
        int rowPixels = clip.getCropRight() - clip.getCropLeft();
        for (int dy = 0; dy < dstH; dy++) {
            // Nearest neighbour by integer division: a 100-row rectangle scaled into 50 rows reads
            // source rows y, y+2, y+4, …
            int row = (y + dy * h / dstH) * rowPixels + x;
            for (int dx = 0; dx < dstW; dx++) {
                dst[dy * dstW + dx] = pixels[row + dx * w / dstW];
            }
        }
    }

    /**
     * ARGB of the whole crop region, (cropRight - cropLeft) x (cropBottom - cropTop).
     */
    public int[] toPixels(MediaConfig clip) {
        int w = clip.getCropRight() - clip.getCropLeft();
        int h = clip.getCropBottom() - clip.getCropTop();
        int[] argb = new int[w * h];
        // Rotation 0 and an output the same size as the rectangle map every pixel one to one.
        blit(clip, 0, 0, w, h, w, h, argb, 0);
        return argb;
    }

    /**
     * The luma plane is stride bytes a row (width when the decoder gave no stride); its height
     * follows from the buffer size. Chroma follows it: I420 as two quarter planes (U, then V), any
     * other format as NV12 (interleaved U, V rows).
     */
    private void blit(MediaConfig clip, int x, int y, int w, int h, int dstW, int dstH, int[] dst, int rotation) {
        int rowBytes = clip.stride > 0 ? clip.stride : clip.width;
        // The luma plane has length * 2 / 3 / rowBytes rows, and chroma begins after them: a
        // 1280-stride, 720-row frame has 1382400 bytes, which gives 720 rows and chroma at 921600.
        int chroma = rowBytes * (yuvData.length * 2 / 3 / rowBytes);
        boolean planar = clip.colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        // Turned by 90 or 270 degrees, the rectangle shows h wide and w high.
        int outW = rotation % 180 == 0 ? w : h;
        int outH = rotation % 180 == 0 ? h : w;
        for (int dy = 0; dy < dstH; dy++) {
            // u and v are coordinates in the turned rectangle, scaled to the output by integer
            // division; sx and sy map them back into the unturned rectangle.
            int v = dy * outH / dstH;
            for (int dx = 0; dx < dstW; dx++) {
                int u = dx * outW / dstW;
                int sx = u;
                int sy = v;
                // At 90 the output's top-left (u 0, v 0) reads the source's bottom-left (0, h-1),
                // a clockwise turn; at 270 it reads the top-right instead.
                if (rotation == 90) {
                    sx = v;
                    sy = h - 1 - u;
                } else if (rotation == 180) {
                    sx = w - 1 - u;
                    sy = h - 1 - v;
                } else if (rotation == 270) {
                    sx = w - 1 - v;
                    sy = u;
                }
                // Crop offsets are added only here, so x, y and the rotation all work inside the
                // crop.
                int px = clip.getCropLeft() + x + sx;
                int py = clip.getCropTop() + y + sy;
                int cb;
                int cr;
                if (planar) {
                    // Each quarter plane is rowBytes / 2 bytes a row with one sample per 2x2
                    // block; V starts a quarter of the luma size after U.
                    int c = chroma + py / 2 * (rowBytes / 2) + px / 2;
                    cb = yuvData[c] & 0xff;
                    cr = yuvData[c + chroma / 4] & 0xff;
                } else {
                    // Interleaved rows are rowBytes wide, one for every two luma rows; px & ~1
                    // rounds down to the even byte that holds U, and V follows it.
                    int c = chroma + py / 2 * rowBytes + (px & ~1);
                    cb = yuvData[c] & 0xff;
                    cr = yuvData[c + 1] & 0xff;
                }
                dst[dy * dstW + dx] = toArgb(yuvData[py * rowBytes + px] & 0xff, cb, cr);
            }
        }
    }

    // BT.601 video range, e.g. Y 235 with neutral chroma gives white, Y 81 U 90 V 240 red.
    private static int toArgb(int luma, int cb, int cr) {
        // Fixed point with 8 fractional bits: 298/256 stretches luma 16–235 to 0–255, and the
        // added 128 rounds the final shift.
        int c = 298 * (luma - 16) + 128;
        int r = clamp((c + 409 * (cr - 128)) >> 8);
        int g = clamp((c - 100 * (cb - 128) - 208 * (cr - 128)) >> 8);
        int b = clamp((c + 516 * (cb - 128)) >> 8);
        return 0xff000000 | r << 16 | g << 8 | b;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
