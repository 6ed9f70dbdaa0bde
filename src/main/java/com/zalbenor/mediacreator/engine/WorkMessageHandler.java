/*
 * Handles the commands for one SinglePlayerEngine on a CommandThread by turning each code into a
 * WorkType and then updating the WorkState passed with it. Seek, resume and render-once reset the
 * playback clock and post a codec-buffer message, which runs a step of the engine's work.
 */
package com.zalbenor.mediacreator.engine;

/**
 * Class used as the command queue handler.
 */
class WorkMessageHandler extends CommandThread
{

	//Instance of engine controller.
	final SinglePlayerEngine engine;

	//Constructor.
	WorkMessageHandler(SinglePlayerEngine e)
	{
		engine = e;
	}

	@Override
	public void handle(int code, Task param) throws InterruptedException
	{
		WorkState info = (WorkState)param;
		// code must be a valid WorkType ordinal, or the array lookup throws.
		SinglePlayerEngine.WorkType which = SinglePlayerEngine.WorkType.values()[code];
		switch (which)
		{
				case kMsgCodecBuffer:
					engine.runWork(info, this);
					break;
				case kMsgNextBuffer:
					info.paused = false;
					// Keeps stepping the engine for as long as runWork returns 0.
					while (engine.runWork(info, this) == 0)
					{
					}
					break;
				case kMsgDecodeDone:
					info.duration = 0;
					info.finished = true;
					break;
				case kMsgSeek:
					info.clockAnchor = -1;
					info.elapsed = 0;
					info.finished = false;
					info.paused = false;
					post(SinglePlayerEngine.WorkType.kMsgCodecBuffer.ordinal(), info, false);
					break;
				case kMsgPause:
					info.paused = true;
					post(SinglePlayerEngine.WorkType.kMsgPauseAck.ordinal(), null, true);
					break;
				case kMsgResume:
					info.clockAnchor = -1;
					info.elapsed = 0;
					info.paused = false;
					info.finished = false;
					info.resumeTarget = -1;
					post(SinglePlayerEngine.WorkType.kMsgCodecBuffer.ordinal(), info, false);
					break;
				case kMsgRenderOnce:
					info.clockAnchor = -1;
					info.elapsed = 0;
					// Render-once clears the clock like resume but leaves paused set, so work
					// restarts in the paused state.
					info.paused = true;
					info.resumeTarget = -1;
					post(SinglePlayerEngine.WorkType.kMsgCodecBuffer.ordinal(), info, false);
					break;
			default:
			{
				//do nothing;
				break;
			}
		}
	}
}
