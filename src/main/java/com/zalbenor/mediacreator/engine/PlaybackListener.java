/*
 * Callbacks for playback events; PlaylistPlayer passes its listener on to the active clip's
 * listener.
 */
package com.zalbenor.mediacreator.engine;

public interface PlaybackListener {

	void onSizeChanged(int w, int h);

	void onProgress(long timestamp);

	void onSeek(long timestamp);

	void onPlaybackFinished();

	void onPlaybackStopped();

	void onAudioFinished();

	void onVideoFinished();

}
