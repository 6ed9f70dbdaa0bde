package com.zalbenor.mediacreator.widget;

/******************************************************************************
 * 滚动条选项
 ******************************************************************************/

public class SpinItem {

    /**
     * 所属的滚动条组件
     */
    final SpinBar bar;

    /**
     * 值
     */
    public double value;

    /**
     * 标签
     */
    public String label;

    /**
     * 构造函数
     *
     * @param bar 所属的滚动条组件
     * @param value 值
     * @param label 标签
     */
    public SpinItem(SpinBar bar, double value, String label) {

        // The owning bar is fixed here; value and label stay public and may change later.
        this.bar = bar;
        this.value = value;
        this.label = label;
    }
}
