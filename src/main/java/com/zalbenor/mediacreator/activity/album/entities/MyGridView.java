/*
 * Grid view that measures its height against a near-unbounded AT_MOST limit, so it takes the full
 * height of all its rows rather than scrolling itself.
 */
package com.zalbenor.mediacreator.activity.album.entities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView  extends GridView 
{  
	public MyGridView(Context context)
	{  
		super(context);  
	}  

	public MyGridView(Context context, AttributeSet attrs)
	{  
		super(context, attrs);  
	}  

	public MyGridView(Context context, AttributeSet attrs, int defStyle)
	{  
		super(context, attrs, defStyle);  
	}  

	@Override  
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{  
		// Shifted by two because a measure spec's top two bits hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
		super.onMeasure(widthMeasureSpec, expandSpec);  
	}  

}
