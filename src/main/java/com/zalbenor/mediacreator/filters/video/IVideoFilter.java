package com.zalbenor.mediacreator.filters.video;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 视频滤镜接口
 * IVideoFilter是应用视频滤镜的入口,每个视频滤镜都会实现IVideoFilter
 * 如果希望增加视频滤镜，首先创建一个类，这个类需要实现IVideoFilter接口
 * 在VideoFilterRegistry中的构造函数加入新的视频滤镜
 */
public interface IVideoFilter extends Serializable {
    /**
     * 处理前的准备
     *
     * @param src 输入图片
     */
    void prepare(Bitmap src);

    /**
     * 滤镜处理接口，src内容即为当前的图片，处理结果写回src。
     *
     * @param src    输入图片
     * @param ts 时间戳
     * @param scale  百分比，用于特效显示进度
     * @return 返回结果表示是否用新产生的图片替换原图
     */
    boolean applyToBitmap(Bitmap src, long ts, double scale);

    /**
     * 滤镜处理函数，
     * @param src        源图像像素，处理结果直接写回其中
     * @param width      宽度，仅用于计算x/y偏移
     * @param height     高度，仅用于计算x/y偏移
     * @param ts    时间戳
     * @param scale      百分比
     * @return 返回结果表示是否数据更改了。
     */
    boolean applyToPixels(int[] src, int width, int height, long ts, double scale);

    /**
     * Display name for the user; the registry passes in localized strings, while getKey stays
     * fixed.
     */
    String getTitle();

    /**
     * 滤镜的唯一标识名称
     *
     * @return 标识名称
     */
    String getKey();

    /**
     * Frees what prepare acquired; the filters shown here hold nothing and leave it empty.
     */
    void release();
}
