/*
 * Renders a preview of one video filter onto a button. It loads a mask image for the two
 * mask-based filter keys, applies the filter to a mutable copy of the source bitmap, releases the
 * filter and gives the result to the button. The redraw is posted to the button, so it happens on
 * the UI thread even when run() executes on another thread.
 */
package com.zalbenor.mediacreator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.zalbenor.mediacreator.filters.video.IVideoFilter;
import com.zalbenor.mediacreator.widget.BoxDrawableButton;
import com.xiaosegg.medgrdator.R;

public class FilterPreviewTask implements Runnable {
    final VideoEffectActivity activity;
    BoxDrawableButton button;

    private IVideoFilter filter;
    private Bitmap bitmap;

    public FilterPreviewTask(VideoEffectActivity activity, BoxDrawableButton button, IVideoFilter filter, Bitmap bitmap) {
        this.activity = activity;
        this.button = button;
        this.filter = filter;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        String key = this.filter.getKey();
        // Only these two keys get a mask. If decoding fails, the filter is applied without
        // prepare().
        if (key.compareTo("light_leak_mask") == 0) {
            Bitmap maskBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.light_leak_mask);
            if (null != maskBitmap) {
                this.filter.prepare(maskBitmap);
            }
        } else if (key.compareTo("old_photo_mask") == 0) {
            Bitmap maskBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.old_photo_mask);
            if (null != maskBitmap) {
                this.filter.prepare(maskBitmap);
            }
        }

        // With a null source bitmap the filter is neither applied nor released, and the button
        // keeps its old drawable.
        if (null != bitmap) {
            // Copying leaves the passed-in bitmap unchanged and gives the filter a mutable
            // ARGB_8888 bitmap to draw into.
            Bitmap preview = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            this.filter.applyToBitmap(preview, -30L, 1.0);

            this.filter.release();

            this.button.setDrawable(new BitmapDrawable(activity.getResources(), preview));
            this.button.post(new FilterPreviewInvalidator(this));
        }
    }
}
