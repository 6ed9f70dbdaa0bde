/*
 * Receives the thumbnail that was chosen by a click or a long press.
 */
package com.zalbenor.mediacreator.widget;

/**************************************************************************************************
 * 片段被选中监听器
 **************************************************************************************************/

public interface ClipSelectListener {

    void onSelect(ClipThumbView view);
}
