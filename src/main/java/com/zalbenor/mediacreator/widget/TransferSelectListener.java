package com.zalbenor.mediacreator.widget;

/**************************************************************************************************
 * 过渡效果被选中监听器
 **************************************************************************************************/

public interface TransferSelectListener {

    /**
     * 过渡效果被选中
     *
     * @param view 过渡效果
     */
    void onTransferSelected(VideoClipTransferView view);
}
