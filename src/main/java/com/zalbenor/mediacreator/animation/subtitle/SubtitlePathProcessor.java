/*
 * Moves the canvas origin between two points, given as fractions of the canvas size, along the
 * curve chosen by MoveType. applyTransform translates straight to the end point once elapsed time
 * exceeds the total; before that, it calls one helper that computes dx and dy in 0..1 terms and
 * multiplies them by width and height. In the sine modes one axis moves linearly while the other
 * follows a sine over cycles half turns. In the shake modes one axis swings on a cosine of cycles
 * full turns, with an amplitude that shrinks toward endX or endY (in) or grows from startX or
 * startY (out).
 */
package com.zalbenor.mediacreator.animation.subtitle;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SubtitlePathProcessor implements ISubtitleCanvasTransform {
	private double startX;// 开始时刻x轴坐标，取值范围0~1，画布上的归一化坐标
	private double startY;// 开始时刻y轴坐标，取值范围0~1，画布上的归一化坐标
	private double endX;
	private double endY;

	private MoveType moveType;
	/**
	 * Counts half turns of pi for the sine modes and full turns of 2 pi for the shake modes.
	 */
	private int cycles;// 周期次数

	public SubtitlePathProcessor() {
	}

	public SubtitlePathProcessor(double startX, double startY, double endX, double endY,
			int cycles, MoveType moveType) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		this.moveType = moveType;
		this.cycles = cycles;
	}

	public SubtitlePathProcessor copy() {
		return new SubtitlePathProcessor(startX, startY, endX, endY, cycles, moveType);
	}

	protected void translateLinear(Canvas canvas, int width, int height, double elapsedTime, double totalTime) {
		// Example: startX 0.1 and endX 0.9 at half the total give 0.5, a shift of half the width.
		float dx = (float) (startX + (endX - startX) / totalTime * elapsedTime);
		float dy = (float) (startY + (endY - startY) / totalTime * elapsedTime);
		canvas.translate(dx * width, dy * height);
	}

	@Override
	public void applyTransform(Canvas canvas, Paint paint, int width, int height, double elapsedTime,
			double totalTime) {
		// Only a time strictly past the total snaps to the end; at equal times the helpers run
		// with the fraction 1.
		if (elapsedTime > totalTime) {
			canvas.translate((float) endX * width, (float) endY * height);
		} else {
			switch (moveType) {
			case LINE:
				translateLinear(canvas, width, height, elapsedTime, totalTime);
				break;

			case SIN_HORIZONTAL:
				translateSinHorizontal(canvas, width, height, elapsedTime, totalTime);
				break;
			case SIN_VERTICAL:
				translateSinVertical(canvas, width, height, elapsedTime, totalTime);
				break;
			case SHAKE_HORIZONTAL_IN:// 平移渐进-水平震动(向中心靠拢)
				shakeHorizontalIn(canvas, width, height, elapsedTime, totalTime);
				break;
			case SHAKE_VERTICAL_IN:// 平移渐进-垂直震动(向中心靠拢)
				shakeVerticalIn(canvas, width, height, elapsedTime, totalTime);
				break;
			case SHAKE_HORIZONTAL_OUT:// 平移渐进-水平震动(远离中心)
				shakeHorizontalOut(canvas, width, height, elapsedTime, totalTime);
				break;
			case SHAKE_VERTICAL_OUT:// 平移渐进-垂直震动(远离中心)
				shakeVerticalOut(canvas, width, height, elapsedTime, totalTime);
				break;
			}
		}
	}

	// 正弦曲线水平方向变化
	protected void translateSinHorizontal(Canvas canvas, int width, int height, double elapsedTime,
			double totalTime) {
		// x moves linearly while y swings between 0 and 1 around 0.5, from startY to endY. Example:
		// startY = endY = 0.5 with one cycle sweeps the phase 0 to pi, so y goes 0.5, 1.0, 0.5.
		// After an odd number of half turns the sine falls, so the end angle is pi - asin there.
		float dx = (float) (startX + (endX - startX) / totalTime * elapsedTime);
		// Maps startY from 0..1 to -1..1 so asin gives the phase at which the sine starts.
		double baseAngle = Math.asin((startY - 0.5) * 2.0);
		double angleSpan = (cycles % 2 == 0 ? 1 : -1) * Math.asin((endY - 0.5) * 2.0) + 3.1415926 * cycles - baseAngle;
		// 线性平铺2D坐标转换为等周期的正弦曲线上坐标
		float dy = (float) ((Math.sin(baseAngle + angleSpan / totalTime * elapsedTime) * 0.5) + 0.5);
		canvas.translate(dx * width, dy * height);
	}

	// 正弦曲线垂直方向变化
	protected void translateSinVertical(Canvas canvas, int width, int height, double elapsedTime, double totalTime) {
		// Same as translateSinHorizontal with the axes swapped: y moves linearly and x follows the
		// sine from startX to endX.
		float dy = (float) (startY + (endY - startY) / totalTime * elapsedTime);
		double baseAngle = Math.asin((startX - 0.5) * 2.0);
		double angleSpan = (cycles % 2 == 0 ? 1 : -1) * Math.asin((endX - 0.5) * 2.0) + 3.1415926 * cycles - baseAngle;
		float dx = (float) ((Math.sin(baseAngle + angleSpan / totalTime * elapsedTime) * 0.5) + 0.5);
		canvas.translate(dx * width, dy * height);
	}

	/**
	 * Builds a fresh instance through copy rather than super.clone; the fields are primitives and
	 * an enum.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}

	// 震动进入-水平方向
	protected void shakeHorizontalIn(Canvas canvas, int width, int height, double elapsedTime, double totalTime) {
		float dy = (float) (startY + (endY - startY) / totalTime * elapsedTime);
		// 计算波动
		float deltaX = (float) (startX - endX);
		// Example: startX 0.9, endX 0.5, cycles 2: at t = 0 dx is 0.9; at t = 0.25 the cosine is
		// -1 and the amplitude 0.3, so dx is 0.2; at t = 1 dx is 0.5.
		double fraction = 1.0 - elapsedTime / totalTime;
		float amplitude = (float) (deltaX * fraction);
		float dx = (float) (amplitude * Math.cos(6.2831852 * cycles * elapsedTime / totalTime) + endX);
		canvas.translate(dx * width, dy * height);
	}

	// 震动进入-垂直方向
	protected void shakeVerticalIn(Canvas canvas, int width, int height, double elapsedTime, double totalTime) {
		// Vertical mirror of shakeHorizontalIn: x moves linearly while y swings around endY with a
		// shrinking amplitude.
		float dx = (float) (startX + (endX - startX) / totalTime * elapsedTime);
		// 计算波动
		float deltaY = (float) (startY - endY);
		double fraction = 1.0 - elapsedTime / totalTime;
		float amplitude = (float) (deltaY * fraction);
		float dy = (float) (amplitude * Math.cos((6.2831852 * cycles) * elapsedTime / totalTime) + endY);
		canvas.translate(dx * width, dy * height);
	}

	// 震动离开-水平方向
	protected void shakeHorizontalOut(Canvas canvas, int width, int height, double elapsedTime, double totalTime) {
		float dy = (float) (startY + (endY - startY) / totalTime * elapsedTime);
		// 计算波动
		float deltaX = (float) (startX - endX);
		// The amplitude grows from 0, so the swing starts at startX and widens. Example: startX
		// 0.5, endX 0.3, cycles 1: t = 0.5 gives amplitude 0.1 and cosine -1, so dx is 0.4.
		double fraction = elapsedTime / totalTime;
		float amplitude = (float) (deltaX * fraction);
		float dx = (float) (amplitude * Math.cos((6.2831852 * cycles) * elapsedTime / totalTime) + startX);
		canvas.translate(dx * width, dy * height);
	}

	// 震动离开-垂直方向
	protected void shakeVerticalOut(Canvas canvas, int width, int height, double elapsedTime, double totalTime) {
		// Vertical mirror of shakeHorizontalOut: y swings around startY with a growing amplitude.
		float dx = (float) (startX + (endX - startX) / totalTime * elapsedTime);
		// 计算波动
		float deltaY = (float) (startY - endY);
		double fraction = elapsedTime / totalTime;
		float amplitude = (float) (deltaY * fraction);
		float dy = (float) (amplitude * Math.cos((6.2831852 * cycles) * elapsedTime / totalTime) + startY);
		canvas.translate(dx * width, dy * height);
	}

	public enum MoveType {
		LINE, // 线性变化
		SIN_HORIZONTAL,// 正弦变化-水平方向
		SIN_VERTICAL,// 正弦变化-垂直方向
		SHAKE_HORIZONTAL_IN,// 震动进入-水平方向
		SHAKE_VERTICAL_IN,// 震动进入-垂直方向
		SHAKE_HORIZONTAL_OUT,// 震动离开-水平方向
		SHAKE_VERTICAL_OUT// 震动离开-垂直方向
	}
}
