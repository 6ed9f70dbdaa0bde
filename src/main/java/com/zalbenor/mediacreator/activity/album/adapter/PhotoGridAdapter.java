/*
 * Supplies grid cells for an album's items, or for a separate item list when one is given; in that
 * case the selection marks are hidden. When an item has no thumbnail yet, it is tagged with its
 * cell and queued on a background worker. The worker loads the bitmap and posts it back to the
 * cell. stopLoading ends that worker thread.
 */
package com.zalbenor.mediacreator.activity.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalbenor.mediacreator.activity.album.PhotoGridItem;
import com.zalbenor.mediacreator.activity.album.entities.PhotoAlbum;
import com.zalbenor.mediacreator.activity.album.entities.PhotoItem;
import com.zalbenor.mediacreator.activity.album.task.BackgroundQueueThread;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {
	private BackgroundQueueThread loader;
	
	Context context;
	
	private PhotoAlbum album;
	private ArrayList<PhotoItem> items;
	
	public PhotoGridAdapter(Context context, PhotoAlbum album, ArrayList<PhotoItem> list){
		// The worker thread starts here, as soon as the adapter is built.
		loader = new ThumbnailTask(this);
		
		this.context = context;
		this.album = album;
		this.items = list;
	}
	
	/**
	 * A non-null items list takes precedence over the album's own list.
	 */
	public PhotoItem getPhotoItem(int index){
		return items == null ? album.getItems().get(index) : items.get(index);	
	}
	
	public void stopLoading(){
		try {
			loader.shutdown();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getCount() {
		return items == null ? album.getItems().size() : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getPhotoItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		PhotoGridItem itemView;
		
		if (convertView == null) {
			itemView = new PhotoGridItem(context);
			itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (items != null){
				itemView.setSelectVisible(false);
			}else{
				itemView.setSelectVisible(true);
			}
		} else {
			itemView = (PhotoGridItem) convertView;
		}
		
		PhotoItem item = null;
		
		if (items == null) {
			item = album.getItems().get(position);
			itemView.setChecked(album.getItems().get(position).isSelected());
		} else {
			item = items.get(position);
		}
	
		if (item.getThumbnail() == null) {
			try {
				// The tag tells the worker which cell to redraw once the bitmap is ready.
				item.setTag(itemView);
				// Not a priority add, so pending requests are kept, and the queue's set holds a
				// repeat of the same item only once.
				loader.enqueue(item, false);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}			
		}
		// Shows nothing while the thumbnail is still null; the worker posts the bitmap later.
		itemView.setImage(item.getThumbnail());		
		return itemView;
	}

}
