/*
 * Serializable album record holding a name, a video count kept as text, the media id of its cover
 * video and the list of its items. The cover bitmap is transient, so it is lost on serialization
 * and must be fetched again.
 */
package com.zalbenor.mediacreator.activity.album.entities;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbum implements Serializable {
	private String name;
	private String videoCount;
	private int coverVideoId;
	private transient Bitmap thumbnail = null;
	/**
	 * Created empty and returned live by getItems, so callers add items straight into it.
	 */
	private List<PhotoItem> items = new ArrayList<PhotoItem>();
	
	public List<PhotoItem> getItems() {
		return items;
	}
	
	public void setCoverVideoId(int coverVideoId) {
		this.coverVideoId = coverVideoId;
	}
	
	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setVideoCount(String videoCount) {
		this.videoCount = videoCount;
	}
	
	public String getVideoCount() {
		return videoCount;
	}
	
	public int getCoverVideoId() {
		return coverVideoId;
	}
	
	public Bitmap getThumbnail() {
		return thumbnail;
	}
	
	@Override
	public String toString() {
		return "PhotoAlbum [name=" + name + ", count=" + videoCount + ", bitmap=" + coverVideoId + ", bitList=" + items + "]";
	}
}
