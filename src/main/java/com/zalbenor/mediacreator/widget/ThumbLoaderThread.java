/*
 * Loads a thumbnail's image off the UI thread, stores it in the view through setThumb, and posts
 * an InvalidateRunnable so the redraw happens on the UI thread.
 */
package com.zalbenor.mediacreator.widget;

import android.graphics.Bitmap;

/**************************************************************************************************
 * 加载缩略图的线程
 *
 **************************************************************************************************/

class ThumbLoaderThread extends Thread{
	
	/**
	 * 加载缩略图的视图
	 */
	final ClipThumbView view;
	
	ThumbLoaderThread( ClipThumbView view ){
		
		this.view = view;
	}
	
	@Override
	public void run(){
		
		Bitmap bitmap = this.view.createThumbnail(this.view.clipInfo, 255, 255);
		this.view.setThumb(bitmap);
		// invalidate is posted instead of called here, because this code runs on the worker
		// thread.
		this.view.post(new InvalidateRunnable(this));
	}
}
