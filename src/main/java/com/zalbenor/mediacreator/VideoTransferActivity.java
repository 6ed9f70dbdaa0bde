/*
 * Screen for choosing a transition for the first clip of a sequence passed in the intent. It loads
 * the sequence into the inherited player, adds one view per clip through posted tasks, and builds
 * one button per registered transition. A click stores the chosen transition on the first clip,
 * moves the selection highlight and loads the sequence again. Seek bar movement updates the time
 * text, and surface changes reattach the player's display.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalbenor.mediacreator.activity.common.ProgressController;
import com.zalbenor.mediacreator.activity.common.VideoSequencePlayerActivity;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.transfer.IVideoTransfer;
import com.zalbenor.mediacreator.transfer.TransferRegistry;
import com.zalbenor.mediacreator.widget.BoxDrawableButton;
import com.zalbenor.mediacreator.widget.DrawableButton;
import com.zalbenor.mediacreator.widget.SurfaceViewLayout;
import com.zalbenor.mediacreator.widget.VideoClipTransferLinearLayout;
import com.xiaosegg.medgrdator.R;

import java.util.Vector;

public class VideoTransferActivity extends VideoSequencePlayerActivity {
	private SurfaceViewLayout surfaceLayout = null;
	private DrawableButton backButton = null;
	private Button saveButton = null;
	private TextView positionText = null;
	ClipSequenceInfo clipSequence = null;
	/**
	 * Defaults to portrait unless the intent supplies an orientation.
	 */
	private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	/**
	 * The one transition button shown as selected. It stays null until a button is picked or
	 * preselected.
	 */
	BoxDrawableButton selectedButton = null;
	LinearLayout transferBar = null;
	VideoClipTransferLinearLayout clipTransferLayout;
	SeekBar seekBar = null;

	/**
	 * Posted by onPlayerStateChanged, so the surface overlay is hidden on the view's thread,
	 * whatever thread reports the change.
	 */
	private class HideSurfaceRunnable implements Runnable {

		@Override
		public void run() {
			getSurfaceLayout().hide();
		}

	}

	/**
	 * Feeds the playback range and position into the seek bar. getProgressController returns a new
	 * one on every call.
	 */
	private class TransferProgressListener implements ProgressController {

		@Override
		public void setMax(int max) {
			seekBar.setMax(max);
		}

		@Override
		public void setProgress(int progress) {
			seekBar.setProgress(progress);
		}

	}

	private class TransferClickListener implements View.OnClickListener{
		private IVideoTransfer transfer;
        private BoxDrawableButton button;

		public TransferClickListener(IVideoTransfer transfer, BoxDrawableButton button) {
			this.transfer = transfer;
            this.button = button;
		}

		@Override
		public void onClick(View v) {
			// With no clips there is nothing to attach the transition to, so the click is ignored
			// entirely.
			if (clipSequence.getClips().size() == 0){
				return;
			}
			// Only the first clip carries a transition. The whole sequence is then loaded again
			// with it.
			clipSequence.getClips().get(0).setTransfer(transfer);
            // The old highlight is cleared before the new one is set, so at most one button
            // appears selected.
            if(selectedButton != null){
                selectedButton.setSelected(false);
            }
            button.setSelected(true);
            selectedButton = button;
			loadSequence(clipSequence);
		}

	}

	private void addTransferButtons(){
		ClipInfo firstClip = null;
		if (clipSequence.getClips().size() > 0) {
			firstClip = clipSequence.getClips().get(0);
		}
		transferBar = (LinearLayout) super.findViewById(R.id.transferBar);
		Vector<IVideoTransfer> transfers =
				TransferRegistry.getInstance(VideoTransferActivity.this).getTransfers();
		int i = 0;
		// The i-th transfer from the registry gets the i-th icon here, so icons and transfers are
		// paired by position.
		int[] resources =  { R.drawable.none, R.drawable.fadein, R.drawable.horizontal,
				R.drawable.vertical, R.drawable.intercept, R.drawable.leftpush, R.drawable.leftpull,
				R.drawable.leftturn, R.drawable.toppush, R.drawable.toppull, R.drawable.topturn,
				R.drawable.centerstretch};
		for (IVideoTransfer transfer : transfers) {
			BoxDrawableButton btn = new BoxDrawableButton(VideoTransferActivity.this);
			btn.setDrawable(getResources().getDrawable(resources[i++]));
			btn.setText(transfer.getName());
			btn.setValue(transfer);
			btn.setOnClickListener(new TransferClickListener(transfer, btn));
			// Preselection compares by reference, so only the very object held by the first clip
			// counts as a match.
			if (firstClip != null && firstClip.getTransfer() != null &&
					btn.getValue() == firstClip.getTransfer()){
				btn.setSelected(true);
				selectedButton = btn;
			}
			transferBar.addView(btn);
		}
	}

	/**
	 * Called on a player state change. The hide is posted rather than done inline.
	 */
	public void onPlayerStateChanged() {
		getSurfaceLayout().post(new HideSurfaceRunnable());
	}

	@Override
	public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
		super.onProgressChanged(sb, progress, fromUser);
		// Seek bar units are positions divided by 1000, while formatTime elsewhere gets positions
		// divided by 1,000,000. So progress 4500 is formatted as 4.5.
		positionText.setText(formatTime(progress / 1000.0));
	}

	@Override
	public SurfaceViewLayout getSurfaceLayout() {
		return this.surfaceLayout;
	}

	@Override
	public ProgressController getProgressController() {
		return new TransferProgressListener();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = VideoTransferActivity.this.getIntent();
		this.orientation = intent.getIntExtra("com.zalbenor.mediacreator.ORIENTATION",
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setRequestedOrientation(this.orientation);

		setContentView(R.layout.activity_video_transfer);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		this.setSupportActionBar(toolbar);

		this.seekBar = (SeekBar) super.findViewById(R.id.seekBar);
		this.positionText = (TextView) super.findViewById(R.id.postionText);
		this.clipTransferLayout = (VideoClipTransferLinearLayout) super.findViewById(R.id.linear);
		this.surfaceLayout = (SurfaceViewLayout) super.findViewById(R.id.imageView);
		this.backButton = (DrawableButton) super.findViewById(R.id.back);
		this.backButton.setIcon(getResources().getDrawable(R.drawable.whiteclose), null, 13.0);
		this.saveButton = (Button) super.findViewById(R.id.save);
		this.seekBar.setOnSeekBarChangeListener(this);

		this.clipSequence =
				(ClipSequenceInfo) intent.getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE");
		if (this.clipSequence != null){
			super.loadSequence(clipSequence);
		}
		this.surfaceLayout.setOnTouchListener(new VideoTransferTouchListener(this));

		backButton.setOnClickListener(new VideoTransferBackListener(this));

		this.saveButton.setOnClickListener(new VideoTransferDoneListener(this));

		this.surfaceLayout.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				// A new or resized surface is reattached only once the player has started. If the
				// player was actively playing, it is prepared again and the overlay is hidden.
				if(player.isStarted()){
					player.setDisplay(holder);
					if(player.isPlaying() && !player.isPaused() && player.isStarted()){
						preparePlayer();
						surfaceLayout.hide();
					}
				}
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});

		this.clipTransferLayout.setOnSelectListener(new ClipSelectionListener(this));

		// One task per clip goes onto the view's queue. The tasks run in index order after
		// onCreate returns, and so after addTransferButtons has run.
		for (int i = 0; i < clipSequence.getClips().size(); i++){
			surfaceLayout.post(new AddClipViewRunnable(i));
		}
		this.addTransferButtons();
	}
	 private class AddClipViewRunnable implements Runnable {
		 private int position;
		 public AddClipViewRunnable(int position) {
		 	this.position = position;
		 }
		 @Override
	 	public void run() {
			clipTransferLayout.addClip(clipSequence.getClips().get(this.position), position == clipSequence.getClips().size() - 1);
			 // The task for the last index resets progress to zero and prepares the player, so
			 // playback begins only after every clip view exists.
			 if(position == clipSequence.getClips().size() - 1){
				 progressUs = 0;
				 preparePlayer();
				 surfaceLayout.hide();
			 }
		 }
	 }
}
