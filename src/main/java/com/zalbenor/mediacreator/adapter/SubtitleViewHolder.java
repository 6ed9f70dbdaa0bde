/*
 * Holds a subtitle row's image and text views so recycled rows skip the lookups.
 */
package com.zalbenor.mediacreator.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SubtitleViewHolder {

    ImageView image;
    TextView text;
    TextView animation;
    TextView startTime;
    TextView endTime;
}
