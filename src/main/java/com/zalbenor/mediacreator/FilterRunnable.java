/*
 * Renders a preview thumbnail for a video filter button. Mask filters first get their overlay
 * image. The filter is then applied to a mutable copy of the source bitmap, which becomes the
 * button's drawable. The redraw is handed to InvalidateRunnable through the button's post, so it
 * runs on the UI thread.
 */
package com.zalbenor.mediacreator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.zalbenor.mediacreator.filters.video.IVideoFilter;
import com.zalbenor.mediacreator.widget.BoxDrawableButton;
import com.xiaosegg.medgrdator.R;

public class FilterRunnable implements Runnable
{
	final VideoMainActivity activity;
	BoxDrawableButton button;
	private IVideoFilter filter;
	private Bitmap bitmap;
	
	public FilterRunnable(VideoMainActivity activity, BoxDrawableButton button, IVideoFilter filter, Bitmap bitmap)
	{
		this.activity = activity;
		this.button = button;
		this.filter = filter;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run()
	{
		final String key = filter.getKey();
		
		// mask filters get their overlay bitmap first
		if(key.compareTo("light_leak_mask") == 0)
		{
			// decodeResource gives null when the image can't be decoded, and prepare is then
			// skipped.
			Bitmap mask = BitmapFactory.decodeResource(activity.getResources(), R.drawable.light_leak_mask);
			
			if(mask != null)
			{
				filter.prepare(mask);
			}
		}
		else if(key.compareTo("old_photo_mask") == 0)
		{
			Bitmap mask = BitmapFactory.decodeResource(activity.getResources(), R.drawable.old_photo_mask);
			
			if(mask != null)
			{
				filter.prepare(mask);
			}
		}
		
		// With no source bitmap, the button keeps its current drawable.
		if(this.bitmap != null)
		{
			// The copy leaves the source bitmap untouched and gives the filter a mutable ARGB_8888
			// frame to draw into.
			Bitmap frame = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			filter.applyToBitmap(frame, -30L, 1.0);
			filter.release();
			
			button.setDrawable(new BitmapDrawable(activity.getResources(), frame));
			button.post(new InvalidateRunnable(this));
		}
	}
}
