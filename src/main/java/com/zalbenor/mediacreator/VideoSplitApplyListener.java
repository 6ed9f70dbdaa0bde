/*
 * Splits the clip sequence at the split screen's current position and redraws the seek bar. A
 * RuntimeException from the split is shown as a short toast with its message instead of
 * propagating.
 */
package com.zalbenor.mediacreator;

import android.view.View;
import android.widget.Toast;

class VideoSplitApplyListener implements View.OnClickListener
{
	final VideoSplitActivity activity;
	
	VideoSplitApplyListener(VideoSplitActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			activity.clipSequence.splitAt(activity.position);
			activity.seekBar.invalidate();
		}
        catch(RuntimeException e)
        {
        	Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
	}
	
}
