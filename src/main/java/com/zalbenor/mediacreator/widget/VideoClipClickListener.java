/*
 * Turns a click on a clip thumbnail into onSelect on its selectListener, if one is set.
 */
package com.zalbenor.mediacreator.widget;

import android.view.View;

class VideoClipClickListener implements View.OnClickListener{

    /**
     * 剪辑缩略图视图
     */
    final ClipThumbView view;

    VideoClipClickListener( ClipThumbView view ){

        this.view = view;
    }

    @Override
    public void onClick(View view) {

        if( this.view.selectListener != null ){
            this.view.selectListener.onSelect(this.view);
        }
    }
}
