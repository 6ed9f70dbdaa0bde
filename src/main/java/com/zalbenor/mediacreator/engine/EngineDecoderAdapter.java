package com.zalbenor.mediacreator.engine;

import com.zalbenor.mediacreator.media.MediaConfig;
import com.zalbenor.mediacreator.media.VideoFrame;

/**
 * Exposes the engine's decoder as a frame source.
 */
class EngineDecoderAdapter implements FrameSource
{

	//Instance of the controller.
	final SinglePlayerEngine engine;

	//Constructor.
	EngineDecoderAdapter(SinglePlayerEngine e)
	{
		engine = e;
	}

	/**
	 * Seeking is a no-op for this source.
	 */
	@Override
	public void seek(long time)
	{
		//NO seek handler required.
	}

	@Override
	public boolean isRunning()
	{
		return engine.decoder.isReady();
	}

	@Override
	public boolean decodeFrame(MediaConfig clip, VideoFrame wrapper)
	{
		boolean result = false;
		try
		{
			// True only when pump reports a positive count. An interrupt is swallowed and yields
			// false.
			if (engine.pump(engine.playWork, clip, wrapper) > 0)
			{
				result = true;
			}
		}
		catch(InterruptedException e)
		{
			//Tolerable; fallback to normal result.
		}
		return result;
	}

	@Override
	public MediaConfig getClip()
	{
		return engine.decoder.getClip();
	}
}
