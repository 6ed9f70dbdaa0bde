/*
 * A Runnable that redraws a loader thread's thumbnail view; it is posted so the call runs on the
 * UI thread.
 */
package com.zalbenor.mediacreator.widget;

/**************************************************************************************************
 * 刷新目标视图内容
 **************************************************************************************************/

class InvalidateRunnable implements Runnable{

	/**
	 * 加载器线程
	 */
	final ThumbLoaderThread loader;
	
	InvalidateRunnable(ThumbLoaderThread loader){
	
		this.loader = loader;
	}
	
	@Override
	public void run() {
		
		this.loader.view.invalidate();
	}
}
