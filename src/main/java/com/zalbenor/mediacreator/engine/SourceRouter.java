/*
 * Gives playback a single PlayerEngine that forwards each call either to a MediaReader or to a
 * StillImageSource. The choice is made per call: a source that queueFrame stored with a non-null
 * path goes to the video reader, otherwise to the image source. Until queueFrame has run, queries
 * return false or null and the other calls do nothing.
 */
package com.zalbenor.mediacreator.engine;

import com.zalbenor.mediacreator.media.MediaConfig;
import com.zalbenor.mediacreator.media.MediaReader;
import com.zalbenor.mediacreator.media.StillImageSource;
import com.zalbenor.mediacreator.media.VideoFrame;

/**
 * Branch class used to provide either video or still image data from one interface interchangeably.
 */
public class SourceRouter implements PlayerEngine
{

	//Instance of image source.
	StillImageSource imageSource;

	//Instance of video source.
	MediaReader videoSource;

	//Currently prepped source.
	FrameInfo currentSource;

	//Constructor.
	public SourceRouter()
	{
		videoSource = new MediaReader();
		imageSource = new StillImageSource();
		currentSource = null;
	}

	@Override
	public void reset()
	{
		if (currentSource != null)
		{
			if (currentSource.getPath() != null)
			{
				// For a video source, reset releases the video side only.
				videoSource.releaseVideo();
			}
			else
			{
				imageSource.reset();
			}
		}
	}

	@Override
	public void setStartTime(long time)
	{
		if (currentSource != null)
		{
			if (currentSource.getPath() != null)
			{
				// For a video source, setStartTime seeks the video and seekTo seeks the audio.
				videoSource.seekVideo(time);
			}
			else
			{
				imageSource.setStartTime(time);
			}
		}
	}

	@Override
	public boolean queueFrame(FrameInfo src, boolean audio)
	{
		// The source is stored before anything is opened, so later calls are routed to it even
		// when opening fails.
		currentSource = src;
		boolean result = false;
		// A path takes priority over a thumbnail, and a source with neither yields false.
		if (src.getPath() != null)
		{
			if (videoSource.openVideo(src.getPath()))
			{
				//Audio is optional; the result only depends on the video.
				if (audio)
				{
					videoSource.openAudio(src.getPath());
				}
				result = true;
			}
		}
		else if (src.getThumbnail() != null)
		{
			result = imageSource.queueFrame(src, audio);
		}
		return result;
	}

	@Override
	public boolean offerFrame(VideoFrame wrapper)
	{
		boolean result = false;
		if (currentSource == null)
		{
			//No source specified to read from.
			return result;
		}
		else if (currentSource.getPath() != null)
		{
			result = videoSource.decodeVideo(wrapper);
		}
		else
		{
			result = imageSource.offerFrame(wrapper);
		}
		return result;
	}

	@Override
	public void flush()
	{
		if (currentSource != null)
		{
			if (currentSource.getPath() != null)
			{
				// For a video source, flush releases only the audio side and leaves the video
				// open.
				videoSource.releaseAudio();
			}
			else
			{
				imageSource.flush();
			}
		}
	}

	@Override
	public void seekTo(long time)
	{
		if (currentSource != null)
		{
			if (currentSource.getPath() != null)
			{
				videoSource.seekAudio(time);
			}
			else
			{
				imageSource.seekTo(time);
			}
		}
	}

	@Override
	public boolean offerAudio(VideoFrame wrapper)
	{
		boolean result = false;
		if (currentSource == null)
		{
			//No source specified to read from.
			return result;
		}
		else if (currentSource.getPath() != null)
		{
			// Audio and video are decoded separately for a video source, through decodeAudio and
			// decodeVideo.
			result = videoSource.decodeAudio(wrapper);
		}
		else
		{
			result = imageSource.offerAudio(wrapper);
		}
		return result;
	}

	@Override
	public void start()
	{
		if (currentSource != null)
		{
			if (currentSource.getPath() != null)
			{
				videoSource.release();
			}
			else
			{
				imageSource.start();
			}
		}
	}

	@Override
	public boolean isFinished()
	{
		boolean result = false;
		if (currentSource == null)
		{
			//No source specified to read from.
			return result;
		}
		else if (currentSource.getPath() != null)
		{
			result = videoSource.hasVideoDecoder();
		}
		else
		{
			result = imageSource.isFinished();
		}
		return result;
	}

	@Override
	public boolean isReady()
	{
		boolean result = false;
		if (currentSource == null)
		{
			//No source specified to read from.
			return result;
		}
		else if (currentSource.getPath() != null)
		{
			result = videoSource.hasAudioDecoder();
		}
		else
		{
			result = imageSource.isReady();
		}
		return result;
	}

	@Override
	public MediaConfig getClip()
	{
		MediaConfig result = null;
		if (currentSource == null)
		{
			//No source specified to read from.
			return result;
		}
		else if (currentSource.getPath() != null)
		{
			result = videoSource.getParams();
		}
		else
		{
			result = imageSource.getClip();
		}
		return result;
	}
}
