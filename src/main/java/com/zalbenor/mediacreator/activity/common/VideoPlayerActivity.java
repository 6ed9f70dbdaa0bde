/*
 * Base activity that plays one clip, described by a subclass's clip info, through the media player
 * onto a surface view inside the subclass's surface layout, with a seek bar as the timeline. Bar
 * units are source time minus the clip start, divided by 1000 and by the clip speed; position
 * keeps the last source time reached or dragged to. Progress callbacks move the bar and user drags
 * seek the player. A finished playback resets position and posts a PlaybackStartTask, and onStart
 * posts a PlaybackResumeTask when a clip is present.
 */
package com.zalbenor.mediacreator.activity.common;

import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.zalbenor.mediacreator.engine.PlaybackListener;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.media.MediaPlayer;
import com.zalbenor.mediacreator.widget.SurfaceViewLayout;
import com.xiaosegg.medgrdator.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class VideoPlayerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, PlaybackListener {
	
	/**
	 * Shared by every playback method; whether it is open decides which branch they take.
	 */
	public MediaPlayer player = new MediaPlayer();
	
	/**
	 * Source time of the last progress report or drag. It is 0 after a finish or stop, which
	 * startPlayback raises to the clip start.
	 */
	public long position = 0;
	
	@Override
	public void onProgress(long timeUs) {
		updateProgress(timeUs);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	public abstract ProgressController getSeekBar();
	
	public abstract SurfaceViewLayout getSurfaceLayout();
	
	public abstract ClipInfo getClipInfo();
	
	@Override
	public void onSizeChanged(int width, int height) {
		// w and h are the surface size, while the crop math below treats width and height as the
		// frame size the crop is measured in.
		int w = getSurfaceView().getWidth();
		int h = getSurfaceView().getHeight();
		
		ClipInfo clipInfo = getClipInfo();
		
		if (clipInfo != null) {
			
			int x = 0, y = 0;
			int tw, th;
			
			// Places the crop rectangle in the rotated frame; angles other than these four set no
			// region. E.g. at 180 with width 1920 and a crop from x 100 to 500, the region starts
			// at x 1920 − 500 = 1420.
			switch (clipInfo.getRotation()) {
			case 0:
				player.setDisplayRegion(clipInfo.getCropStartX(), clipInfo.getCropStartY(), clipInfo.getCropEndX() - clipInfo.getCropStartX(), clipInfo.getCropEndY() - clipInfo.getCropStartY());
				break;
			case 90:
				player.setDisplayRegion(clipInfo.getCropStartY(), height - clipInfo.getCropEndX() + y, clipInfo.getCropEndY() - clipInfo.getCropStartY(), clipInfo.getCropEndX() - clipInfo.getCropStartX());
				break;
			case 180:
				player.setDisplayRegion(width - clipInfo.getCropEndX(), height - clipInfo.getCropEndY() + y, clipInfo.getCropEndX() - clipInfo.getCropStartX(), clipInfo.getCropEndY() - clipInfo.getCropStartY());
				break;
			case 270:
				player.setDisplayRegion(width - clipInfo.getCropEndY(), clipInfo.getCropStartX(), clipInfo.getCropEndY() - clipInfo.getCropStartY(), clipInfo.getCropEndX() - clipInfo.getCropStartX());
				break;
			}
			
			// At 90 and 270 the frame's width and height trade places before fitting.
			if (clipInfo.getRotation() % 180 != 0) {
				tw = width;
				th = height;
				width = th;
				height = tw;
			}
			
			// A crop with positive width replaces the frame size as the size to fit.
			if (clipInfo.getCropEndX() > clipInfo.getCropStartX()) {
				width = clipInfo.getCropEndX() - clipInfo.getCropStartX();
				height = clipInfo.getCropEndY() - clipInfo.getCropStartY();
			}
			
			// Taking the smaller scale fits the whole picture and keeps its aspect. E.g. 1920×1080
			// in a 1080×1920 surface gives s0 0.5625 and s1 about 1.78, so the picture is
			// 1080×607, placed at y (1920 − 607) / 2 = 656.
			double s0 = w * 1.0 / width;
			double s1 = h * 1.0 / height;
			
			double s = s0 < s1 ? s0: s1;
			
			tw = (int) (width * s);
			th = (int) (height * s);
			
			x = (w - tw) / 2 + x;
			
			y = (h - th) / 2 + y;
			
			player.setViewport(x, y, tw, th);
		}
	}

	public void updateProgress(long timeUs) {
		ClipInfo clipInfo = getClipInfo();
		if (clipInfo != null) {
			// E.g. start 2,000,000, time 5,000,000 and speed 2 give (3,000,000 / 1000) / 2 = 1500.
			getSeekBar().setProgress((int) (((timeUs - clipInfo.getStartTime()) / 1000) / clipInfo.getSpeed()));
			position = timeUs;
		}
	}
	
	public void playFromPosition(long offsetTime) {
		ClipInfo clipInfo = getClipInfo();
		if (clipInfo != null) {
			getSeekBar().setMax((int) ((clipInfo.getEndTime() - clipInfo.getStartTime()) / clipInfo.getSpeed() / 1000));
		}
		player.setListener(this);
		// Only a closed player is touched. prepare gets the clip start plus offsetTime, so
		// offsetTime counts from the clip start.
		if (!player.isOpened() && clipInfo != null) {
			try {
				if (player.open(clipInfo.toEngineParams(), false, clipInfo.getRotation(), getSurfaceView().getHolder())) {
					player.setSpeed(clipInfo.getSpeed());
					player.prepare(clipInfo.getStartTime(), clipInfo.getEndTime(), clipInfo.getStartTime() + offsetTime, clipInfo.getWidth(), clipInfo.getHeight());
					player.pause();
					player.stop();
				}
			} catch (InterruptedException e) {}
		}
	}

	public void startPlayback() {
		ClipInfo clipInfo = getClipInfo();
		if (clipInfo != null) {
			getSeekBar().setMax((int) (((clipInfo.getEndTime() - clipInfo.getStartTime()) / clipInfo.getSpeed()) / 1000.0));
			player.setListener(this);
			if (player.open(clipInfo.toEngineParams(), true, clipInfo.getRotation(), getSurfaceView().getHolder())) {
				player.setSpeed(clipInfo.getSpeed());
				try {
					// Starts at position, or at the clip start when position is earlier, such as
					// the 0 left by a finish or by stopPlayback.
					player.playRange(clipInfo.getStartTime(), clipInfo.getEndTime(), Math.max(position, clipInfo.getStartTime()), clipInfo.getWidth(), clipInfo.getHeight(), true);
				} catch (InterruptedException e) {}
			}
		}
	}

	@Override
	public void onPlaybackFinished() {
		// Cleared so a later startPlayback begins at the clip start.
		position = 0;
		getSurfaceLayout().post(new PlaybackStartTask(this));
	}

	@Override
	public void onPlaybackStopped() {
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Bar changes made by updateProgress arrive with fromUser false and are ignored, so only
		// drags move the player.
		if (fromUser && getClipInfo() != null) {
			ClipInfo clipInfo = getClipInfo();
			// Inverse of updateProgress: bar 1500 at speed 2 and start 2,000,000 gives 1500 × 1000
			// × 2 + 2,000,000 = 5,000,000.
			position = (long)(progress * 1000 * clipInfo.getSpeed()) + clipInfo.getStartTime();
			try {
				// A closed player is opened and moved with seekTo; an open one is paused before
				// the seek.
				if (!player.isOpened()) {
					player.setListener(this);
					if (clipInfo != null && player.open(clipInfo.toEngineParams(), true, clipInfo.getRotation(), getSurfaceView().getHolder())) {
						player.setSpeed(clipInfo.getSpeed());
						player.seekTo(position);
					}
				} else {
					player.pause();
					getSurfaceLayout().show();
					player.seekTo(position);
				}
			} catch (InterruptedException e) {
			}

		}
	}

	/**
	 * E.g. 75.25 gives 1 minute, 15 seconds and 7525 − 7500 = 25 hundredths, so 01:15.25. Minutes
	 * are not wrapped into hours.
	 */
	public String formatTime(double seconds) {
		int i = (int) seconds;
		int m = i / 60;
		int s = i % 60;
		int hs = (int) (seconds * 100) - i * 100;
		NumberFormat f = new DecimalFormat("00");
		StringBuffer sb = new StringBuffer();
		sb.append(f.format(m)).append(':').append(f.format(s)).append('.')
				.append(f.format(hs));
		return sb.toString();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (getClipInfo() != null) {
			// Posted to the surface view's queue, so it runs after onStart returns.
			getSurfaceView().post(new PlaybackResumeTask(this));
		}
	}

	/**
	 * When a clip is open, a paused player continues and a finished one replays, while a playing
	 * one pauses. When none is open, playback starts from position.
	 */
	public void togglePlayback() {
		if (player.isOpened()) {
			try {
				if (player.isPaused()) {
					Toast.makeText(this, getResources().getString(R.string.play_continue) , Toast.LENGTH_SHORT).show();
					player.resume();
					getSurfaceLayout().hide();					
				} else if (player.isFinished()) {
					Toast.makeText(this, getResources().getString(R.string.play_replay) , Toast.LENGTH_SHORT).show();
					player.setDisplay(getSurfaceView().getHolder());
					player.replay();
					getSurfaceLayout().hide();
				} else {
					Toast.makeText(this, getResources().getString(R.string.play_pause) , Toast.LENGTH_SHORT).show();
					player.pause();
					getSurfaceLayout().show();
				}
			} catch (InterruptedException e) {
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.play_play) , Toast.LENGTH_SHORT).show();
			startPlayback();
			getSurfaceLayout().hide();
		}
	}
	
	/**
	 * Same as togglePlayback, except that an open player that is neither paused nor finished is
	 * left alone.
	 */
	protected void resumeOrReplay() {
		if (player.isOpened()) {
			try {
				if (player.isPaused()) {
					Toast.makeText(this, getResources().getString(R.string.play_continue) , Toast.LENGTH_SHORT).show();
					player.resume();
					getSurfaceLayout().hide();
				} else if (player.isFinished()) {
					Toast.makeText(this, getResources().getString(R.string.play_replay) , Toast.LENGTH_SHORT).show();
					player.setDisplay(getSurfaceView().getHolder());
					player.replay();
					getSurfaceLayout().hide();
				}
			} catch (InterruptedException e) {
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.play_replay) , Toast.LENGTH_SHORT).show();
			startPlayback();
			getSurfaceLayout().hide();
		}
	}
	
	/**
	 * With position at 0, the next startPlayback begins at the clip start.
	 */
	public void stopPlayback() {
		try {
			player.pause();
			player.stop();
		} catch (InterruptedException e) {
		}
		position = 0;
	}
	
	public SurfaceView getSurfaceView() {
		// Every surface access goes through getSurfaceLayout, so it must be non-null before any
		// playback call.
		return getSurfaceLayout().getSurfaceView();
	}
	
	@Override
	public void onAudioFinished() {
	}

	@Override
	public void onVideoFinished() {
	}

	@Override
	public void onSeek(long timeUs) {
	}
}
