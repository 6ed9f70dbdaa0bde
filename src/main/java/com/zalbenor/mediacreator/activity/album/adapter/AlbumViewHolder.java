/*
 * Keeps a row's thumbnail and name views so rebinding skips view lookups.
 */
package com.zalbenor.mediacreator.activity.album.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {
	ImageView thumbnailView;
	TextView nameView;
}
