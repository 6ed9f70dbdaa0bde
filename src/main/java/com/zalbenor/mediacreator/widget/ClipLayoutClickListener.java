/*
 * Sends a click on the add-clip button to the strip's onAddClipListener, if one is set. The
 * clicked view itself is ignored.
 */
package com.zalbenor.mediacreator.widget;

import android.view.View;

/******************************************************************************
 * 导入的按钮被单击事件监听器
 *
 ******************************************************************************/

class ClipLayoutClickListener implements View.OnClickListener{

    /**
     * 媒体剪辑组件
     */
    final VideoClipLinearLayout layout;

    ClipLayoutClickListener( VideoClipLinearLayout layout ){

        this.layout = layout;
    }

    @Override
    public void onClick(View view) {

        if( this.layout.onAddClipListener != null ){

            this.layout.onAddClipListener.onAction();
        }
    }
}
