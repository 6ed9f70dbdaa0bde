package com.zalbenor.mediacreator.widget;

/**************************************************************************************************
 * 滚动条监听接口
 **************************************************************************************************/

public interface SpinBarListener {

    /**
     * 值被改变
     *
     * @param value
     */
    void onValueChanged(double value);
}
