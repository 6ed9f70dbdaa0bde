/*
 * Lists the device's videos grouped into albums by storage bucket and returns the videos the user
 * picks. onCreate builds the album list once with loadAlbums and shows it in a grid. A tap opens
 * PhotoActivity for that album with request code 1. When PhotoActivity comes back with RESULT_OK,
 * the chosen list under "videos" is passed on to this activity's own caller before it finishes,
 * and any other result leaves the list open.
 */
package com.zalbenor.mediacreator.activity.album;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.zalbenor.mediacreator.activity.album.adapter.AlbumListAdapter;
import com.zalbenor.mediacreator.activity.album.entities.PhotoAlbum;
import com.zalbenor.mediacreator.activity.album.entities.PhotoItem;
import com.zalbenor.mediacreator.widget.DrawableButton;
import com.xiaosegg.medgrdator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoAlbumActivity extends AppCompatActivity
{
	/**
	 * Columns requested from the video provider; loadAlbums looks up path, duration, id, bucket id
	 * and bucket name by name, so those must stay here or getColumnIndexOrThrow throws.
	 */
	private final static String[] projection = {"_display_name", "_data", "longitude",
			MediaStore.Video.Media._ID,
			MediaStore.Video.Media.DURATION,
			MediaStore.Video.Media.BUCKET_ID,
			MediaStore.Video.Media.BUCKET_DISPLAY_NAME
	};
	List<PhotoAlbum> albums;
	private GridView albumGrid;
	private AdapterView.OnItemClickListener itemClickListener = new AlbumClickListener(this);

	/**
	 * Walks every row of the external video store, skips rows whose file no longer exists, and
	 * groups the rest by bucket id; the first video seen in a bucket becomes its cover and starts
	 * its item list. Example: three rows in one bucket and one in another give two albums with
	 * counts "3" and "1". The returned order follows the HashMap's key iteration, not names or
	 * dates.
	 */
	private List<PhotoAlbum> loadAlbums()
	{
		List<PhotoAlbum> result = new ArrayList<PhotoAlbum>();
		Cursor cursor = MediaStore.Video.query(getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection);

		Map<Integer, PhotoAlbum> groupItems = new HashMap<Integer, PhotoAlbum>();

		while (cursor.moveToNext())
		{
			String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
			long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
			int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
			int bucketId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID));
			String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

			File file = new File(filePath);
			// A provider row pointing at a deleted file is dropped here, so it neither counts nor
			// becomes a cover.
			if (file.exists())
			{

				// The video count holds a running count of the group's videos as a decimal string.
				// It is "1" for the first, so a third video makes it "3".
				if (!groupItems.containsKey(bucketId))
				{
					PhotoAlbum group = new PhotoAlbum();
					group.setName(bucketName);
					group.setCoverVideoId(id);
					group.setVideoCount("1");
					group.getItems().add(new PhotoItem(id, filePath, duration));
					groupItems.put(bucketId, group);
				} else
				{
					PhotoAlbum group = groupItems.get(bucketId);
					// The count is kept as a string, so each new video parses it, adds one and
					// writes it back.
					int count = Integer.parseInt(group.getVideoCount());
					count++;
					group.setVideoCount(String.valueOf(count));
					group.getItems().add(new PhotoItem(id, filePath, duration));
				}
			}
		}
		// Closed once all rows are read, and it is not touched after this.
		cursor.close();

		for (int k : groupItems.keySet())
		{
			result.add(groupItems.get(k));
		}
		return result;
	}

	/**
	 * Relays a successful pick by taking the list from the child's "videos" extra and putting it
	 * under the same key in a new intent for this activity's caller. Checking the result code
	 * first matters because a child that finishes without a result hands back null data, and in
	 * that case nothing happens and the album list stays on screen.
	 */
	protected void finishWithResult(int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			ArrayList<PhotoItem> photoItems = (ArrayList<PhotoItem>) data.getSerializableExtra("videos");

			Intent intent = new Intent();
			intent.putExtra("videos", photoItems);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			// Request code 1 is the one AlbumClickListener uses.
			case 1:
				finishWithResult(resultCode, data);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_album);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		albumGrid = (GridView) findViewById(R.id.album_gridview);
		// Albums are read before the adapter is built, and the same list is kept in albums so
		// AlbumClickListener can index it by grid position.
		albums = loadAlbums();
		albumGrid.setAdapter(new AlbumListAdapter(albums, PhotoAlbumActivity.this));
		albumGrid.setOnItemClickListener(itemClickListener);

		DrawableButton close = (DrawableButton) super.findViewById(R.id.back);
		Button save = (Button) super.findViewById(R.id.save);


		Drawable drawable = getResources().getDrawable(R.drawable.whiteclose);
		close.setIcon(drawable, null, 13.0);

		close.setOnClickListener(new CloseClickListener(this));
	}

}
