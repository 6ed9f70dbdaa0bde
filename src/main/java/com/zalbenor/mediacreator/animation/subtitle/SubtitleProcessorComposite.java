/*
 * Combines three stages of canvas transforms and a list of renderers into a named subtitle
 * animation. render saves the canvas, resets the paint, runs one transform from each stage in
 * order and then one renderer, and restores the canvas so the transforms do not carry over. Each
 * array splits the total time into equal slots, and only the entry whose slot holds pastTime runs,
 * given the time relative to that slot.
 */
package com.zalbenor.mediacreator.animation.subtitle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zalbenor.mediacreator.helper.FontInfo;

// 字幕处理组合
public class SubtitleProcessorComposite implements ISubtitleAnimation {
	// 转换器列表
	private ISubtitleCanvasTransform[] firstTransforms = null;
	private ISubtitleCanvasTransform[] secondTransforms = null;
	private ISubtitleCanvasTransform[] thirdTransforms = null;
	// 渲染器列表
	private ISubtitleCanvasRender[] renders = null;
	private String name;

	public SubtitleProcessorComposite(String name, ISubtitleCanvasTransform[] firstTransforms,
									  ISubtitleCanvasTransform[] secondTransforms, ISubtitleCanvasTransform[] thirdTransforms,
									  ISubtitleCanvasRender[] renders) {
		this.name = name;
		this.firstTransforms = firstTransforms;
		this.secondTransforms = secondTransforms;
		this.thirdTransforms = thirdTransforms;
		this.renders = renders;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void render(FontInfo fontInfo, Canvas canvas, Paint paint, int width, int height, double pastTime,
					   double totalTime) {
		canvas.save();

		// 设置默认画笔头
		paint.setStyle(Paint.Style.FILL);
		// Opaque black also resets alpha to 255, so an alpha set in an earlier frame does not
		// carry over; canvas.restore does not cover the paint.
		paint.setColor(Color.BLACK);

		// Later stages work in the coordinate frame left by earlier ones, so a rotate after a
		// translate turns about the moved origin.
		applyTransforms(firstTransforms, fontInfo, canvas, paint, width, height, pastTime, totalTime);
		applyTransforms(secondTransforms, fontInfo, canvas, paint, width, height, pastTime, totalTime);
		applyTransforms(thirdTransforms, fontInfo, canvas, paint, width, height, pastTime, totalTime);

		applyRenders(renders, fontInfo, canvas, paint, width, height, pastTime, totalTime);

		canvas.restore();
	}

	protected void applyRenders(ISubtitleCanvasRender[] renders, FontInfo fontInfo, Canvas canvas, Paint paint,
								int width, int height, double pastTime, double totalTime) {
		if (renders != null && renders.length > 0) {
			double duration = totalTime / renders.length;
			int frame = (int) (pastTime / duration);
			renders[frame].render(fontInfo, canvas, paint, width, height, (long) (pastTime - frame * duration),
					(long) duration);
		}
	}

	protected void applyTransforms(ISubtitleCanvasTransform[] transforms, FontInfo fontInfo, Canvas canvas,
								   Paint paint, int width, int height, double pastTime, double totalTime) {
		if (transforms != null && transforms.length > 0) {
			double duration = totalTime / transforms.length;
			// Example: 3 entries over 3000 give slots 1000 long; pastTime 2500 picks index 2 at
			// local time 500.
			int frame = (int) (pastTime / duration);
			transforms[frame].applyTransform(canvas, paint, width, height, pastTime - frame * duration, duration);
		}
	}
}
