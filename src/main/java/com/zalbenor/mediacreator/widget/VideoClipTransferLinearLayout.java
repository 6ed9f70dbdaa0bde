/*
 * Lists clips as VideoClipTransferView rows, each wrapping a ClipThumbView together with a
 * position index. addClip builds a thumbnail from a ClipInfo and hands it to addClipView, which
 * binds it, attaches a TransferSelectionHandler bound to this layout and appends the row. The
 * first row added becomes currentView and is marked selected. The selection listener is only
 * stored here.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalbenor.mediacreator.helper.ClipInfo;

public class VideoClipTransferLinearLayout extends LinearLayout {
    VideoClipTransferView currentView;
    TransferClickListener onSelectListener;
    /**
     * This is the next index to hand out; it is never reset, so it counts every row ever added.
     */
    private int nextIndex;

    public VideoClipTransferLinearLayout(Context context) {
        this(context, null);
    }

    public VideoClipTransferLinearLayout(Context context, AttributeSet attrset) {
        this(context, attrset, 0);
    }

    public VideoClipTransferLinearLayout(Context context, AttributeSet attrset,
                                         int i) {
        super(context, attrset, i);
        currentView = null;
        nextIndex = 0;
        onSelectListener = null;
    }

    public void addClip(ClipInfo clipinfo, boolean isLast) {
        ClipThumbView clipthumbview = new ClipThumbView(null, getContext());
        clipthumbview.setVideoClipInfo(clipinfo);
        addClipView(clipthumbview, isLast);
    }

    public void addClipView(ClipThumbView clipthumbview, boolean isLast) {
        VideoClipTransferView videocliptransferview = new VideoClipTransferView(
                getContext());
        // Indices come from a counter that only increases, so they are unique within this layout
        // and follow insertion order. The last clip's item gets no transfer button.
        videocliptransferview.bindClip(clipthumbview, nextIndex++, isLast);
        videocliptransferview
                .setOnSelectListener(new TransferSelectionHandler(this));
        addView(videocliptransferview);
        // Selecting the first row sets its button to status 1, unless that row was added as last
        // and has no button.
        if (currentView == null) {
            currentView = videocliptransferview;
            currentView.setSelected(true);
        }
    }

    public VideoClipTransferView getCurrentView() {
        return currentView;
    }

    public TransferClickListener getOnSelectListener() {
        return onSelectListener;
    }

    public void setOnSelectListener(TransferClickListener selectListener) {
        this.onSelectListener = selectListener;
    }

}
