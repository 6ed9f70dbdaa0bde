/*
 * Background worker for the grid. For each queued photo without a thumbnail, it asks the media
 * store for a micro video thumbnail, falling back to a bundled drawable when none comes back. It
 * stores the bitmap on the item and, if the item is tagged with a cell, posts a runnable that
 * shows it on the UI thread.
 */
package com.zalbenor.mediacreator.activity.album.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.zalbenor.mediacreator.activity.album.PhotoGridItem;
import com.zalbenor.mediacreator.activity.album.entities.PhotoItem;
import com.zalbenor.mediacreator.activity.album.task.BackgroundQueueThread;
import com.xiaosegg.medgrdator.R;

class ThumbnailTask extends BackgroundQueueThread {
		final PhotoGridAdapter adapter;

		ThumbnailTask(PhotoGridAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void process(Object obj) throws InterruptedException {
			if (obj instanceof PhotoItem) {
				PhotoItem item = (PhotoItem) obj;
				// Skips an item already filled by an earlier pass.
				if (item.getThumbnail() == null) {
					Bitmap bm = MediaStore.Video.Thumbnails.getThumbnail(adapter.context.getContentResolver(), item.getPhotoId(), MediaStore.Video.Thumbnails.MICRO_KIND, null);
					if (bm == null) {
						bm = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.bad);
						item.setThumbnail(bm);
					} else {
						item.setThumbnail(bm);
					}
					if(item.getTag() != null && item.getTag() instanceof PhotoGridItem) {
						PhotoGridItem itemView = (PhotoGridItem) item.getTag(); 
						itemView.post(new ThumbnailPostRunnable(this, itemView, item));
					}
				}
			}
		}
	}
