/*
 * Starts a drag when a thumbnail is long-pressed. The thumbnail is selected first, so the dragged
 * clip is also the current one. If it belongs to a layout, a drag starts with the clip path as
 * both label and plain-text item, a ClipDragShadowBuilder shadow, and the thumbnail as local state
 * for the drop targets. It returns whether the drag started, or false when there is no parent
 * layout.
 */
package com.zalbenor.mediacreator.widget;

import android.content.ClipData;
import android.content.ClipDescription;
import android.view.View;

/**************************************************************************************************
 * 剪辑缩略图长按监听器，开始拖拽
 **************************************************************************************************/

class VideoClipLongClickListener implements View.OnLongClickListener {

    /**
     * 剪辑缩略图视图
     */
    final ClipThumbView view;

    VideoClipLongClickListener(ClipThumbView view) {

        this.view = view;
    }

    @Override
    public boolean onLongClick(View view) {

        if( this.view.selectListener != null ){

            this.view.selectListener.onSelect(this.view);
        }

        if( this.view.parentLayout != null ){
        	ClipData.Item item = new ClipData.Item(this.view.clipInfo.getPath());

            // The text/plain MIME type here is the one VideoClipDragListener checks at
            // ACTION_DRAG_STARTED.
            ClipData clipData = new ClipData(this.view.clipInfo.getPath(), new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);

            // The fourth argument becomes the DragEvent local state, which the drop handler casts
            // back to ClipThumbView to know which clip moves.
            return view.startDrag(clipData, new ClipDragShadowBuilder(this.view), this.view, 0);
        }
        
        return false;
    }
}
