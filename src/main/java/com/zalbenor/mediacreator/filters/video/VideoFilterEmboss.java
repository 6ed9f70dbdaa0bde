/*
 * Emboss filter that turns the image grey. Each pixel's grey is set by how much its brightness
 * differs from the pixel before it in the array. The difference is multiplied by strength and
 * offset from mid grey 127, so flat areas come out as 127. Only a scale of 1 or more changes
 * pixels, and applyToBitmap writes the array back for every scale.
 */
package com.zalbenor.mediacreator.filters.video;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 浮雕滤镜
 */
public class VideoFilterEmboss implements IVideoFilter{
    private String title;
    private int strength;

    public VideoFilterEmboss(String title, int strength) {
        this.title = title;
        this.strength = strength;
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
            // pa is the previous pixel's original brightness. It starts at 0 and carries across
            // row ends, so each row's first pixel is compared with the last pixel of the row
            // above.
            int pa = 0;
            for(int i=0;i<src.length;) {
                int f = (Color.red(src[i]) + Color.green(src[i]) + Color.blue(src[i]))/3;
                // With strength 2, f 100 and pa 90, the result is 147. The very first pixel with f
                // 100 gives 327, which is clamped to 255.
                int fs = 0x7F+(f - pa) * this.strength;
                if(fs < 0) {
                    fs = 0;
                } else if(fs > 0xFF) {
                    fs = 0xFF;
                }
                src[i] = Color.rgb(fs, fs, fs);
                // f was read before src[i] was overwritten, so the next pixel is compared with
                // original brightness, not with the embossed value.
                pa = f;
                i++;
            }
        }
        return true;
    }

    @Override
    public String getKey() {
        return "emboss";
    }

    @Override
    public void release() {

    }
}
