/*
 * Lets the user pick videos from one album passed in under the "album" extra. Taps on the main
 * grid go to PhotoSelectListener, which flips an item's selected flag, keeps selectedItems in step
 * and calls updateSelection to rebuild the bottom strip; taps on the strip open a preview. The
 * listeners reach the package-private fields directly, and selectedItems is the list that both the
 * strip's adapter and the save result read. Save returns that list and back returns nothing.
 */
package com.zalbenor.mediacreator.activity.album;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zalbenor.mediacreator.activity.album.adapter.PhotoGridAdapter;
import com.zalbenor.mediacreator.activity.album.entities.PhotoAlbum;
import com.zalbenor.mediacreator.activity.album.entities.PhotoItem;
import com.zalbenor.mediacreator.widget.DrawableButton;
import com.xiaosegg.medgrdator.R;

import java.util.ArrayList;

public class PhotoActivity extends AppCompatActivity
{
	PhotoAlbum album;
	PhotoGridAdapter photoAdapter;
	ArrayList<PhotoItem> selectedItems = new ArrayList<PhotoItem>();
	/**
	 * The strip's adapter holds the same selectedItems list, so additions and removals show up
	 * once updateSelection re-attaches it.
	 */
	PhotoGridAdapter selectedAdapter = new PhotoGridAdapter(this, album, selectedItems);
	private GridView photoGrid;
	private GridView selectedGrid;
	private LayoutInflater inflater;
	private Button saveButton;
	/**
	 * Starts from the number of items already flagged selected in the incoming album, counted in
	 * onCreate, while selectedItems itself starts empty.
	 */
	int selectedCount = 0;
	private AdapterView.OnItemClickListener itemClickListener = new PhotoSelectListener(this);

	/**
	 * Refreshes the save label and lays the strip out as a single row: the grid is made exactly
	 * count item-widths wide and given count columns, so it scrolls sideways instead of wrapping.
	 * Example: 3 items at density 2 give a 660-pixel-wide grid with 150-pixel columns. It reads
	 * selectedItems.size(), so it must run after the list changes.
	 */
	void updateSelection(PhotoItem item, boolean select)
	{
		saveButton.setText(getResources().getString(R.string.button_ok)+ "(" + selectedItems.size() + ")");

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Re-attaching the adapter makes the grid reload from the updated list.
		selectedGrid.setAdapter(selectedAdapter);
		int count = selectedItems.size();
		int itemWidth = 110; // 每个Item的Width

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;

		// 此处必须为count * (itemWidth) * density
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (count * itemWidth * density),
				LinearLayout.LayoutParams.FILL_PARENT);
		selectedGrid.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
		selectedGrid.setColumnWidth((int) (75 * density)); // 设置每列宽
		selectedGrid.setHorizontalSpacing(10); // 设置列间距
		selectedGrid.setStretchMode(GridView.NO_STRETCH);
		selectedGrid.setNumColumns(count); // 设置列数量=列表集合数
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Requires the "album" extra, and the album must be in place before the counting loop
		// below reads its items.
		album = (PhotoAlbum) getIntent().getExtras().get("album");

		for (int i = 0; i < album.getItems().size(); ++i)
		{
			if (album.getItems().get(i).isSelected())
				++selectedCount;
		}

		photoGrid = (GridView) findViewById(R.id.photo_gridview);
		selectedGrid = (GridView) findViewById(R.id.gl_bottom);
		// Unlike the strip's adapter, this one is given no selection list.
		photoAdapter = new PhotoGridAdapter(this, album, null);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(itemClickListener);

		selectedGrid.setOnItemClickListener(new PhotoPreviewListener(this));

		DrawableButton close = (DrawableButton) super.findViewById(R.id.back);
		saveButton = (Button) super.findViewById(R.id.save);

		// 设置关闭按钮图标
		Drawable drawable = getResources().getDrawable(R.drawable.whiteclose);
		close.setIcon(drawable, null, 13.0);

		close.setOnClickListener(new BackClickListener(this));
		saveButton.setOnClickListener(new SaveClickListener(this));
	}
}
