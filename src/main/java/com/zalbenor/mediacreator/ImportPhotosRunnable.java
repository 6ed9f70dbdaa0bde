/*
 * Turns each picked media item into a clip thumbnail. It reads the stored rotation, decodes one
 * frame to learn the duration and cropped size, fits a crop to the screen's target aspect, and
 * posts the result to the view as an AddClipRunnable. Items whose thumbnail cannot be loaded are
 * skipped without notice. Only the final clip posted carries the isLast flag.
 */
package com.zalbenor.mediacreator;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.zalbenor.mediacreator.activity.album.entities.PhotoItem;
import com.zalbenor.mediacreator.media.MediaReader;
import com.zalbenor.mediacreator.media.VideoFrame;
import com.zalbenor.mediacreator.widget.ClipThumbView;

import java.io.IOException;
import java.util.ArrayList;

public class ImportPhotosRunnable implements Runnable {
	ArrayList <PhotoItem>photos;
	final MainActivity activity;

	public ImportPhotosRunnable(MainActivity activity, ArrayList photos) {
		this.activity = activity;
		this.photos = photos;
	}

	@Override
	public void run() {
		int position = 0;
		for (PhotoItem item : photos) {
			Bitmap bitmap = activity.loadThumbnail(item.getPhotoId(), 255, 255);
			if(bitmap != null){
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				retriever.setDataSource(item.getPath());
				String extVideoRotation = retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
				try {
					retriever.release();
				} catch (IOException e) {
				}
				// A file without a rotation tag is shown as it is stored.
				int rotation = extVideoRotation == null ? 0 : Integer.parseInt(extVideoRotation);
				// Normalises the rotation to 0..359, so a tag of -90 becomes 270 and a tag of 450
				// becomes 90.
				rotation %= 360;
				if (rotation < 0){
					rotation += 360;
				}

				// These stay zero when the file cannot be opened as video. The size comes from the
				// decoder's crop rectangle, not from the coded frame.
				long duration = 0;
				int width = 0;
				int height = 0;
				MediaReader reader = new MediaReader();
				if (reader.openVideo(item.getPath())) {
					reader.decodeVideo(new VideoFrame());
					// Dividing here and multiplying by 1000 later drops the remainder, so
					// 5,432,100 becomes 5,432 and is stored as 5,432,000.
					duration = reader.getParams().getDuration() / 1000;
					width = reader.getParams().getCropRight()
							- reader.getParams().getCropLeft();
					height = reader.getParams().getCropBottom()
							- reader.getParams().getCropTop();
					reader.releaseVideo();
				}
				if (bitmap != null) {
					ClipThumbView thumb = new ClipThumbView(
							activity.clipLayout, activity);
					thumb.getVideoClipInfo().setIndex(item.getPhotoId());
					thumb.getVideoClipInfo().setPath(item.getPath());
					thumb.getVideoClipInfo().setDuration(duration * 1000);
					thumb.getVideoClipInfo().setStartTime(0);
					thumb.getVideoClipInfo().setEndTime(duration * 1000);
					thumb.getVideoClipInfo().setWidth(width);
					thumb.getVideoClipInfo().setHeight(height);
					thumb.setThumb(bitmap);
					thumb.setVideoRotation(rotation);
					int right;
					int bottom;
					// A rotation of 90 or 270 shows the frame sideways, so width and height are
					// swapped before the crop is fitted.
					if (rotation % 180 != 0){
						right = height;
						bottom = width;
					}else{
						right = width;
						bottom = height;
					}
					// Target aspect is 16:9, or 9:16 when the screen is landscape.
					float x = 16.0f;
					float y = 9.0f;
					switch(activity.orientation){
						case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:{
							x = 9.0f;
							y = 16.0f;
						}
					}
					int cropwidth = right;
					int cropheight = bottom;
					// A frame wider than the target has its width trimmed, and any other frame has
					// its height trimmed. At 16:9, a 2000x1000 frame gets width 1777 and a
					// 1440x1080 frame gets height 810.
					if (right * 1.0 / bottom > x / y) {
						cropwidth = (int) (bottom * x / y);
					} else {
						cropheight = (int) (right * y / x);
					}
					thumb.getVideoClipInfo().setCropStartX(0);
					thumb.getVideoClipInfo().setCropStartY(0);
					thumb.getVideoClipInfo().setCropEndX(cropwidth);
					thumb.getVideoClipInfo().setCropEndY(cropheight);
					// position counts only the items that produced a clip. So isLast is true for
					// the final item only when every item produced one.
					position++;
					activity.surfaceLayout.post(new AddClipRunnable(activity, thumb, position == photos.size()));
				} else {
					activity.surfaceLayout.post(new InvalidVideoToast(ImportPhotosRunnable.this));
				}
			}
		}
	}
}
