/*
 * Pumps decoded audio frames from the owner's FrameSource into the shared AudioOutput until the
 * owner's stopped flag is set. PlayerController starts it and sets paused and stopped, while this
 * thread sets and clears the owner's running flag.
 */
package com.zalbenor.mediacreator.engine;

import com.zalbenor.mediacreator.media.AudioOutput;
import com.zalbenor.mediacreator.media.VideoFrame;

class AudioOutputPumpThread extends Thread {
	final PlayerController owner;

	AudioOutputPumpThread(PlayerController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		if (owner.clip == null) {
			owner.clip = owner.source.getClip();
		}
		VideoFrame frame = new VideoFrame();
		if (!owner.running) {
			AudioOutput.getInstance().open(owner.clip.getSampleRate(), true, owner.clip.channelCount == 2, 2);
			owner.running = true;
		}
		while (!owner.stopped) {

			if (owner.source.decodeFrame(owner.clip, frame)) {
				// Pausing is checked only after a frame decodes, so that frame is held and written
				// once resume notifies pauseLock.
				synchronized (owner.pauseLock) {
					while (owner.paused) {

						try {
							owner.pauseLock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
				}
				AudioOutput.getInstance().write(frame.yuvData);
			} else {
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		if (owner.running) {
			AudioOutput.getInstance().close();
		}
		owner.running = false;
	}
}
