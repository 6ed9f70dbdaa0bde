/*
 * Rotates the canvas linearly from startAngle to endAngle in degrees, reaching endAngle 33333 time
 * units before totalTime and holding it after that.
 */
package com.zalbenor.mediacreator.animation.subtitle;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SubtitleRotateProcessor implements ISubtitleCanvasTransform {
	private double startAngle;// 开始时刻字幕角度
	private double endAngle;// 结束时刻字幕角度

	public SubtitleRotateProcessor() {
	}

	public SubtitleRotateProcessor(double startAngle, double endAngle) {
		super();
		this.startAngle = startAngle;
		this.endAngle = endAngle;
	}

	@Override
	public void applyTransform(Canvas canvas, Paint paint, int width, int height, double elapsedTime,
			double totalTime) {
		if (elapsedTime >= totalTime) {
			canvas.rotate((float) endAngle);
		} else {
			double rotateDuration = totalTime - 33333.0;
			float angle = (float) endAngle;
			if (elapsedTime < rotateDuration) {
				// Example: 0 to 90 with a total of 1033333 gives 45 at elapsed 500000.
				angle = (float) (startAngle + (endAngle - startAngle) / rotateDuration * elapsedTime);
			}
			canvas.rotate(angle);
		}
	}
}
