package com.zalbenor.mediacreator.engine;

/**
 * Turns clip-local times into playlist times and advances through engine.clips when a clip reports
 * onPlaybackFinished.
 */
class PlaylistListener implements PlaybackListener
{
	final PlaylistPlayer engine;
	private SinglePlayerEngine activeEngine;

	PlaylistListener(PlaylistPlayer e)
	{
		engine = e;
		activeEngine = null;
	}


	@Override
	public void onSizeChanged(int width, int height)
	{
		synchronized (engine)
		{
			if (engine.listener != null)
			{
				engine.listener.onSizeChanged(width, height);
			}
		}
	}

	@Override
	public void onProgress(long time)
	{
		synchronized (engine)
		{
			if ((engine.listener != null) &&
			    (engine.currentClip != null))
			{
				// Playlist time = clip position + elapsed clip time / speed. For example, position
				// 10000, start 2000, time 6000 and speed 2 give 12000.
				engine.listener.onProgress((long)(engine.currentClip.getPosition() +
								    ((time - engine.currentClip.getStartTime()) / engine.currentClip.getSpeed())));
			}
			// A positive pendingOffset arms a delayed stop. The first positive transfer time
			// becomes lastFrame, and once playback has moved more than pendingOffset past it,
			// onPlaybackStopped is reported once and both fields are cleared.
			if (engine.pendingOffset > 0)
			{
				if ((engine.lastFrame < 0) &&
				    (engine.clipTransfer.getLastFrameTime() > 0))
				{
					engine.lastFrame = engine.clipTransfer.getLastFrameTime();
				}
				if (engine.lastFrame >= 0)
				{
					if ((engine.clipTransfer.getLastFrameTime() - engine.lastFrame) > engine.pendingOffset)
					{
						if (engine.listener != null)
						{
							engine.listener.onPlaybackStopped();
						}
						engine.pendingOffset = 0;
						engine.lastFrame = 0;
					}
				}
			}
		}
	}

	@Override
	public void onSeek(long time)
	{
		synchronized (engine)
		{
			if ((engine.listener != null) &&
			    (engine.currentClip != null))
			{

				engine.listener.onSeek((long)(engine.currentClip.getPosition() +
								  ((time - engine.currentClip.getStartTime()) / engine.currentClip.getSpeed())));
			}
		}
	}

	//Current clip is done; move on to the next one or report the end of the list.
	@Override
	public void onPlaybackFinished()
	{
		if (activeEngine != null)
		{
			activeEngine.stopDecoder();
		}
		try
		{
			// The index is advanced before the range check. Past the last clip it is reset to -1
			// and onPlaybackFinished is forwarded as the end of the list.
			engine.clipIndex++;
			if (engine.clipIndex < engine.clips.size())
			{
				engine.currentClip = engine.clips.elementAt(engine.clipIndex);
				// The clip after the new current one is loaded into the inactive player, with
				// nextClipListener as its listener, before the swap. On the last clip, null is queued
				// instead.
				if (engine.clips.size() > engine.clipIndex + 1)
				{
					engine.nextClipListener.setClip(engine.clips.elementAt(engine.clipIndex + 1));
					engine.nextClipListener.setRenderTarget(engine.clipTransfer.getBufferRenderer());
					engine.getInactivePlayer().setListener(engine.nextClipListener);
					engine.queueClip(engine.clips.elementAt(engine.clipIndex + 1));
					engine.queueSwitcherClip(engine.clips.elementAt(engine.clipIndex + 1));
				}
				else
				{
					engine.queueClip(null);
					engine.queueSwitcherClip(null);
				}
				engine.swapPlayers();
			}
			else
			{
				engine.clipIndex = -1;
				engine.currentClip = null;
				if (engine.listener != null)
				{
					engine.listener.onPlaybackFinished();
				}
			}
		}
		catch(InterruptedException e)
		{
			//No handling required.
		}
		// Taken after any swap, so the next onPlaybackFinished stops this player's decoder.
		activeEngine = engine.getActivePlayer();
	}

	@Override
	public void onPlaybackStopped()
	{
	}

	@Override
	public void onAudioFinished()
	{
		// The audio's end is reported outward only when no clip of the list is in progress.
		if (engine.clipIndex < 0)
		{
			if (engine.listener != null)
			{
				engine.listener.onAudioFinished();
			}
		}
	}

	/**
	 * @param ae the ae to set
	 */
	public void setEngine(SinglePlayerEngine ae)
	{
		activeEngine = ae;
	}

	@Override
	public void onVideoFinished()
	{
		int size = engine.clips.size();
		if (engine.clipIndex < 0)
		{
			if (engine.listener != null)
			{
				engine.listener.onVideoFinished();
			}
		}
		else
		{
			//Queue the effect of the clip after the next one.
			if (engine.playIndex < engine.clipIndex)
			{
				// A lagging play index only catches up here; the effect two clips ahead is queued
				// on a later resume.
				engine.playIndex = engine.clipIndex;
			}
			else if (size > engine.playIndex + 1 + 1)
			{
				engine.queueSwitcherClip(engine.clips.elementAt(engine.playIndex + 1 + 1));
			}
		}
	}

}
