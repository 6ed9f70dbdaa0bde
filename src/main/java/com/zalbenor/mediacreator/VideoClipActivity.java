/*
 * Plays one clip received by intent, with a crop frame controller placed over the video. The seek
 * bar spans the clip's range in milliseconds, and the position text is shown relative to the clip
 * start. The inherited player gets its viewport from onSizeChanged. The clip, the surface layout
 * and the seek-bar controller are handed to the base class through overridden getters.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.activity.common.ProgressController;
import com.zalbenor.mediacreator.activity.common.VideoPlayerActivity;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.widget.CropFrameController;
import com.zalbenor.mediacreator.widget.DrawableButton;
import com.zalbenor.mediacreator.widget.SurfaceViewLayout;
import com.zalbenor.mediacreator.widget.TextMoveLayout;

public class VideoClipActivity extends VideoPlayerActivity {
	SeekBar seekBar = null;
	private SurfaceViewLayout surfaceLayout = null;
    private TextMoveLayout clipLayout = null;
	ClipInfo clipInfo = null;
    CropFrameController clipController = null;
    TextView positionText = null;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

	// Fits the video into the view, keeping its aspect ratio and centring it
	@Override
	public void onSizeChanged(int h, int w) {
		int vWidth = getSurfaceView().getWidth();
		int vHeight = getSurfaceView().getHeight();
		
		// When the rotation is a multiple of 180, the two arguments swap roles, so w and h are
		// exchanged before fitting.
		if (getClipInfo().getRotation() % 180 == 0) {
			int t = w;
			w = h;
			h = t;
		}
		double ratio = vWidth * 1.0 / w;
		double ratio2 = vHeight * 1.0 / h;
		// The smaller scale wins, so the whole frame fits. A view of 1080x1920 with w=1280 and
		// h=720 gives 0.84375 against 2.67, so width is 1080, height 607, left 0 and top 656.
		if (!(ratio < ratio2))
			ratio = ratio2;

		int width = (int)(w * ratio);
		int height = (int)(h * ratio);
		int left = (vWidth - width) / 2;
		int top = (vHeight - height) / 2;
		
		player.setViewport(left, top, width, height);		
	}

	@Override
	public void updateProgress(long progress) {
		super.updateProgress(progress);
		// Position relative to the clip start, in seconds: progress 7,500,000 with a start of
		// 5,000,000 shows 2.5.
		double ts = (progress -clipInfo.getStartTime()) / 1000000.0;
		positionText.post(new VideoClipTimeUpdater(this, ts));
	}	
	
	@Override
	public ProgressController getSeekBar() {
		// A new controller is built on every call.
		return new VideoClipProgressController(this);		
	}	
	
	@Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        orientation = intent.getIntExtra("com.zalbenor.mediacreator.ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	clipInfo = (ClipInfo)intent.getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP");
        super.setRequestedOrientation(orientation);

		setContentView(R.layout.activity_video_clip);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
    	surfaceLayout = (SurfaceViewLayout)super.findViewById(R.id.imageView);
    	clipLayout = (TextMoveLayout)super.findViewById(R.id.clipLayout);
    	seekBar = (SeekBar)super.findViewById(R.id.seekBar);
    	seekBar.setOnSeekBarChangeListener(this);	
		positionText = (TextView)super.findViewById(R.id.postionText);

		// Seek bar units are milliseconds. A positive end time limits the range to the clip, so
		// start 5,000,000 and end 12,000,000 give 7000; otherwise the full duration is used.
		if (clipInfo.getEndTime() > 0)
			seekBar.setMax((int)((clipInfo.getEndTime() - clipInfo.getStartTime()) / 1000));
		else
			seekBar.setMax((int)(clipInfo.getDuration() / 1000));
    	// Built after clipInfo and the views are in place, since it takes the clip layout, the
    	// clip and the orientation.
    	clipController = new CropFrameController(this, clipLayout, clipInfo, orientation);

	    DrawableButton closeBtn = (DrawableButton)super.findViewById(R.id.back);
	    Button saveBtn = (Button)super.findViewById(R.id.save);
		closeBtn.setIcon(this.getResources().getDrawable(R.drawable.whiteclose), null, 13.0);
		
    	closeBtn.setOnClickListener(new VideoClipCancelListener(this));
    	saveBtn.setOnClickListener(new VideoClipSaveListener(this));

        surfaceLayout.getHolder().addCallback(new VideoClipSurfaceCallback(this));		
		clipController.setClickListener(new VideoClipPlayListener(this));
    }

	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		super.onProgressChanged(seekBar, progress, fromUser);
		// Only user drags update the text here; playback updates arrive through updateProgress.
		// Progress is in milliseconds, so 2500 passes 2.5 to formatTime.
		if (fromUser) 
			positionText.setText(formatTime(progress / 1000.0));
	}

	@Override
	public SurfaceViewLayout getSurfaceLayout() {
		return surfaceLayout;
	}
    
	@Override
	public ClipInfo getClipInfo() {
		return clipInfo;
	}
}
