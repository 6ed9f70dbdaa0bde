/*
 * Screen for changing the playback speed of one clip passed in the intent. The speed bar offers
 * half, normal and double speed. Each change clamps the speed, sets the player's range and speed,
 * resizes the seek bar and restarts playback from the clip's start. Surface changes post the same
 * setup using the clip's stored speed, and progress updates are posted to the time text relative
 * to the clip's start.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalbenor.mediacreator.activity.common.ProgressController;
import com.zalbenor.mediacreator.activity.common.VideoPlayerActivity;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.widget.DrawableButton;
import com.zalbenor.mediacreator.widget.SpinBar;
import com.zalbenor.mediacreator.widget.SpinBarListener;
import com.zalbenor.mediacreator.widget.SurfaceViewLayout;
import com.xiaosegg.medgrdator.R;

public class VideoVelocityActivity extends VideoPlayerActivity {
    private SurfaceViewLayout videoLayout = null;
    private DrawableButton backButton = null;
    private Button saveButton = null;
    SeekBar seekBar = null;
    private SpinBar velocitySpin = null;
    /**
     * The clip being edited. The speed bar changes its speed in place.
     */
    ClipInfo clipInfo = null;
    TextView positionText = null;
    private String videoPath = null;
    /**
     * Built from the clip's path at full-screen size, and null when there is no clip.
     */
    private Bitmap thumbnail = null;
    /**
     * The full clip duration copied from clipInfo, used as the base for the scaled length.
     */
    long duration = 0;

    /**
     * Copied from the clip, and stays 0 without one.
     */
    private int clipRotation = 0;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * Seek bar adapter, returned fresh by getSeekBar on each call.
     */
    private class VideoVelocityProgressListener implements ProgressController {

        @Override
        public void setMax(int max) {
            seekBar.setMax(max);
        }

        @Override
        public void setProgress(int progress) {
            seekBar.setProgress(progress);
        }

    }

    /**
     * Carries one already scaled time value to the position text when run.
     */
    private class VideoVelocityTimeRunnable implements Runnable{
        private double sec;

        public VideoVelocityTimeRunnable(double sec) {
            this.sec = sec;
        }

        @Override
        public void run() {
            positionText.setText(formatTime(sec));
        }
    }

    private class VelocityChangedListener implements SpinBarListener {

        @Override
        public void onValueChanged(double value) {
            // Speeds below 0.01 are raised to 0.01, so the division by speed below never sees zero
            // or a negative value.
            clipInfo.setSpeed(value);
            if(value < 0.01){
                clipInfo.setSpeed(0.01);
            }
            long startTime = clipInfo.getStartTime();
            // An end time of 0 or less means the clip runs to its full duration.
            long endTime = clipInfo.getEndTime() > 0 ? clipInfo.getEndTime() : clipInfo.getDuration();

            // Scaled length is duration / speed; at 2.0 a duration of 10,000,000 gives 5,000,000.
            // An end beyond it is clamped here only; the clip keeps its own end time.
            long newDuration = (long)(duration / clipInfo.getSpeed());
            if(endTime > newDuration){
                endTime = newDuration;
            }
            player.setParams(startTime, endTime, clipInfo.getSpeed(), 1.0);
            // scale below 1 means speed above 1. The max then uses the clamped end; otherwise it
            // uses the stored range or the full duration, divided by 1000 into seek bar units.
            double scale = 1.0f / clipInfo.getSpeed();
            if(scale < 1.0f){
                seekBar.setMax((int)((endTime - startTime)/ 1000));
            }
            else{
                // With a start of 2,000,000 and an end of 8,000,000 the max is 6000. With no end,
                // a duration of 10,000,000 gives 10000.
                seekBar.setMax(clipInfo.getEndTime() > 0 ? (int)((clipInfo.getEndTime() - clipInfo.getStartTime()) / 1000) : (int)(duration/1000));
            }
            try {
                // Playback restarts at the clip's start after each change. An interrupted seek is
                // ignored and playback still starts.
                player.seekTo(startTime);
            } catch (InterruptedException e) {}
            startPlayback();
            getSurfaceLayout().hide();
        }

    }

    @Override
    public void updateProgress(long position) {
        super.updateProgress(position);
        // Posted so the text is set on the view. A position of 7,500,000 with a start of 2,500,000
        // passes 5.0 to formatTime.
        VideoVelocityActivity.this.positionText.post(
                new VideoVelocityTimeRunnable((position - clipInfo.getStartTime())/1000000.0)
        );
    }

    @Override
    public ProgressController getSeekBar() {
        return new VideoVelocityProgressListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = VideoVelocityActivity.this.getIntent();
        this.orientation = intent.getIntExtra("com.zalbenor.mediacreator.ORIENTATION",
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        clipInfo = (ClipInfo)intent.getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP");
        // The orientation defaults to portrait when the intent has none.
        this.setRequestedOrientation(this.orientation);

        setContentView(R.layout.activity_video_velocity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        this.videoLayout = (SurfaceViewLayout) super.findViewById(R.id.imageView);
        this.backButton = (DrawableButton) super.findViewById(R.id.back);
        this.backButton.setIcon(getResources().getDrawable(R.drawable.whiteclose), null, 13.0);
        this.saveButton = (Button) super.findViewById(R.id.save);
        this.positionText = (TextView) super.findViewById(R.id.postionText);
        this.seekBar = (SeekBar) super.findViewById(R.id.seekBar);

        this.velocitySpin = (SpinBar) super.findViewById(R.id.velocity);
        this.velocitySpin.addItem(0.5, "1/2");
        this.velocitySpin.addItem(1.0, "1X");
        this.velocitySpin.addItem(2.0, "2X");
        this.velocitySpin.setCurSel(2);
        this.velocitySpin.setOnValueChangedListener(new VelocityChangedListener());

        // Path, duration, thumbnail and rotation are copied only when the intent carried a clip.
        if (clipInfo != null){
            videoPath = clipInfo.getPath();
            duration = clipInfo.getDuration();
            thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath,
                    MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            clipRotation = clipInfo.getRotation();
        }

        // The bar is then set to the clip's stored speed.
        this.velocitySpin.setCurValue(clipInfo.getSpeed());
        // The initial seek bar range uses the unscaled clip range, the same formula used for
        // speeds of 1 or less.
        if (clipInfo.getEndTime() > 0){
            this.seekBar.setMax((int)((clipInfo.getEndTime() - clipInfo.getStartTime()) / 1000));
        }else{
            this.seekBar.setMax((int)(this.duration / 1000));
        }
        this.seekBar.setOnSeekBarChangeListener(VideoVelocityActivity.this);

        this.videoLayout.setOnTouchListener(new VideoVelocityTouchListener(this));

        backButton.setOnClickListener(new VideoVelocityCancelListener(this));

        this.saveButton.setOnClickListener(new VideoVelocityDoneListener(this));

        VideoVelocityActivity.this.videoLayout.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // The setup is posted, so it runs after the surface callback returns. An end of 0
                // or less is passed as 0, and the display is attached before the seek.
                videoLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        player.setParams(clipInfo.getStartTime(), clipInfo.getEndTime() <= 0 ? 0: clipInfo.getEndTime(),
                                clipInfo.getSpeed(), 1.0);
                        player.setDisplay(videoLayout.getHolder());
                        try {
                            player.seekTo(clipInfo.getStartTime());
                        } catch (InterruptedException e) {}
                        startPlayback();
                        videoLayout.hide();
                    }
                });
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        super.onProgressChanged(sb, progress, fromUser);
        // Only user drags update the text here. Playback positions arrive through updateProgress.
        if(fromUser){
            positionText.setText(formatTime(progress / 1000.0));
        }
    }

    @Override
    public SurfaceViewLayout getSurfaceLayout() {
        return this.videoLayout;
    }

    @Override
    public ClipInfo getClipInfo() {
        return this.clipInfo;
    }
}
