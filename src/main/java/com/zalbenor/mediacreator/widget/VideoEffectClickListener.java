/*
 * Opens VideoEffectActivity when the image layout is clicked. The layout's video path and duration
 * are passed as intent extras under the keys shown, and the activity is started from the layout's
 * own context.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Intent;
import android.view.View;

import com.zalbenor.mediacreator.VideoEffectActivity;

/**************************************************************************************************
 * 图片播放控件点击事件监听器
 **************************************************************************************************/

class VideoEffectClickListener implements View.OnClickListener{

    /**
     * 图片播放控件
     */
    final ImageLayout layout;

    VideoEffectClickListener(ImageLayout layout){

        this.layout = layout;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(layout.getContext(), VideoEffectActivity.class);
        intent.putExtra("com.zalbenor.avguilder.VIDEO_PATH", this.layout.videoPath);
        intent.putExtra("com.zalbenor.avguilder.VIDEO_DURATION", this.layout.videoDuration);
        this.layout.getContext().startActivity(intent);
    }
}
