/*
 * Handles edit and delete actions on subtitle list rows. Edit opens the item editor for the chosen
 * subtitle; delete removes it from the sequence and refreshes the list.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;

import com.zalbenor.mediacreator.adapter.SubtitleItemActionListener;

class SubtitleItemActionHandler implements SubtitleItemActionListener {
    final SubtitleActivity activity;

    SubtitleItemActionHandler(SubtitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEdit(int position) {
        // The index and subtitle are kept in the activity, where they are still at hand when the
        // editor returns with request code 1.
        activity.selectedIndex = position;
        activity.selectedFont = activity.clipSequence.getFonts()
                .get(position);
        Intent intent = new Intent(activity,
                SubtitleItemActivity.class);
        intent.putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SUBTITLE", activity.selectedFont);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onDelete(int position) {
        // remove is called with the int position, so it removes by index rather than by element.
        activity.clipSequence.getFonts().remove(position);
        activity.adapter.notifyDataSetChanged();
    }
}
