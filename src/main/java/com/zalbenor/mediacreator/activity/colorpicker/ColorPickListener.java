package com.zalbenor.mediacreator.activity.colorpicker;

/**  
 * @ClassName: ColorPickListener  
 * @Description: 颜色选择回调接口
 */  

public interface ColorPickListener
{
    /**
     * Receives the ARGB color shown in the center when a pick ends there. The dialog is dismissed
     * right after.
     */
    void onColorSelected(int color);
}
