package com.zalbenor.mediacreator.animation.subtitle;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.Serializable;

// 字幕变形
public interface ISubtitleCanvasTransform extends Serializable {
	// elapsedTime:动画播放开始到目前已经经过的时间
	// totalTime:动画播放的总长度
	void applyTransform(Canvas canvas, Paint paint, int width, int height, double elapsedTime, double totalTime);
}
