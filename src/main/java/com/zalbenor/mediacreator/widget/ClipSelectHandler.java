/*
 * Keeps a single selection in the clip strip. It clears the mark on the previously selected
 * thumbnail, marks the new one, stores it as the strip's current clip and then notifies
 * onClipChangedListener. The argument must not be null, because setSelected is called on it.
 */
package com.zalbenor.mediacreator.widget;

/**************************************************************************************************
 * 选中视频片段监听器
 **************************************************************************************************/

class ClipSelectHandler implements ClipSelectListener {

    final VideoClipLinearLayout layout;

    ClipSelectHandler( VideoClipLinearLayout layout ){

        this.layout = layout;
    }

    @Override
    public void onSelect(ClipThumbView clipThumbView) {

        if( this.layout.currentVideoClipView != null ){
            this.layout.currentVideoClipView.setSelected(false);
        }

        this.layout.currentVideoClipView = clipThumbView;
        this.layout.currentVideoClipView.setSelected(true);

        if( this.layout.onClipChangedListener != null ){

            this.layout.onClipChangedListener.onClipChanged();
        }
    }
}
