/*
 * Holds one lazily created list of video filter instances, built from the Context given to the
 * first getInstance call. The constructor creates each filter with a display title read from
 * string resources and fixed numeric parameters. The order of the add calls is the order
 * getFilters returns. Several entries share a class with different parameters, such as the two
 * precipitation filters and the six tint filters.
 */
package com.zalbenor.mediacreator.filters;

import android.content.Context;
import android.graphics.Color;

import com.zalbenor.mediacreator.filters.video.IVideoFilter;
import com.zalbenor.mediacreator.filters.video.VideoFilterBlack;
import com.zalbenor.mediacreator.filters.video.VideoFilterColorInverse;
import com.zalbenor.mediacreator.filters.video.VideoFilterColorLeak;
import com.zalbenor.mediacreator.filters.video.VideoFilterColorSpand;
import com.zalbenor.mediacreator.filters.video.VideoFilterEmboss;
import com.zalbenor.mediacreator.filters.video.VideoFilterGray;
import com.zalbenor.mediacreator.filters.video.VideoFilterLeftRight;
import com.zalbenor.mediacreator.filters.video.VideoFilterLightLeak;
import com.zalbenor.mediacreator.filters.video.VideoFilterMosaic;
import com.zalbenor.mediacreator.filters.video.VideoFilterPrecipitation;
import com.zalbenor.mediacreator.filters.video.VideoFilterPunch;
import com.zalbenor.mediacreator.filters.video.VideoFilterUpsideDown;
import com.zalbenor.mediacreator.filters.video.VideoFilterWaterBall;
import com.xiaosegg.medgrdator.R;

import java.util.Vector;

/**
 * 视频滤镜注册器，管理本程序支持的视频滤镜
 * 要添加新的滤镜，需要在构造函数中调用filters.add()进行添加
 */
public class VideoFilterRegistry {

    /**
     * Created on the first getInstance call and then reused. The Context is used only during
     * construction, so later calls ignore the context they pass.
     */
    private static VideoFilterRegistry instance = null;

    /**
     * Filled only by the constructor; getFilters hands out this same vector.
     */
    private Vector<IVideoFilter> filters = new Vector<IVideoFilter>();

    private VideoFilterRegistry(Context context)
    {
        // Five ARGB levels for VideoFilterBlack, which splits brightness 0..255 into steps of
        // 255/5 = 51. The first entry is the plain int 0, so its alpha is 0 as well. channelLevels
        // has ten values, which gives VideoFilterColorSpand a step of 25.
        int[] grayLevels = {0, Color.rgb(60, 60, 60), Color.rgb(120, 120, 120), Color.rgb(180, 180, 180), Color.rgb(255, 255, 255)};
        int[] channelLevels = {0, 30, 60, 90, 120, 150, 180, 210, 240, 255};
        filters.add(new VideoFilterGray(context.getResources().getString(R.string.filter_gray)));
        filters.add(new VideoFilterColorInverse(context.getResources().getString(R.string.filter_negative)));
        filters.add(new VideoFilterLeftRight(context.getResources().getString(R.string.filter_left_right)));
        filters.add(new VideoFilterUpsideDown(context.getResources().getString(R.string.filter_up_down)));
        filters.add(new VideoFilterEmboss(context.getResources().getString(R.string.filter_emboss),2));
        filters.add(new VideoFilterMosaic(context.getResources().getString(R.string.filter_mosaic),10));
        // The two VideoFilterPrecipitation entries differ only in their numeric arguments and
        // title.
        filters.add(new VideoFilterPrecipitation(200, 10.0, 80.0, 0.8, 2.0, 255, 255, 255,context.getResources().getString(R.string.filter_snow)));
        filters.add(new VideoFilterPrecipitation(500, 2.0, 200.0, 0.5, 10.0, 255, 255, 255,context.getResources().getString(R.string.filter_rain)));
        filters.add(new VideoFilterWaterBall(context.getResources().getString(R.string.filter_ball),5, 80.0));
        filters.add(new VideoFilterBlack(context.getResources().getString(R.string.filter_black), grayLevels));
        filters.add(new VideoFilterLightLeak(context.getResources().getString(R.string.filter_leak)));
        filters.add(new VideoFilterPunch(context.getResources().getString(R.string.filter_cyan)));
        filters.add(new VideoFilterColorSpand(context.getResources().getString(R.string.filter_gouache), channelLevels));
        // Each tint is an RGB value with no alpha byte, and only its red, green and blue are read;
        // 0xaaccff gives 170, 204 and 255.
        filters.add(new VideoFilterColorLeak(0xaaccff,context.getResources().getString(R.string.filter_sea)));
        filters.add(new VideoFilterColorLeak(0xffccaa,context.getResources().getString(R.string.filter_autumn)));
        filters.add(new VideoFilterColorLeak(0xffaacc,context.getResources().getString(R.string.filter_cool)));
        filters.add(new VideoFilterColorLeak(0xccffaa,context.getResources().getString(R.string.filter_spring)));
        filters.add(new VideoFilterColorLeak(0xff9999,context.getResources().getString(R.string.filter_red)));
        filters.add(new VideoFilterColorLeak(0xcccc99,context.getResources().getString(R.string.filter_decadent)));
    }

    /**
     * 得到唯一实例
     *
     * @param context 用于读取滤镜名称的上下文
     * @return 滤镜注册器实例
     */
    public static VideoFilterRegistry getInstance(Context context)
    {
        // The context must be non-null on the first call, because the constructor reads its
        // resources.
        if(instance == null)
        {
            instance = new VideoFilterRegistry(context);
        }
        return instance;
    }

    /**
     *
     * 获取所有支持的滤镜
     * @return 滤镜列表
     */
    public Vector<IVideoFilter> getFilters()
    {
        // Returns the internal vector itself, so a caller's changes affect every later user of the
        // registry.
        return filters;
    }

}//VideoFilterRegistry
