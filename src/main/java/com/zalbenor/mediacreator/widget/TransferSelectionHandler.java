/*
 * Keeps a single selected transition in a transition strip. It unmarks the previously current
 * view, marks and stores the one just chosen, and then forwards it to the layout's
 * onSelectListener as onTransferClicked. A null view would fail at setSelected.
 */
package com.zalbenor.mediacreator.widget;

/**************************************************************************************************
 * 片段过渡效果视图点击事件监听器
 **************************************************************************************************/

class TransferSelectionHandler implements TransferSelectListener {

    /**
     * 片段过渡效果LinearLayout
     */
    final VideoClipTransferLinearLayout layout;

    TransferSelectionHandler( VideoClipTransferLinearLayout layout ){

        this.layout = layout;
    }

    @Override
    public void onTransferSelected(VideoClipTransferView view) {

        if( this.layout.currentView != null ){

            this.layout.currentView.setSelected(false);
        }

        this.layout.currentView = view;
        this.layout.currentView.setSelected(true);

        if( this.layout.onSelectListener != null ){

            this.layout.onSelectListener.onTransferClicked(view);
        }
    }
}
