/*
 * Serializable entry for one video, holding its media id, file path, duration and a selection flag
 * that starts false. The thumbnail and a free tag object are transient; the grid uses the tag to
 * link an item to the cell that shows it.
 */
package com.zalbenor.mediacreator.activity.album.entities;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PhotoItem implements Serializable {
	private int photoId;
	private boolean selected;
	private String path;
	private long duration;
	
	public String getPath() {
		return path;
	}
	
	private transient Object tag = null;
	private transient Bitmap thumbnail = null;
	
	public PhotoItem(int photoId, String path, long duration) {
		super();
		this.photoId = photoId;
		this.selected = false;
		this.path = path;
		this.duration = duration;
	}
	
	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public void setTag(Object tag) {
		this.tag = tag;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public int getPhotoId() {
		return photoId;
	}

	public boolean isSelected() {
		return selected;
	}
	
	public Bitmap getThumbnail() {
		return thumbnail;
	}
	
	public Object getTag() {
		return this.tag;
	}
	
	@Override
	public String toString() {
		// Leaves out the path, duration and thumbnail.
		return "PhotoItem [photoID=" + photoId + ", select=" + selected + "]";
	}
}
