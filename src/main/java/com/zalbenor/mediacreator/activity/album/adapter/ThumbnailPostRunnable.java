/*
 * Runs on the UI thread through View.post and puts the photo's loaded thumbnail into the grid
 * cell, so the background worker never touches the view itself.
 */
package com.zalbenor.mediacreator.activity.album.adapter;

import com.zalbenor.mediacreator.activity.album.PhotoGridItem;
import com.zalbenor.mediacreator.activity.album.entities.PhotoItem;

class ThumbnailPostRunnable implements Runnable {

	final ThumbnailTask owner;

	final PhotoGridItem item;

	final PhotoItem photo;

	ThumbnailPostRunnable(ThumbnailTask owner, PhotoGridItem item, PhotoItem photo) {
		this.owner = owner;
		this.item = item;
		this.photo = photo;
	}

	@Override
	public void run() {
		item.setImage(photo.getThumbnail());
	}
}
