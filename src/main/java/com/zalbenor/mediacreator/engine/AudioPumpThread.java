/*
 * Sends decoded audio to the owner's writer with a microsecond timestamp derived from the bytes
 * sent so far, starting from owner.startTime.
 */
package com.zalbenor.mediacreator.engine;

import com.zalbenor.mediacreator.media.VideoFrame;

/**
 * Feeds decoded audio from owner.source to owner.writer until owner.stopRequested is set.
 */
class AudioPumpThread extends Thread {
	final ThreadedPlaybackControl owner;

	AudioPumpThread(ThreadedPlaybackControl owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		owner.stopRequested = false;
		long delta = 0;
		long totalSent = 0;
		VideoFrame frame = new VideoFrame();
		owner.source.seek(owner.startTime);
		while (!owner.stopRequested) {
			if (!owner.running) {
				owner.running = true;
			}

			if (owner.source.decodeFrame(owner.format, frame)) {
				synchronized (owner.lock) {
					while (owner.paused) {

						try {
							owner.lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
				}
				owner.writer.writeAudio(frame.yuvData, delta);
				totalSent = totalSent + frame.yuvData.length;
				// delta is the playing time of all bytes sent before the next frame, counting two
				// bytes per sample: at 44,100 Hz stereo, 17,640 bytes give 100,000. The first
				// frame goes out with 0.
				delta = (long) (1E06 * totalSent / (owner.format.getSampleRate()
						* owner.format.getChannelCount() * 2));
			} else {
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		owner.running = false;
	}
}
