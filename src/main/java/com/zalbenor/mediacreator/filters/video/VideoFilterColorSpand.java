/*
 * Poster-style filter that snaps each colour channel on its own to an entry of a level table. The
 * step between entries is 255 divided by the table length, and values beyond the last step clamp
 * to the final entry. Pixels change only at a scale of 1 or more, but applyToPixels returns true
 * for all scales, so applyToBitmap always writes the array back.
 */
package com.zalbenor.mediacreator.filters.video;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 画壁滤镜
 */
public class VideoFilterColorSpand implements IVideoFilter {

    private String title;
    private int[] levels;
    private int step;
    public VideoFilterColorSpand(String title, int[] levels) {
        this.title = title;
        this.levels = levels;
        // levels must hold 1 to 255 entries. An empty array divides by zero here, and a step of 0
        // would divide by zero in quantize. Ten levels give step 25.
        this.step = 255/levels.length;
    }

    private int quantize(int val) {
        // With step 25 and channelLevels, 249 gives index 9 and 250 gives 10, and both end at 255;
        // 24 gives index 0, which is 0.
        int lv = val / this.step;
        if(lv<0) {
            lv = 0;
        } else if (lv >= levels.length) {
            lv = levels.length-1;
        }
        return levels[lv];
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
                int f = (Color.red(src[i]) + Color.green(src[i]) + Color.blue(src[i]))/3;
                // Each channel is quantized on its own: with channelLevels, (100, 60, 30) becomes
                // (120, 60, 30).
                src[i] = Color.rgb(quantize(Color.red(src[i])), quantize(Color.green(src[i])), quantize(Color.blue(src[i])));
            }
        }
        return true;
    }

    @Override
    public String getKey() {
        return "color_spand";
    }

    @Override
    public void release() {

    }
}
