/*
 * One row of the text-item list in the font editing screen, showing the item's text in its own
 * color, its start and end times, and a close button. Tapping the text opens a color picker, the
 * close button hands the row to its OnRemoveListener, and tapping the row selects the item for
 * editing. The row holds a FontInfo given by setFontInfo. updateLabels copies that FontInfo into
 * the text views, and updateSelection highlights the row when its FontInfo is the sequence's
 * editing font.
 */
package com.zalbenor.mediacreator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbenor.mediacreator.helper.FontInfo;
import com.zalbenor.mediacreator.widget.DrawableButton;
import com.xiaosegg.medgrdator.R;

public class FontClipView extends LinearLayout {

	/**
	 * Null until setFontInfo is called. It has package access because the click listeners read it
	 * directly.
	 */
	FontInfo fontInfo = null;
	
	TextView nameText = null;
	private TextView startText = null;
	private TextView endText = null;
	private DrawableButton closeButton = null;
	
	/**
	 * This may stay null; FontDeleteClickListener checks for null before calling it.
	 */
	OnRemoveListener removeListener = null;
	
	
	final VideoFontActivity activity;
	
	public FontClipView(final VideoFontActivity activity,Context context) {
		this(activity,context, null);
	}
	
	public FontClipView(final VideoFontActivity activity,Context context, AttributeSet attrs){
        this(activity,context, attrs, 0);    
     }
	
	public FontClipView(final VideoFontActivity activity,Context context, AttributeSet attrs, int defStyle){
        
		super(context,attrs,defStyle);
		
		this.activity = activity;
		
		setOrientation(LinearLayout.HORIZONTAL);
		
		setBackgroundColor(Color.DKGRAY);
		
		
		// Each row is 40 dp high and as wide as its parent.
		super.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, activity.dpToPx(40)));
		
		this.nameText = new TextView(context);
		this.startText = new TextView(context);
		this.endText = new TextView(context);
		this.closeButton = new DrawableButton(context);
		
		
		this.closeButton.setIcon(this.getResources().getDrawable(R.drawable.whiteclose), null, 13);
		
        super.addView(this.nameText);
        super.addView(this.startText);
        super.addView(this.endText);
        super.addView(this.closeButton);
        
        // After addView the parent has given each child a LinearLayout.LayoutParams, which is why
        // the cast works. Each child gets weight 1, so the four children share the width equally.
        LayoutParams params = (LayoutParams) nameText.getLayoutParams();
    	params.weight = 1.0f;
    	params.width = LayoutParams.MATCH_PARENT;
    	params.height = LayoutParams.MATCH_PARENT;
    	params.setMargins(0, activity.dpToPx(6.6), 0, 0);
    	
    	nameText.setLayoutParams(params);
    	
    	
    	params = (LayoutParams) startText.getLayoutParams();
    	params.weight = 1.0f;
    	params.width = LayoutParams.MATCH_PARENT;
    	params.height = LayoutParams.MATCH_PARENT;
    	params.setMargins(0, activity.dpToPx(6.6), 0, 0);
    	
    	startText.setLayoutParams(params);
    	
    	params = (LayoutParams) endText.getLayoutParams();
    	params.weight = 1.0f;
    	params.width = LayoutParams.MATCH_PARENT;
    	params.height = LayoutParams.MATCH_PARENT;
    	params.setMargins(0, activity.dpToPx(6.6), 0, 0);
    	
    	endText.setLayoutParams(params);
    	
    	
    	// Unlike the three text views, the close button gets no 6.6 dp top margin.
    	params = (LayoutParams) closeButton.getLayoutParams();
    	params.weight = 1.0f;
    	params.width = LayoutParams.MATCH_PARENT;
    	params.height = LayoutParams.MATCH_PARENT;
    	
    	closeButton.setLayoutParams(params);
    	
    	nameText.setOnClickListener(new FontColorClickListener(this,activity));
    	
    	closeButton.setOnClickListener(new FontDeleteClickListener(this,activity));
    	
    	setOnClickListener(new FontItemClickListener(this,activity));


    	setBackground(getResources().getDrawable(R.drawable.shape_border_view_bg));
    	
    	// At construction fontInfo is still null, so this always takes the unselected branch:
    	// white times on dark gray.
    	updateSelection();
		
	}
	
	
	public void updateLabels(){
		

		if(fontInfo!=null){
			
			nameText.setText(fontInfo.getText());
			// The color is rebuilt from red, green and blue only, which forces full opacity. For
			// example, a stored 0x40FF0000 is shown as 0xFFFF0000.
			nameText.setTextColor(Color.rgb(Color.red(fontInfo.getColor()), Color.green(fontInfo.getColor()), Color.blue(fontInfo.getColor())));
			// Stored times are in microseconds; dividing by 1,000,000 gives seconds, so 2,500,000
			// is formatted as 2.5.
			startText.setText(activity.formatTime(fontInfo.getStartTime() / 1000000.0));
			endText.setText(activity.formatTime(fontInfo.getEndTime() / 1000000.0));
		}

	}
	

	public void updateSelection(){
		
		
		// The match is by reference with the editing font. A selected row shows opaque blue
		// (0xFF0000FF) times on gray; any other row shows white times on dark gray.
		if(fontInfo!=null && fontInfo == activity.clipSequence.getEditingFont()){
			
			startText.setTextColor(0xFF0000FF);
			endText.setTextColor(0xFF0000FF);
			
			setBackgroundColor(Color.GRAY);
			
		}else{
			
			startText.setTextColor(0xFFFFFFFF);
			endText.setTextColor(0xFFFFFFFF);
			
			setBackgroundColor(Color.DKGRAY);

			
		}
	}
	
	public FontInfo getFontInfo(){
		
		return fontInfo;
	}
	
	
	public OnRemoveListener getOnRemoveListener(){
		
		return removeListener;
	}
	
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);   
        
    }
	
	/**
	 * This refreshes the labels but not the highlight; callers call updateSelection themselves.
	 */
	public void setFontInfo(FontInfo fontInfo){
		
		this.fontInfo = fontInfo;
		updateLabels();
		
	}
	
	public void setOnRemoveListener(OnRemoveListener listener){
		
		this.removeListener = listener;
		
	}
	
}
