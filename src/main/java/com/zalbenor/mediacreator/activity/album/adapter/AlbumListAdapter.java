/*
 * Feeds a list of albums to a list view. A row is inflated once, and its image and text views are
 * kept in a holder set as the row's tag, so recycled rows reuse that holder. The cover thumbnail
 * is read from the media store on the calling thread the first time an album is bound, then cached
 * on the album so later binds reuse it. Each label is the album name followed by the video count,
 * with two fixed names swapped for string resources.
 */
package com.zalbenor.mediacreator.activity.album.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbenor.mediacreator.activity.album.entities.PhotoAlbum;
import com.xiaosegg.medgrdator.R;

import java.util.List;

/**
 * List adapter for albums. Each row shows a thumbnail and the localized name, with the video count
 * in parentheses.
 */
public class AlbumListAdapter extends BaseAdapter {
	
	/**
	 * Points at the holder of the row being bound; each getView call reassigns it.
	 */
	private AlbumViewHolder holder;
	
	private Context context;
	private List<PhotoAlbum> albums;
	
	
	public AlbumListAdapter(List<PhotoAlbum> list, Context context) {
		this.albums = list;
		this.context = context;
	}
	
	/**
	 * Matching is exact and case-sensitive. Any other name comes back unchanged, and a null name
	 * throws.
	 */
	private String localizeAlbumName(String albumName) {
		if (albumName.compareTo("WeiXin") == 0) {
			albumName = context.getResources().getString(R.string.weixin);
		} else if (albumName.compareTo("Camera") == 0) {
			albumName = context.getResources().getString(R.string.camera);
		}
		return albumName;
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LinearLayout itemView;
		
		if (convertView == null) {
			itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.photoalbum_item, null);
			holder = new AlbumViewHolder();
			holder.thumbnailView = (ImageView) itemView.findViewById(R.id.photoalbum_item_image);
			holder.nameView = (TextView) itemView.findViewById(R.id.photoalbum_item_name);
			itemView.setTag(holder);
			convertView = itemView;
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}
		
		// A null result is stored too, which leaves the cache empty, so that album queries the
		// media store again on its next bind.
		if (albums.get(position).getThumbnail() == null) {
			Bitmap bm = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), albums.get(position).getCoverVideoId(), MediaStore.Video.Thumbnails.MICRO_KIND, null);
			albums.get(position).setThumbnail(bm);
			holder.thumbnailView.setImageBitmap(bm);
		} else {
			holder.thumbnailView.setImageBitmap(albums.get(position).getThumbnail());
		}
		
		// For example, name "Camera" and video count "3" give the camera string followed by " ( 3
		// )".
		holder.nameView.setText(localizeAlbumName(albums.get(position).getName()) + " ( " + albums.get(position).getVideoCount() + " )");
		
		return convertView;
	}
}
