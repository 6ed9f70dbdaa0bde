package com.zalbenor.mediacreator.engine;

import com.zalbenor.mediacreator.helper.ClipInfo;

/**
 * Forwards a player's size to the outer listener after applying the clip's rotation and crop.
 * Playback events are passed to engine.playlistListener only after setActiveEngine has been given a
 * non-null engine.
 */
public class RotationAwareListener implements PlaybackListener
{
	final PlaylistPlayer engine;
	private ClipInfo clip;
    private SurfaceRenderer renderTarget;
    private PlaybackListener listener;
	private PlaylistPlayer activeEngine;

	public RotationAwareListener(PlaylistPlayer e)
	{
		engine = e;
		clip = null;
		renderTarget = null;
		listener = null;
		activeEngine = null;
	}

	@Override
	public void onSizeChanged(int width, int height)
	{
		if (clip != null)
		{
			// A crop counts as set only when its end X exceeds its start X. Without one, the
			// render target's source rect is left unchanged.
			if ((renderTarget != null) &&
				(clip.getCropEndX() > clip.getCropStartX()))
			{
				// Only rotations of 0, 90, 180 and 270 set a source rect. Any other value sets
				// nothing.
				switch (clip.getRotation())
				{
					case 0:
						renderTarget.setSourceRect(clip.getCropStartX(), clip.getCropStartY(), clip.getCropEndX() - clip.getCropStartX(), clip.getCropEndY() - clip.getCropStartY());
						break;
					case 90 :
						renderTarget.setSourceRect(clip.getCropStartY(), 0 + height - clip.getCropEndX(), clip.getCropEndY() - clip.getCropStartY(), clip.getCropEndX() - clip.getCropStartX());
						break;
					case 180 :
						renderTarget.setSourceRect(width - clip.getCropEndX(), 0 + height - clip.getCropEndY(), clip.getCropEndX() - clip.getCropStartX(), clip.getCropEndY() - clip.getCropStartY());
						break;
					case 270 :
						renderTarget.setSourceRect(width - clip.getCropEndY(), clip.getCropStartX(), clip.getCropEndY() - clip.getCropStartY(), clip.getCropEndX() - clip.getCropStartX());
						break;
				}
			}
			//Rotated by 90 or 270 degrees: report the size swapped.
			if (clip.getRotation() % 180 != 0)
			{
				int temp = width;
				width = height;
				height = temp;
			}
			// A set crop replaces the swapped size unswapped. For example, crop X 100..500 and Y
			// 0..300 reports 400x300 at any rotation.
			if (clip.getCropEndX() > clip.getCropStartX())
			{
				width = clip.getCropEndX() - clip.getCropStartX();
				height = clip.getCropEndY() - clip.getCropStartY();
			}
			if (listener != null)
			{
				listener.onSizeChanged(width, height);
			}
		}
	}

	@Override
	public void onProgress(long time)
	{
		// Events arriving before an active engine is set are dropped.
		if (activeEngine != null)
		{
			engine.playlistListener.onProgress(time);
        }
	}


	@Override
	public void onPlaybackStopped()
	{
	}

	@Override
	public void onSeek(long time)
	{
		if (activeEngine != null)
		{
			engine.playlistListener.onSeek(time);
        }
	}

	@Override
	public void onPlaybackFinished()
	{
		if (activeEngine != null)
		{
			engine.playlistListener.onPlaybackFinished();
        }
	}

	@Override
	public void onAudioFinished()
	{
		if (activeEngine != null)
		{
			engine.playlistListener.onAudioFinished();
        }
	}

	@Override
	public void onVideoFinished()
	{
		if (activeEngine != null)
		{
			engine.playlistListener.onVideoFinished();
        }
	}

	/**
	 * @param listener the listener to set
	 */
	public void setListener(PlaybackListener listener) {
		this.listener = listener;
	}

	/**
	 * @param renderTarget the renderTarget to set
	 */
	public void setRenderTarget(SurfaceRenderer renderTarget) {
		this.renderTarget = renderTarget;
	}

	/**
	 * @param ae the ae to set
	 */
	public void setActiveEngine(PlaylistPlayer ae) {
		this.activeEngine = ae;
	}

	/**
	 * @param clip the clip to set
	 */
	public void setClip(ClipInfo clip) {
		this.clip = clip;
	}
}
