/*
 * A callback with no arguments that reports a change of clip selection.
 */
package com.zalbenor.mediacreator.widget;

/******************************************************************************
 * 无参数回调接口
 *
 ******************************************************************************/

public interface ClipChangedCallback {

    void onClipChanged();
}
