/*
 * Opens the subtitle item editor when a row of the subtitle list is tapped, with the same steps as
 * SubtitleItemActionHandler.onEdit.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SubtitleItemClickListener implements AdapterView.OnItemClickListener {
    final SubtitleActivity activity;

    SubtitleItemClickListener(SubtitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used as an index into getFonts(), so the list must show the fonts in
        // the same order.
        activity.selectedIndex = position;
        activity.selectedFont = activity.clipSequence.getFonts()
                .get(position);
        Intent intent = new Intent(activity,
                SubtitleItemActivity.class);
        // The subtitle goes in as an extra, and the editor starts with request code 1.
        intent.putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SUBTITLE", activity.selectedFont);
        activity.startActivityForResult(intent, 1);
    }
}
