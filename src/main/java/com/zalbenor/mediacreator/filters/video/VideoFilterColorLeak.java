/*
 * Tint filter that pulls each colour channel toward the matching channel of a fixed RGB tint.
 * Shadows (channel value up to 128) are scaled so that 128 maps to the tint value. Highlights are
 * mapped so that 255 stays 255 and values just above 128 land near the tint. Any non-negative
 * scale applies the full effect, a negative one leaves pixels unchanged, and applyToBitmap writes
 * the array back in every case.
 */
package com.zalbenor.mediacreator.filters.video;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 染色滤镜
 */
public class VideoFilterColorLeak implements IVideoFilter {

    private int tint;
    private String title;

    public VideoFilterColorLeak(int tintColor, String title) {
        this.tint = tintColor;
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
        int tr,tg,tb;

        tr = Color.red(tint);
        tg = Color.green(tint);
        tb = Color.blue(tint);
        // Walks the array row by row over width times height entries, so src must hold at least
        // width*height pixels.
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int pos = j * width + i;
                //像素取值范围（0,0,0）～（255,255,255）
                int r = Color.red(src[pos]);    //[0,255]
                int g = Color.green(src[pos]);
                int b = Color.blue(src[pos]);
                //对于偏暗的像素，取（0,0,0）～（128,128,128）范围
                //对于偏亮的像素，取（128,128,128）～（255,255,255）范围
                r = r <= 128 ? r * tr / 128 : 255 - (255 - r) * (255 - tr) / 128;
                // Worked with a tint red of 170: r 64 gives 64*170/128 = 85, and r 200 gives 255 -
                // 55*85/128 = 255 - 36 = 219.
                g = g <= 128 ? g * tg / 128 : 255 - (255 - g) * (255 - tg) / 128;
                b = b <= 128 ? b * tb / 128 : 255 - (255 - b) * (255 - tb) / 128;
                //赋值经过滤镜处理后最终的像素值
                r = Math.max(0, r);
                r = Math.min(255, r);
                g = Math.max(0, g);
                g = Math.min(255, g);
                b = Math.max(0, b);
                b = Math.min(255, b);
                // Color.rgb sets alpha to 255, so any transparency in the source is dropped.
                src[pos] = Color.rgb(r, g, b);
            }
        }
        return true;
    }

    @Override
    public String getKey() {
        return "color_leak";
    }

    @Override
    public void release() {

    }
}
