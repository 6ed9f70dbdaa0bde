/*
 * A bare ViewGroup with the three standard view constructors; its onLayout places nothing, so this
 * layout never gives its children a position or size.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class TextMoveLayout extends ViewGroup {

	public TextMoveLayout(Context context) {
		super(context);
	}

	public TextMoveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextMoveLayout(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
	}
}
