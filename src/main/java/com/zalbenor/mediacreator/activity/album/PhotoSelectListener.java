/*
 * Toggles a tapped album item between selected and not. It keeps the item's flag, the activity's
 * selectedItems list and selectedCount in step, then refreshes the strip and the main grid.
 */
package com.zalbenor.mediacreator.activity.album;

import android.view.View;
import android.widget.AdapterView;

import com.zalbenor.mediacreator.activity.album.entities.PhotoItem;

class PhotoSelectListener implements AdapterView.OnItemClickListener
{

	final PhotoActivity activity;
	PhotoSelectListener(PhotoActivity activity) { this.activity = activity; }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

		PhotoItem item = activity.album.getItems().get(position);
		if (activity.album.getItems().get(position).isSelected())
		{
			activity.album.getItems().get(position).setSelected(false);
			// Removes the same instance that was added on selection, since
			// ArrayList.remove(Object) drops the first equal element.
			activity.selectedItems.remove(activity.album.getItems().get(position));
			activity.selectedCount--;
			// Runs after the list change so the button label shows the new size, for example 2
			// after removing one of three.
			activity.updateSelection(activity.album.getItems().get(position),
					activity.album.getItems().get(position).isSelected());

		} else
		{
			activity.album.getItems().get(position).setSelected(true);

			activity.selectedItems.add(activity.album.getItems().get(position));
			activity.selectedCount++;
			activity.updateSelection(activity.album.getItems().get(position),
					activity.album.getItems().get(position).isSelected());

		}
		// Redraws the album grid so the tapped cell shows its new flag.
		activity.photoAdapter.notifyDataSetChanged();
	}
}
