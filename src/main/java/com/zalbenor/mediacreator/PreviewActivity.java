/*
 * Plays a clip sequence full-screen as a preview, using the inherited sequence player, and
 * reflects the player's state on screen. Touch listeners are attached to the surface, the seek bar
 * and the position text. pauseOrResume and togglePlayback drive the player, then hide or show the
 * controls. Control visibility changes in two stages: hideControls and showControls act at once,
 * then post one of two runnables 300 ms later through the shared handler. Progress from the player
 * arrives in microseconds and is posted to the position text as seconds.
 */
package com.zalbenor.mediacreator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.activity.common.ProgressController;
import com.zalbenor.mediacreator.activity.common.VideoSequencePlayerActivity;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.widget.DrawableButton;
import com.zalbenor.mediacreator.widget.SurfaceViewLayout;

public class PreviewActivity extends VideoSequencePlayerActivity {
	SeekBar seekBar = null;
    private SurfaceViewLayout surfaceLayout = null;
    TextView positionText = null;
    private ClipSequenceInfo clipSequence = null;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Created during construction, so every delayed UI task of this screen runs on the thread that
     * created the activity.
     */
    private final Handler handler = new Handler();

	View controlsView;
	View surfaceView;
    /**
     * Set at once by hideControls and showControls, before the matching 300 ms task runs.
     */
    private boolean controlsShown;
    private final Runnable hideUiTask = new HideUiRunnable(this);
    private final Runnable showActionBarTask = new ShowActionBarRunnable(this);

    /**
     * Reschedules delayedTask. Removing the pending copy first means repeated calls push the run
     * back to delay ms after the latest call, instead of queuing several runs.
     */
    void postDelayedTask(int delay) {
    	handler.removeCallbacks(delayedTask);
		handler.postDelayed(delayedTask, delay);
    }

    /**
     * Enters the playing state. Cancelling the pending showActionBarTask means only the most recent
     * of the two 300 ms tasks runs after a toggle.
     */
    final void hideControls() {
    	ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) 
			actionBar.hide();

		controlsView.setVisibility(View.GONE);
		controlsShown = false;
    	handler.removeCallbacks(showActionBarTask);
		handler.postDelayed(hideUiTask, 300);
    }

    @SuppressLint("InlinedApi")
    final void showControls() {
    	// Lets the layout extend under the system bars while the controls are visible; the delayed
    	// part is left to the 300 ms task posted below.
    	surfaceView.setSystemUiVisibility(
			View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    	controlsShown = true;
    	// Cancels the opposite 300 ms task, for the same reason as in hideControls.
    	handler.removeCallbacks(hideUiTask);
		handler.postDelayed(showActionBarTask, 300);
    } 

	@Override
	public void updateProgress(long progress) {
		super.updateProgress(progress);
		// The player reports microseconds, and dividing by 1,000,000 gives seconds, so 2,500,000
		// becomes 2.5. View.post queues the text update on the UI thread's message queue.
		positionText.post(new PreviewPositionRunnable(this, progress / 1000000.0));
	}

	@Override
	public void onPlaybackFinished() {
		// Rewinds the stored position to zero before the stop work is queued on the surface's UI
		// thread.
		progressUs = 0;
		getSurfaceLayout().post(new StopRunnable(this));
	}
	
	@Override
	public SurfaceViewLayout getSurfaceLayout() {
		return surfaceLayout;
	}

	@Override
	public ProgressController getProgressController() {
		// A fresh binding object is built on every call rather than cached.
		return new PreviewProgressBinding(this);
	}	

	@Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        orientation = intent.getIntExtra("com.zalbenor.mediacreator.ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The preview is shown in the orientation opposite to the one passed in
        super.setRequestedOrientation(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_preview);

        // The screen starts with its controls shown, before the first toggle.
        controlsShown = true;

		controlsView = findViewById(R.id.fullscreen_content_controls);
    	surfaceView = findViewById(R.id.imageView);
    	// touchListener and delayedTask are declared further down, but field initialisers run when
    	// the activity is constructed, so both are already set when onCreate runs.
    	findViewById(R.id.seekBar).setOnTouchListener(touchListener);
		findViewById(R.id.postionText).setOnTouchListener(touchListener);

		DrawableButton doneButton = (DrawableButton)super.findViewById(R.id.back);		
		doneButton.setIcon(this.getResources().getDrawable(R.drawable.whiteclose), null, 24.0);	
    	seekBar = (SeekBar)super.findViewById(R.id.seekBar);
    	positionText = (TextView)super.findViewById(R.id.postionText);
		// Same view as surfaceView, kept here under its more specific type for getSurfaceLayout.
		surfaceLayout = (SurfaceViewLayout)super.findViewById(R.id.imageView);      
		seekBar.setOnSeekBarChangeListener(PreviewActivity.this);

        clipSequence = (ClipSequenceInfo) intent.getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE");
		// Without the sequence extra, loadSequence is skipped.
		if (clipSequence != null)
            loadSequence(clipSequence);
		surfaceLayout.getHolder().addCallback(new PreviewSurfaceCallback(this));
		surfaceLayout.setOnTouchListener(new PreviewTouchWakeListener(this));
		doneButton.setOnClickListener(new BackClickListener(this));
    }

   	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// First run of delayedTask, 100 ms after the views are set up.
		postDelayedTask(100);
	}

    private final Runnable delayedTask = new RefreshRunnable(this);

    private final View.OnTouchListener touchListener = new PreviewTouchListener(this);

	@Override
	public void pauseOrResume() {
		// A started player that is neither paused nor finished is left playing. This method only
		// starts, resumes or replays; it never pauses.
		if (player.isStarted()) {
			try {
				if (player.isPaused()) {
					Toast.makeText(PreviewActivity.this, this.getResources().getString(R.string.play_continue), Toast.LENGTH_SHORT).show();
					player.resume();
					getSurfaceLayout().hide();
					hideControls();
				}
				else if (player.isFinished()) {
					Toast.makeText(PreviewActivity.this, this.getResources().getString(R.string.play_replay), Toast.LENGTH_SHORT).show();
					player.replay();
					getSurfaceLayout().hide();
					hideControls();
				}				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		else {
			Toast.makeText(PreviewActivity.this, this.getResources().getString(R.string.play_play), Toast.LENGTH_SHORT).show();
			// Not yet started: the player is prepared, then the surface layout and controls are
			// hidden, as in the resume case.
			preparePlayer();
			getSurfaceLayout().hide();
			hideControls();
		}
	}
	
	@Override
	public void togglePlayback() {
		// Same resume, replay and first-start paths as pauseOrResume, plus a pause branch for a
		// player that is running.
		if (player.isStarted()) {
			try {
				if (player.isPaused()) {
					Toast.makeText(PreviewActivity.this, this.getResources().getString(R.string.play_continue), Toast.LENGTH_SHORT).show();
					player.resume();
					getSurfaceLayout().hide();
					hideControls();
				}
				else if (player.isFinished()) {
					Toast.makeText(PreviewActivity.this, this.getResources().getString(R.string.play_replay), Toast.LENGTH_SHORT).show();
					player.replay();	
					getSurfaceLayout().hide();
					hideControls();
				}				
				else {
					Toast.makeText(PreviewActivity.this, this.getResources().getString(R.string.play_pause), Toast.LENGTH_SHORT).show();
					player.pause();
					// Pausing reverses the other branches: the surface layout and controls are
					// shown instead of hidden.
					getSurfaceLayout().show();
					showControls();
				}
				
			} catch (InterruptedException e) {
			}
		}
		else {
			Toast.makeText(PreviewActivity.this, this.getResources().getString(R.string.play_play), Toast.LENGTH_SHORT).show();
			preparePlayer();
			getSurfaceLayout().hide();
			hideControls();
		}
	}
}
