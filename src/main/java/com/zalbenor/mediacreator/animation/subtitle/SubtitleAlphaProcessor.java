/*
 * Fades a subtitle's paint alpha from startAlpha to endAlpha, both in 0..1 and scaled by 255,
 * along a line or a sine arc picked by AlphaType. Each curve reaches endAlpha 33333 time units
 * before totalTime and holds it; from totalTime on, applyTransform sets endAlpha directly.
 */
package com.zalbenor.mediacreator.animation.subtitle;

import android.graphics.Canvas;
import android.graphics.Paint;

// 字幕渐变
public class SubtitleAlphaProcessor implements ISubtitleCanvasTransform {
	private double startAlpha; // 开始时刻字幕透明度，范围0~1
	private double endAlpha;// 结束时刻字幕透明度，范围0~1

	private AlphaType alphaType;

	public SubtitleAlphaProcessor() {
	}

	public SubtitleAlphaProcessor(double startAlpha, double endAlpha, AlphaType alphaType) {
		super();
		this.startAlpha = startAlpha;
		this.endAlpha = endAlpha;
		this.alphaType = alphaType;
	}

	// 计算线性变化透明度
	protected int computeLinearAlpha(double elapsedTime, double totalTime) {
		// Example: start 0, end 1 and total 1033333 leave a 1000000 ramp, so elapsed 500000 gives
		// 0.5, which becomes 127.
		double alphaDuration = totalTime - 33333.0;
		float alpha = (float) endAlpha;
		if (elapsedTime < alphaDuration) {
			alpha = (float) (startAlpha + (endAlpha - startAlpha) / alphaDuration * elapsedTime);
		}

		int out = (int) (alpha * 255);

		return out;
	}

	@Override
	public void applyTransform(Canvas canvas, Paint paint, int width, int height, double elapsedTime,
			double totalTime) {
		if (elapsedTime < totalTime) {
			switch (alphaType) {
			case LINE:
				paint.setAlpha(computeLinearAlpha(elapsedTime, totalTime));
				break;
			case SIN_LONG:
				paint.setAlpha(computeSinLongAlpha(elapsedTime, totalTime));
				break;
			case SIN_SHORT:
				paint.setAlpha(computeSinShortAlpha(elapsedTime, totalTime));
				break;
			}
		} else {
			paint.setAlpha((int) (endAlpha * 255));
		}
	}

	// 计算正弦曲线变化透明度(长周期)
	protected int computeSinLongAlpha(double elapsedTime, double totalTime) {
		double alphaDuration = totalTime - 33333.0;
		double baseAngle = Math.asin(startAlpha);
		// The span ends on the falling side of the sine, at pi minus asin(endAlpha), so alpha
		// passes the peak of 1 on the way. Example: 0 to 0 sweeps 0 to pi, giving 0, then 255
		// midway, then 0.
		double angleSpan = 3.1415926 - Math.asin(endAlpha) - baseAngle;
		// 线性平铺2D坐标转换为等周期的正弦曲线上坐标
		float alpha = (float) endAlpha;
		if (elapsedTime < alphaDuration) {
			alpha = (float) Math.sin(baseAngle + angleSpan / alphaDuration * elapsedTime);
		}

		int out = (int) (alpha * 255);

		return out;
	}

	// 计算正弦曲线变化透明度(短周期)
	protected int computeSinShortAlpha(double elapsedTime, double totalTime) {
		double alphaDuration = totalTime - 33333.0;
		double baseAngle = Math.asin(startAlpha);
		// Stays on the rising side of the sine: 0 to 1 sweeps 0 to pi/2, giving 180 halfway.
		double angleSpan = Math.asin(endAlpha) - baseAngle;
		// 线性平铺2D坐标转换为等周期的正弦曲线上坐标
		float alpha = (float) endAlpha;
		if (elapsedTime < alphaDuration) {
			alpha = (float) Math.sin(baseAngle + angleSpan / alphaDuration * elapsedTime);
		}

		int out = (int) (alpha * 255);

		return out;
	}

	public enum AlphaType {
		LINE, SIN_LONG, SIN_SHORT
	}
}
