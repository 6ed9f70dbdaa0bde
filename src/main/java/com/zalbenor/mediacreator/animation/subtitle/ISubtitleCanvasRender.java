package com.zalbenor.mediacreator.animation.subtitle;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalbenor.mediacreator.helper.FontInfo;

import java.io.Serializable;

// 字幕帧多变渲染
public interface ISubtitleCanvasRender extends Serializable {
	// elapsedTime:动画播放开始到目前已经经过的时间
	// totalTime:动画播放的总长度
	void render(FontInfo fontInfo, Canvas canvas, Paint paint, int width, int height, long elapsedTime,
			long totalTime);
}
