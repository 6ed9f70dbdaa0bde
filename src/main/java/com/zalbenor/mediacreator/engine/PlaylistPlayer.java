/*
 * Plays an ordered list of clips as one timeline using two SinglePlayerEngine instances in turn:
 * the active one plays the current clip while the inactive one is bound to the next clip, so
 * clipTransfer and transferSwitcher can blend into it. playClip and both seekTo methods follow one
 * order: stop the engines, pick the clip, start its decoder and queue its parameters, point the
 * engines at the surface, wire the listeners, reset the transfer, bind the next and then the
 * current clip, and finally start or seek. Timeline positions come from updateClipTimes, and
 * clipTransfer calls onClipChanged back when a clip changes.
 */
package com.zalbenor.mediacreator.engine;

import android.view.SurfaceHolder;

import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.transfer.ClipChangeListener;
import com.zalbenor.mediacreator.transfer.TransferRenderer;
import com.zalbenor.mediacreator.transfer.TransferSwitcher;

import java.util.Iterator;
import java.util.Vector;

public class PlaylistPlayer implements ClipChangeListener {

	/**
	 * Index into clips of the current clip; clearState and resetPlayers set it to -1, and
	 * onClipChanged reads it to find the clip after the next.
	 */
	int clipIndex;
	/**
	 * Every assignment here sets it to the same value as clipIndex.
	 */
	int playIndex;
	private SurfaceRenderer renderer = null;
	PlaybackListener listener = null;
	private PlaybackControl controller = null;
	private SurfaceHolder surface = null;
	/**
	 * Sum of clip lengths and gaps, computed by updateClipTimes.
	 */
	private long duration;
	Vector<ClipInfo> clips = new Vector<ClipInfo>();
	/**
	 * Follows whichever engine is active; nextClipListener follows the inactive one.
	 */
	private RotationAwareListener activeClipListener = new RotationAwareListener(this);
	RotationAwareListener nextClipListener = new RotationAwareListener(this);
	private SinglePlayerEngine playerA = new SinglePlayerEngine();
	private SinglePlayerEngine playerB = new SinglePlayerEngine();
	private SourceRouter sourceA = new SourceRouter();
	private SourceRouter sourceB = new SourceRouter();
	/**
	 * Always playerA or playerB; getInactivePlayer returns the other one.
	 */
	private SinglePlayerEngine activePlayer = null;
	/**
	 * Null when nothing is loaded, which makes isPlaying and isPaused false and isEmpty true.
	 */
	ClipInfo currentClip = null;
	private boolean loop = false;
	TransferRenderer clipTransfer = new TransferRenderer();
	private TransferSwitcher transferSwitcher = new TransferSwitcher();
	PlaylistListener playlistListener = new PlaylistListener(this);
	/**
	 * Set to endPause by playClip, and to zero by the constructor and by the looping seekTo.
	 */
	long pendingOffset;
	/**
	 * Reset to -1 whenever playback starts from playClip or the looping seekTo.
	 */
	long lastFrame;

	/**
	 * Both engines draw through clipTransfer and share the same audio mixer.
	 */
	public PlaylistPlayer() {
		this.playerA.setDecoder(sourceA);
		this.playerB.setDecoder(sourceB);
		this.activeClipListener.setActiveEngine(this);
		this.pendingOffset = 0;
		this.playerA.setRenderer(clipTransfer);
		this.playerB.setRenderer(clipTransfer);
		this.playerA.setControl(transferSwitcher.getAudioMixer());
		this.playerB.setControl(transferSwitcher.getAudioMixer());
		this.clipTransfer.setClipListener(this);
		this.activePlayer = this.playerA;

	}

	/**
	 * Gives each clip its timeline position: the first starts at 0, each later one 33333 after the
	 * previous clip ends, with lengths divided by speed. Clips of 3,000,000 and 2,000,000 at speed
	 * 1 sit at 0 and 3,033,333, and duration becomes 5,033,333.
	 */
	private void updateClipTimes() {
		duration = 0;
		Iterator<ClipInfo> it = clips.iterator();
		if (it.hasNext()) {
			ClipInfo clip = it.next();
			clip.setPosition(duration);
			duration += (clip.getEndTime() - clip.getStartTime())
					/ clip.getSpeed();
		}
		while (it.hasNext()) {
			ClipInfo clip = it.next();
			clip.setPosition(duration + 33333);
			duration += (clip.getEndTime() - clip.getStartTime())
					/ clip.getSpeed() + 33333;
		}

	}

	final SinglePlayerEngine getActivePlayer() {
		return activePlayer;
	}

	/**
	 * Returns the live vector, not a copy; positions change only when refreshTimeline runs.
	 */
	public Vector<ClipInfo> getClips() {
		return clips;
	}

	// Starts looping playback at the clip with the given index and prepares the next clip
	public void playClip(int clipIndex) throws InterruptedException {
		// playClip always plays looping, whatever loop held before.
		loop = true;
		this.clipTransfer.setLooping(loop);
		PlayerEngine decoder = null;
		// clearState calls shutdown on both engines and sets the indices to -1; they are then set
		// to 0, and to the chosen clip only if it exists.
		clearState();
		currentClip = null;
		this.clipIndex = 0;
		this.playIndex = 0;

		// An index at or past the end leaves currentClip null, so nothing runs after the engines
		// stop.
		if (clipIndex < clips.size()) {
			currentClip = this.clips.elementAt(clipIndex);
			this.clipIndex = clipIndex;
			this.playIndex = clipIndex;
		} else {
			clipIndex = 0;
		}

		if (currentClip != null) {
			decoder = this.getActivePlayer().getDecoder();
			decoder.start();
			if (decoder.queueFrame(currentClip.toEngineParams(), true)) {
				this.getActivePlayer().prepare();
				this.getActivePlayer().setSurfaceHolder(surface);
				this.getActivePlayer().setRange(currentClip.getStartTime(),
						currentClip.getEndTime());
				this.getActivePlayer().setSpeed(currentClip.getSpeed());
				// Both engines draw to the same surface, since either may become active.
				this.getInactivePlayer().setSurfaceHolder(surface);

				if (renderer != null) {
					renderer.release();
				}
				// activeClipListener drives the active engine and reports to playlistListener.
				// nextClipListener feeds the next clip into the transfer's buffer renderer.
				activeClipListener.setClip(currentClip);
				this.playlistListener.setEngine(this.getActivePlayer());
				activeClipListener.setListener(playlistListener);
				activeClipListener.setRenderTarget(renderer);
				this.getActivePlayer().setListener(activeClipListener);

				this.resetTransfer();

				// With 5 clips and index 3, clip 4 goes to the inactive engine; at index 4 the
				// next slots are bound to null.
				if (clips.size() > clipIndex + 1) {
					nextClipListener.setClip(clips.elementAt(clipIndex + 1));
					nextClipListener.setRenderTarget(clipTransfer.getBufferRenderer());
					this.getInactivePlayer().setListener(nextClipListener);
					this.bindNextClip(this.getInactivePlayer(),
							clips.elementAt(clipIndex + 1));
					this.bindSwitcherNextClip(this.getInactivePlayer(),
							clips.elementAt(clipIndex + 1));
				} else {
					this.bindNextClip(this.getInactivePlayer(), null);
					this.bindSwitcherNextClip(this.getInactivePlayer(), null);
				}

				// The next clip is bound before the current one, on both clipTransfer and
				// transferSwitcher.
				this.bindClip(this.getActivePlayer(), currentClip);

				this.bindSwitcherClip(this.getActivePlayer(), currentClip);

				// By default this is 1,000,000 before the clip end. With a transfer it is end -
				// duration - start time - 500,000. For example, end 10,000,000, duration 1,000,000 and
				// start time 200,000 give 8,300,000, and endPause becomes 3,400,000.
				long startPause = currentClip.getEndTime() - 1000000;
				long endPause;

				if (this.currentClip.getTransfer() != null) {
					startPause = currentClip.getEndTime()
							- currentClip.getTransfer().getDuration()
							- currentClip.getTransfer().getStartTime() - 500000;
					endPause = currentClip.getTransfer().getDuration()
							+ 2 * currentClip.getTransfer().getStartTime()
							+ 2000000;
				} else {
					endPause = 2000000;
				}
				// The lead before the clip end is playback time, so it is scaled by speed into the
				// clip's own time. The clamp to the clip start happens after scaling.
				startPause = currentClip.getEndTime() - (long) ((currentClip.getEndTime() - startPause) * currentClip.getSpeed());
				pendingOffset = endPause;
				// With speed 2, end 10,000,000 and startPause 8,300,000, the scaled point is
				// 6,600,000; a clip from 0 to 800,000 without a transfer gives -200,000, which is
				// clamped to 0.
				if (startPause < currentClip.getStartTime()) {
					startPause = currentClip.getStartTime();
				}

				lastFrame = -1;
				// Plays the clip from its start to its end, passing the pause point, the clip size
				// and the loop flag.
				this.getActivePlayer().startPlayback(currentClip.getStartTime(),
						currentClip.getEndTime(), startPause,
						currentClip.getWidth(), currentClip.getHeight(), loop);

			}

		}
	}

	/**
	 * Selects the clip containing the timeline time and seeks it paused, without starting
	 * playback. Matching uses the unscaled end - start. The clip is dropped before the engines
	 * stop, so a frame still under way reports no progress over the chosen point.
	 */
	public void seekTo(long from) throws InterruptedException {
		PlayerEngine decoder = null;
		currentClip = null;
		clearState();
		this.clipIndex = 0;
		this.playIndex = 0;

		// Matches the first clip whose span holds from: with clips at 0 (length 3,000,000) and
		// 3,033,333, time 3,010,000 falls in the gap and nothing is loaded.
		for (int i = 0; i < clips.size(); i++) {
			ClipInfo clip = clips.elementAt(i);
			long end = clip.getPosition() + clip.getEndTime()
					- clip.getStartTime();
			if (from >= clip.getPosition()) {
				if (from < end) {
					currentClip = clip;
					this.clipIndex = i;
					this.playIndex = i;
					break;
				}
			}
		}

		if (currentClip != null) {
			decoder = this.getActivePlayer().getDecoder();
			decoder.start();
			if (decoder.queueFrame(currentClip.toEngineParams(), true)) {
				this.getActivePlayer().prepare();
				this.getActivePlayer().setSurfaceHolder(surface);
				this.getActivePlayer().setSpeed(currentClip.getSpeed());
				this.getInactivePlayer().setSurfaceHolder(surface);
				if (renderer != null) {
					renderer.release();
				}
				this.playlistListener.setEngine(this.getActivePlayer());
				activeClipListener.setClip(currentClip);
				// Here the clip listener reports straight to the outer listener, where playClip
				// and the looping seekTo go through playlistListener.
				activeClipListener.setListener(listener);
				activeClipListener.setRenderTarget(renderer);
				this.getActivePlayer().setListener(activeClipListener);
				this.resetTransfer();
				if (clips.size() > clipIndex + 1) {
					nextClipListener.setClip(clips.elementAt(clipIndex + 1));
					nextClipListener.setRenderTarget(clipTransfer.getBufferRenderer());

					this.getInactivePlayer().setListener(nextClipListener);
					this.bindNextClip(this.getInactivePlayer(), clips.elementAt(clipIndex + 1));
					this.bindSwitcherNextClip(this.getInactivePlayer(),
							clips.elementAt(clipIndex + 1));
				} else {
					this.bindNextClip(this.getInactivePlayer(), null);
					this.bindSwitcherNextClip(this.getInactivePlayer(), null);
				}

				this.bindClip(this.getActivePlayer(), currentClip);

				this.bindSwitcherClip(this.getActivePlayer(), currentClip);

				// seekPaused takes playback time and scales it by speed, so the start goes in
				// divided by speed.
				from = from - currentClip.getPosition() + (long) (currentClip.getStartTime() / currentClip.getSpeed());
				// Position 5,000,000, start time 2,000,000, speed 2 and from 6,000,000 give
				// 6,000,000 - 5,000,000 + 1,000,000 = 2,000,000.
				this.getActivePlayer().seekPaused(from);
			}

		}
	}

	/**
	 * Moves to the timeline time and plays from there with the given loop flag. If from still lies
	 * in the current clip, the active engine just resumes; otherwise the engines are stopped and
	 * the matching clip is loaded and started.
	 */
	public void seekTo(long from, boolean loop) throws InterruptedException {
		this.loop = loop;
		this.clipTransfer.setLooping(loop);
		PlayerEngine decoder = null;
		lastFrame = -1;
		pendingOffset = 0;
		if (currentClip == null || from < currentClip.getPosition()
				|| from >= currentClip.getPosition() + currentClip.getEndTime()
						- currentClip.getStartTime()) {
			if (clips.size() > 0) {
				// resetPlayers signals both engines and clears the indices, then releaseAll pauses
				// the switcher and, if it is running, the audio control.
				resetPlayers();
				releaseAll();
				currentClip = null;

				for (int i = 0; i < clips.size(); i++) {
					ClipInfo clip = clips.elementAt(i);
					long end = clip.getPosition() + clip.getEndTime()
							- clip.getStartTime();
					if (from >= clip.getPosition()) {
						if (from < end) {
							currentClip = clip;
							clipIndex = i;
							playIndex = i;
							break;
						}
					}

				}
				// No clip holds from (past the end, or between two clips): nothing plays.
				if (currentClip == null) {
					// The engines stay stopped and currentClip stays null, so any later call takes
					// this branch again.
					return;
				}

				currentClip = clips.elementAt(clipIndex);
				decoder = this.getActivePlayer().getDecoder();
				decoder.start();

				if (decoder.queueFrame(currentClip.toEngineParams(), true)) {
					this.getActivePlayer().prepare();
					this.getActivePlayer().setSurfaceHolder(surface);
					this.getInactivePlayer().setSurfaceHolder(surface);
					this.getActivePlayer().setSpeed(currentClip.getSpeed());
					if (renderer != null) {
						renderer.release();
					}
					this.playlistListener.setEngine(this.getActivePlayer());
					activeClipListener.setClip(currentClip);
					activeClipListener.setListener(playlistListener);
					activeClipListener.setRenderTarget(renderer);
					this.getActivePlayer().setListener(activeClipListener);
					this.resetTransfer();
					if (clips.size() > clipIndex + 1) {
						nextClipListener.setClip(clips.elementAt(clipIndex + 1));
						nextClipListener.setRenderTarget(clipTransfer.getBufferRenderer());
						this.getInactivePlayer().setListener(nextClipListener);
						this.bindNextClip(this.getInactivePlayer(),
								clips.elementAt(clipIndex + 1));
						this.bindSwitcherNextClip(this.getInactivePlayer(),
								clips.elementAt(clipIndex + 1));
					} else {
						this.bindNextClip(this.getInactivePlayer(), null);
						this.bindSwitcherNextClip(this.getInactivePlayer(), null);
					}
					this.bindClip(this.getActivePlayer(), currentClip);

					this.bindSwitcherClip(this.getActivePlayer(), currentClip);
					// The start point adds the offset into the clip to its start time: position
					// 3,033,333, start time 500,000 and from 4,000,000 give 1,466,667.
					this.getActivePlayer()
							.startPlayback(
									currentClip.getStartTime(),
									currentClip.getEndTime(),
									from - currentClip.getPosition()
											+ currentClip.getStartTime(),
									currentClip.getWidth(),
									currentClip.getHeight(), loop);
				}
			}
		} else {
			// Same clip: no reload, though lastFrame and pendingOffset were still reset above.
			this.getActivePlayer().resume();
		}

	}

	public void setSurface(SurfaceHolder surfaceHolder) {
		this.surface = surfaceHolder;
	}

	public void bindClip(SinglePlayerEngine player, ClipInfo clip) {
		this.clipTransfer.setEngines(player, clip);
	}

	public void setController(PlaybackControl controller) {
		this.controller = controller;
		this.transferSwitcher.attachUpstream(controller);
	}

	public void setListener(PlaybackListener listener) {
		this.listener = listener;
	}

	/**
	 * clipTransfer draws through the same renderer, and every load releases it before rewiring.
	 */
	public void setRenderer(SurfaceRenderer renderer) {
		this.renderer = renderer;
		this.clipTransfer.setRenderer(renderer);
	}

	/**
	 * addClip and clearClips leave positions as they were until refreshTimeline runs.
	 */
	public void addClip(ClipInfo clip) {
		clips.add(clip);
	}

	public void clearClips() {
		clips.clear();
	}

	public void bindNextClip(SinglePlayerEngine engine, ClipInfo clip) {
		this.clipTransfer.setNextEngine(engine, clip);
	}

	public void queueClip(ClipInfo clip) throws InterruptedException {
		this.clipTransfer.switchClip(clip);
	}

	public void refreshTimeline() {
		this.updateClipTimes();
	}

	public void queueSwitcherClip(ClipInfo clip) {
		this.transferSwitcher.switchClip(clip);
	}

	public void bindSwitcherClip(SinglePlayerEngine engine, ClipInfo clip) {
		this.transferSwitcher.setCurrentEngine(engine, clip);
	}

	public long getDuration() {
		return this.duration;
	}

	public void bindSwitcherNextClip(SinglePlayerEngine engine, ClipInfo clip) {
		this.transferSwitcher.setPendingEngine(engine, clip);
	}

	/**
	 * With 4 clips, index 1 queues clip 3, index 2 queues null, and index 3 queues nothing.
	 */
	@Override
	public void onClipChanged(ClipInfo clip) {
		// Hand the transferSwitcher the clip that follows the upcoming one
		if (clipIndex + 1 < clips.size()) {
			ClipInfo pendingClip = clips.elementAt(clipIndex + 1);
			if (clips.size() > clipIndex + 2) {
				// clipIndex + 1 is already on the inactive engine, so the transferSwitcher gets the clip
				// after it, or null.
				queueSwitcherClip(clips.elementAt(clipIndex + 2));
			} else {
				queueSwitcherClip(null);
			}
		}

	}

	protected SinglePlayerEngine getInactivePlayer() {
		return this.activePlayer == playerA ? playerB : playerA;
	}

	/**
	 * activeClipListener always follows the active engine and nextClipListener the inactive one,
	 * so the listeners are rewired rather than swapped.
	 */
	protected void swapPlayers() throws InterruptedException {
		// Only the engine references swap. currentClip is used as it stands, so the listener of
		// the engine becoming active gets whatever clip that field names at the call.
		if (this.activePlayer == playerA) {
			this.activePlayer = playerB;
		} else {
			this.activePlayer = playerA;
		}
		this.activeClipListener.setClip(currentClip);
		this.activeClipListener.setListener(listener);
		this.activeClipListener.setRenderTarget(renderer);
		this.getInactivePlayer().setListener(nextClipListener);
		this.getActivePlayer().setListener(activeClipListener);
	}

	/**
	 * Unlike clearState, this does not shut the engines down; it signals them and clears the
	 * selection.
	 */
	public void resetPlayers() throws InterruptedException {
		getActivePlayer().signalDecodeDone();
		getInactivePlayer().signalDecodeDone();
		this.clipIndex = -1;
		this.playIndex = -1;
		this.currentClip = null;
	}

	/**
	 * Pauses the switcher, marks both engines, then pauses the active engine's audio control only
	 * if it reports running; unlike clearState it shuts nothing down.
	 */
	public void releaseAll() {
		transferSwitcher.pausePlayback();
		getActivePlayer().markStopping();
		getInactivePlayer().markStopping();

		if (getActivePlayer().getControl().isRunning()) {
			getActivePlayer().getControl().pause();
		}
	}

	/**
	 * Pauses the switcher and shuts both engines down before clearing the selection; playClip and
	 * seekTo(long) call it first.
	 */
	public void clearState() throws InterruptedException {
		transferSwitcher.pausePlayback();
		getActivePlayer().shutdown();
		getInactivePlayer().shutdown();
		this.clipIndex = -1;
		this.playIndex = -1;
		this.currentClip = null;
	}

	/**
	 * Called on each load before any clip is bound.
	 */
	public void resetTransfer() {
		this.clipTransfer.release();
		this.transferSwitcher.resetPlayback();
	}

	public TransferSwitcher getTransferSwitcher() {
		return this.transferSwitcher;
	}

	public void pauseAll() throws InterruptedException {
		this.getActivePlayer().pause();
		this.getInactivePlayer().pause();
	}

	public void resumeAll() throws InterruptedException {
		this.getActivePlayer().resume();
		this.getInactivePlayer().resume();
	}

	/**
	 * clearState empties currentClip, so seekTo always reloads and starts the clip at time 0 with
	 * the current loop flag.
	 */
	public void restart() throws InterruptedException {
		this.clearState();
		this.seekTo(0, loop);
	}

	/**
	 * Starts the sound on the playing clip when none runs, as after a clip without sound. While
	 * paused, it waits for the next resume.
	 */
	public void startSound() {
		// Neither branch runs with no clip loaded, since isPlaying and isPaused both need
		// currentClip.
		if (isPlaying() && ! isPaused()) {
			getActivePlayer().startSound();
		} else if (isPaused() && ! getActivePlayer().getControl().isRunning()) {
			getActivePlayer().playWork.paused = true;
		}
	}

	public boolean isPlaying() {

		return currentClip != null && this.getActivePlayer().isWorking();
	}

	public boolean isPaused() {
		return currentClip != null && this.getActivePlayer().hasPendingWork();
	}

	public boolean isEmpty() {
		return currentClip == null;
	}

}
