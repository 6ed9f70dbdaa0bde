/*
 * Does the same as the strip's selection handler. It unmarks the previous current thumbnail, marks
 * the given one and stores it, then calls onClipChangedListener if one is set. The argument must
 * not be null, since setSelected is called on it straight away.
 */
package com.zalbenor.mediacreator.widget;

/**************************************************************************************************
 * 媒体剪辑组件选中监听器
 *
 **************************************************************************************************/

class ClipSelectRelay implements ClipSelectListener {

    /**
     * 媒体剪辑组件
     */
    final VideoClipLinearLayout layout;

    ClipSelectRelay(VideoClipLinearLayout layout) {

        this.layout = layout;
    }

    @Override
    public void onSelect(ClipThumbView clipThumbView) {

        if( layout.currentVideoClipView != null ){
            layout.currentVideoClipView.setSelected(false);
        }

        layout.currentVideoClipView = clipThumbView;
        layout.currentVideoClipView.setSelected(true);

        if( layout.onClipChangedListener != null ){

            layout.onClipChangedListener.onClipChanged();
        }
    }
}
