/*
 * Applies a fixed tone curve to every pixel through three 256-entry lookup tables built on each
 * call. Red goes through an S-shaped cubic curve, green through a gentler quadratic S-curve, and
 * blue through a linear remap. Output pixels are opaque.
 */
package com.zalbenor.mediacreator.filters.video;

import android.graphics.Bitmap;
import android.graphics.Color;

public class VideoFilterPunch implements IVideoFilter {
    private String name;

    public VideoFilterPunch(String name) {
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
      if (progress < 0.0)
        return true;

    int[] colstepr = new int[ 256 ];
    int[] colstepg = new int[ 256 ];
    int[] colstepb = new int[ 256 ];
    for ( int i = 0; i < 256; i++ ) {
      int r0 = i < 128 ? i : 256 - i;
      // Red maps i to i³/16384 below 128 and to the mirror 256 - (256-i)³/16384 above, so 64 maps
      // to 16, 128 to 128 and 192 to 240.
      colstepr[ i ] = r0 * r0 * r0 / 64 / 256;
      colstepr[ i ] = i < 128 ? colstepr[ i ] : 256 - colstepr[ i ];
      // Green maps i to i²/128, mirrored the same way, so 64 maps to 32 and 192 to 224.
      colstepg[ i ] = r0 * r0 / 128;
      colstepg[ i ] = i < 128 ? colstepg[ i ] : 256 - colstepg[ i ];
      // Blue always lands in 37..164: 0 maps to 37 and 255 to 164.
      colstepb[ i ] = 37 + i / 2;
    }

    for (int x = 0; x < width; x++) {
      int initOfs = x;
      for (int y = 0; y < height; y++) {
        int offset = initOfs + y * width;
        int r = Color.red(colors[offset]);
        int g = Color.green(colors[offset]);
        int b = Color.blue(colors[offset]);

        r = colstepr[ r ];
        g = colstepg[ g ];
        b = colstepb[ b ];

        int r0 = r;
        int g0 = g;
        int b0 = b;

        // Needed because input 255 maps to 256 in the red and green tables (256 - 0).
        b0 = Math.min(255, Math.max(0, b0));
        g0 = Math.min(255, Math.max(0, g0));
        r0 = Math.min(255, Math.max(0, r0));

        colors[offset] = Color.rgb(r0, g0, b0);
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
        return "punch";
    }

    @Override
    public void release() {}
}
