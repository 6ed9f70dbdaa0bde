/*
 * Screen for previewing and splitting one clip that arrives in the launching intent. The clip is
 * wrapped in a one-clip sequence so the scroll bar can show it, and the bar's maximum is the
 * clip's length in milliseconds divided by its speed. User drags on the bar update the time text
 * directly. Player progress reaches the text through updateProgress, which makes it relative to
 * the clip's start. playFromPosition draws a still frame, while startPlayback opens the player for
 * continuous playback over the clip's range.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalbenor.mediacreator.activity.common.ProgressController;
import com.zalbenor.mediacreator.activity.common.VideoPlayerActivity;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.widget.DrawableButton;
import com.zalbenor.mediacreator.widget.SurfaceViewLayout;
import com.zalbenor.mediacreator.widget.VideoScrollBar;
import com.xiaosegg.medgrdator.R;

/**
 * 视频分割界面
 * 用来将视频分割并展示各个分割片段
 */
public class VideoSplitActivity extends VideoPlayerActivity {

	private SurfaceViewLayout surfaceView = null;
	private DrawableButton backButton = null;
	private Button saveButton = null;
	VideoScrollBar seekBar = null;	
	private ClipInfo clipInfo = null;
	TextView positionText = null;
	private String videoPath = null;
	private Bitmap thumbnail = null;
	private long duration = 0;
	/**
	 * Always holds just the incoming clip, so the scroll bar and the player agree on one source.
	 */
	ClipSequenceInfo clipSequence = new ClipSequenceInfo();
	private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//执行完毕后，将传入创建本类的参数值抓取并保存
		Intent intent = this.getIntent();
		orientation = intent.getIntExtra(
				"com.zalbenor.mediacreator.ORIENTATION",
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        );
		clipInfo = (ClipInfo) intent.getSerializableExtra(
                "com.zalbenor.avguilder.VIDEO_CLIP"
        );

		super.setRequestedOrientation(orientation);
		setContentView(R.layout.activity_video_split);
		
		//设置安卓自带标题栏
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		surfaceView = (SurfaceViewLayout)super.findViewById(
                R.id.imageView
        );
		
		backButton = (DrawableButton)super.findViewById(R.id.back);
		backButton.setIcon(getResources().getDrawable(
                R.drawable.whiteclose
        ), null, 13);
		saveButton = (Button)super.findViewById(R.id.save);
		positionText = (TextView)super.findViewById(R.id.postionText);
		seekBar = (VideoScrollBar)super.findViewById(R.id.seekBar);
		DrawableButton splitBtn = (DrawableButton)super.findViewById(R.id.split);
		splitBtn.setIcon(getResources().getDrawable(R.drawable.greencut), null, -1);
		
		if ( null != clipInfo ) {
			videoPath = clipInfo.getPath();
			duration = clipInfo.getDuration();
			thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath,
					MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
			// Cleared first so the sequence holds exactly this clip, not one appended after
			// others.
			clipSequence.clearClips();
			clipSequence.addClip(clipInfo);
		}
		
		seekBar.setClipSequenceInfo(clipSequence);
		// A non-positive end time means the whole file. For example, start 2,000,000 and end
		// 12,000,000 microseconds at speed 2 give (10,000,000 / 1000) / 2 = 5000.
		if ( clipInfo.getEndTime() > 0 ) {
			seekBar.setMax((int)((clipInfo.getEndTime()-clipInfo.getStartTime())
					/1000L/clipInfo.getSpeed()));
		} else {
			seekBar.setMax((int)(duration/1000L/clipInfo.getSpeed()));
		}
		seekBar.setOnSeekBarChangeListener(this);
		surfaceView.setOnTouchListener(new VideoSplitTouchListener(this));
		
		backButton.setOnClickListener(new VideoSplitCancelListener(this));
		saveButton.setOnClickListener(new VideoSplitDoneListener(this));
		splitBtn.setOnClickListener(new VideoSplitApplyListener(this));
		
		// Posted so the seek bar loads its frames after the views are laid out.
		seekBar.post(new VideoSplitStartRunnable(this));
		
		surfaceView.getHolder().addCallback(new VideoSplitSurfaceCallback(this));
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
		super.onProgressChanged(seekBar, progress, fromUser);
		// Only drags by the user refresh the text here; progress is in milliseconds, so 1500 shows
		// as 1.5 seconds.
		if ( fromUser ) {
			double position = (double)progress / 1000;
			positionText.setText(formatTime(position));
		}
	}
	
	@Override
	public void playFromPosition(long position) {
		ClipInfo clip = getClipInfo();
		// The maximum is recomputed from start and end alone, without the whole-file fallback used
		// in onCreate.
		getSeekBar().setMax(
				(int)((clip.getEndTime()-clip.getStartTime())/1000
						/clip.getSpeed()));
		// This activity is registered as the player's listener before the player is opened.
		player.setListener(this);

		// An already playing player is left alone. Otherwise the frame at start + position is
		// drawn and the clip closed again, as in VideoPlayerActivity.
		if ( !player.isPlaying() && (null != clip) ) {
			try {
				if ( player.open(clip.toEngineParams(), false,
						clip.getRotation(), getSurfaceView().getHolder()) ) {
					player.setSpeed(clip.getSpeed());
					player.prepare(clip.getStartTime(), clip.getEndTime(),
							clip.getStartTime()+position, clip.getWidth(),
                            clip.getHeight());
					player.pause();
					player.stop();
				}	
			} catch (InterruptedException e) {}
		}
	}
	
	@Override
	public void startPlayback() {
		ClipInfo clipInfo = getClipInfo();
        if (null != clipInfo) {
            // Resets the bar's range for the current clip before playback begins, as
            // playFromPosition does.
            getSeekBar().setMax(
                    (int) ((clipInfo.getEndTime() - clipInfo.getStartTime()) /
                            1000 / clipInfo.getSpeed())
            );

            player.setListener(this);
            // Plays from the inherited position, a clip time (0, before any progress, is the
            // clip's start), as in VideoPlayerActivity.
            if (player.open(clipInfo.toEngineParams(),
                    true, clipInfo.getRotation(),
                    getSurfaceView().getHolder())) {
                player.setSpeed(clipInfo.getSpeed());
                try {
                    player.playRange(clipInfo.getStartTime(), clipInfo.getEndTime(),
                            Math.max(position, clipInfo.getStartTime()), clipInfo.getWidth(),
                            clipInfo.getHeight(), true);

                } catch (InterruptedException e) {
                }
            }
        }
	}

	@Override
	public void updateProgress(long position) {
		super.updateProgress(position);
		// Makes the time relative to the clip. For example, start 2,000,000 and position 5,000,000
		// show 3.0 seconds.
		position = position - clipInfo.getStartTime();
		final double seconds = position / 1000000.0;
		positionText.post(new VideoSplitTimeRunnable(this, seconds));
	}
	
	@Override
	public SurfaceViewLayout getSurfaceLayout() {
		return surfaceView;
	}
	
	@Override
	public ProgressController getSeekBar() {
		// A new wrapper around this activity is returned on every call, so callers should not rely
		// on getting the same object back.
		return new VideoSplitProgressListener(this);
	}

    @Override
    public ClipInfo getClipInfo() {
        // The clip read from the intent in onCreate, or null when the intent carried none.
        return clipInfo;
    }
}
