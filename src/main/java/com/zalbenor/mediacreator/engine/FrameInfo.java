/*
 * Plain holder of a path, thumbnail, timestamp and pixel size, with no checks on the values.
 * PlaylistPlayer hands one, made by ClipInfo.toEngineParams, to PlayerEngine.queueFrame when a
 * clip is loaded.
 */
package com.zalbenor.mediacreator.engine;

import android.graphics.Bitmap;

public class FrameInfo {

	private String path;
	private Bitmap thumbnail;
	private long timestamp;
	private int width;
	private int height;

	public Bitmap getThumbnail() {
		return thumbnail;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getPath() {
		return path;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public int getWidth() {
		return width;
	}
	public long getTimestamp() {
		return timestamp;
	}
	
}
