/*
 * Turns a click on a transition view into a selection event. It calls the view's onSelectListener,
 * if one is set, with the wrapped transition view; the View argument of the click is ignored.
 */
package com.zalbenor.mediacreator.widget;

import android.view.View;

/**************************************************************************************************
 * 过渡效果组件被选中监听器
 **************************************************************************************************/

class TransferViewClickListener implements View.OnClickListener{

    /**
     * 过渡效果VideoClipTransferView
     */
    final VideoClipTransferView view;

    TransferViewClickListener( VideoClipTransferView view ){

        this.view = view;
    }

    @Override
    public void onClick(View view) {

        if( this.view.onSelectListener != null ){

            this.view.onSelectListener.onTransferSelected(this.view);
        }
    }
}
