/*
 * Stores one video's path and duration in package-visible fields and, at construction, installs a
 * click and a long-click listener that each receive this layout.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**************************************************************************************************
 * A layout standing for one video: a click opens the effect screen for it, a long click the font
 * screen.
 **************************************************************************************************/

public class ImageLayout extends FrameLayout {

    /**
     * Null until code in this package sets it, and videoDuration stays 0 likewise; nothing in this
     * class assigns either.
     */
    String videoPath = null;

    long videoDuration = 0;

    public ImageLayout(Context context) {
        this(context, null);
    }

    public ImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setOnClickListener(new VideoEffectClickListener(this));
        this.setOnLongClickListener(new VideoFontLaunchListener(this));
    }
}
