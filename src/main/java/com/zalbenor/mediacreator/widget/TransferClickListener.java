package com.zalbenor.mediacreator.widget;

/******************************************************************************
 * 过渡视图被单击事件监听器
 *
 ******************************************************************************/

public interface TransferClickListener {

    /**
     * 被单击
     */
    void onTransferClicked(VideoClipTransferView view);
}
