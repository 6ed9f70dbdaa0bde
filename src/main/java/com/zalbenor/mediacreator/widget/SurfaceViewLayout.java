/*
 * Stacks a full-size SurfaceView under a SurfaceOverlayView inside a RelativeLayout, and every
 * constructor builds both children through setupChildren. Callers render into the surface through
 * getHolder, while show and hide change only the overlay's visibility. Click listeners are stored
 * and given to both children, and touch listeners go only to the surface. drawPlayIcon paints the
 * start drawable centred in this layout, and the overlay is built with a reference to this layout.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.xiaosegg.medgrdator.R;

public class SurfaceViewLayout extends RelativeLayout{
	private SurfaceView surfaceView=null;
	private SurfaceOverlayView overlayView=null;
	private Drawable playIcon=null;
	private OnClickListener onClickListener=null;
	private OnTouchListener onTouchListener=null;
	
	protected int dpToPx(double dp){
		DisplayMetrics metrics=super.getContext().getResources().getDisplayMetrics();
		// Scales by densityDpi over the 160 dpi baseline and truncates, so at 480 dpi, 48 dp gives
		// 480*48/160 = 144 px.
		return (int) (metrics.densityDpi*dp/DisplayMetrics.DENSITY_DEFAULT);		
	}
	
	public SurfaceViewLayout(Context context) {
		this(context,null);
	}	
	public SurfaceViewLayout(Context context,AttributeSet attrs){
		this(context,attrs,0);
	}
	public SurfaceViewLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setupChildren();
	}
	
	public void show(){
		overlayView.setVisibility(View.VISIBLE);
	}
	
	// Draws the play icon centred in this layout onto the given canvas
	protected void drawPlayIcon(Canvas canvas){
		if(playIcon != null){
			int width=getWidth();
			int height=getHeight();
			int playWidth=dpToPx(48);
			// The icon is a 48 dp square around the centre: for a 1080x600 layout and a 144 px
			// icon the bounds are 468, 228, 612, 372.
			playIcon.setBounds((width-playWidth)/2,(height-playWidth)/2,
					(width+playWidth)/2,(height+playWidth)/2);
			playIcon.draw(canvas);
		}
	}
	
	public void hide(){
		// GONE also takes the overlay out of layout, unlike INVISIBLE.
		overlayView.setVisibility(View.GONE);
	}
	
	private void setupChildren(){
		surfaceView=new SurfaceView(getContext());
		overlayView=new SurfaceOverlayView(this,getContext());
		playIcon=getContext().getResources().getDrawable(R.drawable.start);
		
		// The surface is added first, so the overlay, added later, is drawn above it.
		super.addView(surfaceView);
		super.addView(overlayView);
		
		// addView has already given each child default params, so getLayoutParams is non-null
		// here; both are widened to MATCH_PARENT so they cover the whole layout.
		ViewGroup.LayoutParams params=surfaceView.getLayoutParams();
		params.width=android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		params.height=android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		surfaceView.setLayoutParams(params);
		
		params=overlayView.getLayoutParams();
		params.width=android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		params.height=android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		overlayView.setLayoutParams(params);
	}
	public SurfaceHolder getHolder(){
		return surfaceView.getHolder();
	}
	public OnClickListener getOnClickListener() {
		return onClickListener;
	}
	public OnTouchListener getOnTouchListener() {
		return onTouchListener;
	}
	public SurfaceView getSurfaceView() {
		return surfaceView;
	}
	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		overlayView.setOnClickListener(onClickListener);
		surfaceView.setOnClickListener(onClickListener);
	}
	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener) {
		this.onTouchListener = onTouchListener;
		// Only the surface receives the touch listener; the overlay keeps its own touch handling.
		surfaceView.setOnTouchListener(onTouchListener);
	}		
}
