/*
 * A grid cell that inflates its own layout holding a picture and a check mark. It implements
 * Checkable, so its checked state decides which check-mark drawable is shown. setSelectVisible
 * hides or shows the mark whatever the checked state is.
 */
package com.zalbenor.mediacreator.activity.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaosegg.medgrdator.R;

public class PhotoGridItem extends RelativeLayout implements Checkable
{
	private ImageView photoView;
	private ImageView selectView;
	private boolean checked;
	private boolean loaded = false;
	private Context context;

	public PhotoGridItem(Context context)
	{
		this(context, null);
	}

	public PhotoGridItem(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public PhotoGridItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		// Inflating with this as the parent attaches the layout's views as children, which is why
		// the findViewById calls right after can find them.
		LayoutInflater.from(this.context).inflate(R.layout.photoalbum_gridview_item, this);
		photoView = (ImageView) findViewById(R.id.photo_img_view);
		selectView = (ImageView) findViewById(R.id.photo_select);
	}

	public void setImage(Bitmap bitmap)
	{
		if (photoView != null)
		{
			loaded = true;
			photoView.setImageBitmap(bitmap);
		}
	}

	public void setSelectVisible(boolean isVisible)
	{
		if (isVisible)
		{
			selectView.setVisibility(View.VISIBLE);
		} else
		{
			// GONE rather than INVISIBLE, so a hidden mark takes no layout space.
			selectView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isChecked()
	{
		return checked;
	}

	@Override
	public void setChecked(boolean checked)
	{
		this.checked = checked;
		// Only the drawable changes; whether the mark is visible is left to setSelectVisible.
		selectView.setImageDrawable(checked ? getResources().getDrawable(R.drawable.cb_on) : getResources().getDrawable(R.drawable.cb_normal));
	}

	public void setImgResID(int resID)
	{
		if (photoView != null)
		{
			// Sets the background rather than the image, so it sits behind any bitmap given to
			// setImage.
			photoView.setBackgroundResource(resID);
		}

	}

	@Override
	public void toggle()
	{
		setChecked(!checked);
	}
}
