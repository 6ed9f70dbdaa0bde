/*
 * A named, serializable subtitle animation that draws one frame of a subtitle for a given elapsed
 * time and total time.
 */
package com.zalbenor.mediacreator.animation.subtitle;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalbenor.mediacreator.helper.FontInfo;

import java.io.Serializable;

public interface ISubtitleAnimation extends Serializable {
	public String getName();

	public void render(FontInfo fontInfo, Canvas canvas, Paint paint, int width, int height, double elapsedTime,
			double totalTime);
}
