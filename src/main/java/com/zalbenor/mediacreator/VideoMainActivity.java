/*
 * Screen for previewing a clip sequence and editing its filter, transitions and background audio.
 * onCreate reads the orientation and the sequence from the launching intent and wires the buttons.
 * onPostCreate then fills the effect, transition and audio bars from that sequence. showPanel
 * keeps at most one of the three panels visible and records which one in showType. Results from
 * other screens come back through onActivityResult: request code 3 carries a picked audio track
 * and every other code a clip sequence. Both paths write to the shared clipSequence field.
 */
package com.zalbenor.mediacreator;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalbenor.mediacreator.activity.common.ProgressController;
import com.zalbenor.mediacreator.activity.common.VideoSequencePlayerActivity;
import com.zalbenor.mediacreator.filters.VideoFilterRegistry;
import com.zalbenor.mediacreator.filters.video.IVideoFilter;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.media.MediaReader;
import com.zalbenor.mediacreator.transfer.IVideoTransfer;
import com.zalbenor.mediacreator.transfer.TransferRegistry;
import com.zalbenor.mediacreator.widget.BoxDrawableButton;
import com.zalbenor.mediacreator.widget.DrawableButton;
import com.zalbenor.mediacreator.widget.SurfaceViewLayout;
import com.zalbenor.mediacreator.widget.VideoClipTransferLinearLayout;
import com.xiaosegg.medgrdator.R;

import java.util.Iterator;
import java.util.Vector;

/**
 * 用于播放视频并编辑视频
 */
public class VideoMainActivity extends VideoSequencePlayerActivity {

	/**
	 * Playback seek bar; its changes go to the inherited listener methods on this activity.
	 */
	SeekBar seekBar = null;
	private SurfaceViewLayout surfaceView = null;
	TextView positionText = null;
	
	/**
	 * Sequence being edited, replaced wholesale when another screen returns a new one.
	 */
	ClipSequenceInfo clipSequence = null;
	int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	private int clipIndex = 0;
	
	private HorizontalScrollView effectPanel = null;
	private LinearLayout audioPanel = null;
	private LinearLayout transferPanel = null;
	VideoClipTransferLinearLayout transferLayout = null;
	/**
	 * Panel currently shown; showPanel compares against it to decide whether a second tap closes
	 * the panel.
	 */
	private ShowType showType = ShowType.NONE;
	DrawableButton panelButton = null;
	/**
	 * Effect button currently highlighted; only one is selected at a time, starting with the
	 * "none" button.
	 */
	BoxDrawableButton selectedEffectButton = null;
	/**
	 * Transition button highlighted for the first clip's transfer; stays null when that clip has
	 * none or when no button matches it.
	 */
	BoxDrawableButton selectedTransferButton = null;
	/**
	 * Volume slider value from 0 to 100, and the source of the volume given to a newly picked
	 * audio track.
	 */
	int audioVolume = 50;
	TextView audioTitleView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//抓取传入的数据：方向、片段序列等信息
		Intent intent = this.getIntent();
		orientation = intent.getIntExtra(
				"com.zalbenor.mediacreator.ORIENTATION",
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        );

		// Orientation is applied before setContentView so the layout is inflated once in the
		// requested orientation. Without the extra it defaults to portrait.
		super.setRequestedOrientation(orientation);
		setContentView(R.layout.activity_video_main);
		
		//设置安卓自带标题栏
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		DrawableButton backButton = (DrawableButton)super.findViewById(R.id.back);
		backButton.setIcon(getResources().getDrawable(R.drawable.white_back), null, 24);
		Button nextButton = (Button)super.findViewById(R.id.next);
		//下面初始化多个处理按钮的资源：效果、字体、转场、音频、预览
		DrawableButton effectButton = (DrawableButton)super.findViewById(R.id.effect);
		DrawableButton fontButton = (DrawableButton)super.findViewById(R.id.font);
		DrawableButton transferButton = (DrawableButton)super.findViewById(R.id.transfer);
		DrawableButton audioButton = (DrawableButton)super.findViewById(R.id.audio);
		DrawableButton previewButton = (DrawableButton)super.findViewById(R.id.preview);
		effectButton.setIcon(getResources().getDrawable(R.drawable.grayfilter),
				getResources().getDrawable(R.drawable.greenfilter), 36);
		fontButton.setIcon(getResources().getDrawable(R.drawable.grayfont),
				getResources().getDrawable(R.drawable.greenfont), 36);
		transferButton.setIcon(getResources().getDrawable(R.drawable.graytransfer),
				getResources().getDrawable(R.drawable.greentransfer), 36);
		audioButton.setIcon(getResources().getDrawable(R.drawable.graymusic),
				getResources().getDrawable(R.drawable.greenmusic), 36);
		previewButton.setIcon(getResources().getDrawable(R.drawable.preview),
				getResources().getDrawable(R.drawable.preview), 36);
		effectButton.setText(getResources().getString(R.string.effect));
		fontButton.setText(getResources().getString(R.string.subtitle));
		transferButton.setText(getResources().getString(R.string.transfer));
		audioButton.setText(getResources().getString(R.string.audio_effect));
		previewButton.setText(getResources().getString(R.string.preview));
		
		seekBar = (SeekBar)super.findViewById(R.id.seekBar);
		positionText = (TextView)super.findViewById(R.id.postionText);
		
		surfaceView = (SurfaceViewLayout) super.findViewById(
                R.id.imageView
        );
		
		seekBar.setOnSeekBarChangeListener(this);
		
		// Read after setContentView; when the extra is missing, nothing is loaded and clipSequence
		// stays null.
		clipSequence = (ClipSequenceInfo) intent.getSerializableExtra(
                "com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE"
        );
		if ( null != clipSequence ) {
			loadSequence(clipSequence);
		}
		
		// Surface lifecycle and touch events are handed to separate listener objects that hold
		// this activity.
		surfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
		surfaceView.setOnTouchListener(new PlaybackTouchListener(this));
		
		//初始化下面几个按钮的单击属性
		backButton.setOnClickListener(new VideoMainCloseListener(this));
		nextButton.setOnClickListener(new MakeClickListener(this)); 
		effectButton.setOnClickListener(new EffectClickListener(this, effectButton));
		fontButton.setOnClickListener(new SubtitleClickListener(this));
		transferButton.setOnClickListener(new TransferPanelClickListener(this, transferButton));
		audioButton.setOnClickListener(new AudioClickListener(this, audioButton));
		previewButton.setOnClickListener(new PreviewClickListener(this));
		
		effectPanel = (HorizontalScrollView) super.findViewById(
                R.id.effectView
        );
		transferPanel = (LinearLayout) super.findViewById(R.id.transferView);
		audioPanel = (LinearLayout) super.findViewById(R.id.audioView);
		// Must run after the three panel fields are set, because showPanel dereferences all of
		// them. showType is already NONE here, so the toggle rule still yields NONE and every
		// panel is hidden.
		showPanel(ShowType.NONE);
	}

	@Override
	protected void onPostCreate (Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The button bars are built here, after onCreate, so they read the clipSequence that
		// onCreate loaded.
		setupEffectButtons();
		setupTransferButtons();
		setupAudioButtons();
	}
	
	/**
	 * Builds the filter strip with a "none" button first, followed by one button per registered
	 * filter in registry order.
	 */
	protected void setupEffectButtons() {
		LinearLayout layout = (LinearLayout)super.findViewById(R.id.effectButtonBar);
		
		BoxDrawableButton noneButton = new BoxDrawableButton(this);
		noneButton.setText(getResources().getString(R.string.none));
		noneButton.setDrawable(getResources().getDrawable(R.drawable.none));
		noneButton.setOnClickListener(new NoFilterClickListener(this, noneButton));
		layout.addView(noneButton);
		// The "none" button starts as the selection. A later filter whose object is the same
		// instance as the sequence's current filter takes the selection over.
		selectedEffectButton = noneButton;
		selectedEffectButton.setSelected(true);

		Iterator<IVideoFilter> iter = VideoFilterRegistry.getInstance(
                this
        ).getFilters().iterator();
	    // One square thumbnail is shared by every filter button. Each button gets its own
	    // background thread, which receives that bitmap, so the strip appears before any previews
	    // are ready.
	    Bitmap thumbnail = createSquareThumbnail();
		
		while ( iter.hasNext() ) {
			IVideoFilter filter = iter.next();
			BoxDrawableButton button = new BoxDrawableButton(this);
			button.setText(filter.getTitle());
			button.setOnClickListener(new FilterClickListener(
			        this, filter, button
            ));
			
			if ( null != clipSequence.getCurrentFilter() &&
                    clipSequence.getCurrentFilter().getFilter() == filter) {
				selectedEffectButton.setSelected(false);
				selectedEffectButton = button;
				selectedEffectButton.setSelected(true);
			}
			
			layout.addView(button);
			new Thread(new FilterRunnable(this, button, filter, thumbnail)).start();
		}
	}
	
	/**
	 * Centre-crops the first clip's frame to a square whose side is the shorter edge. For example,
	 * a 300x200 frame gives side 200 with offsets ((300-200)/2, 0) = (50, 0). A null frame is
	 * returned unchanged.
	 */
	protected Bitmap createSquareThumbnail() {
		Bitmap b = createThumbnail(clipSequence.getClip(0), 300, 300);
		if ( null != b ) {
			int width = b.getWidth();
			int height = b.getHeight();
			int newWidth = 0;
			int newHeight = 0;
			
			if ( width > height ) {
				newWidth = height;
				newHeight = height;
			} else {
				newWidth = width;
				newHeight = width;
			}
			
			//将原图片居中剪辑为正方形图片
			b = Bitmap.createBitmap(b, (width-newWidth)/2, (height-newHeight)/2, newWidth, newHeight);
		}
		
		return b;
	}
	
	/**
	 * Fills the transition strip and gives the clip strip a selection listener that holds the
	 * button bar.
	 */
	private void setupTransferButtons() {
		LinearLayout layout = (LinearLayout)super.findViewById(R.id.transferButtonBar);
		transferLayout = (VideoClipTransferLinearLayout)super.
				findViewById(R.id.transerLayout);
		transferLayout.setOnSelectListener(
				new TransferViewSelectionListener(this, layout));
		
		for ( int i=0; i<clipSequence.getClips().size(); i++ ) {
			// One runnable per clip index is posted to the surface view's queue, so the clip strip
			// is filled later, on the UI thread, rather than inside this loop.
			surfaceView.post(new AddTransferClipRunnable(this, i));
		}
		
		ClipInfo clip = null;
		if ( clipSequence.getClips().size() > 0 ) {
			clip = clipSequence.getClips().elementAt(0);
		}

        Vector<IVideoTransfer> transfers = TransferRegistry.getInstance(
                this
        ).getTransfers();
		// Drawables are matched to transfers by position. The first transfer in registry order
		// takes the "none" icon, the second the fade icon, and so on.
		int[] resIds = {
				R.drawable.none, R.drawable.fadein, R.drawable.horizontal,
						R.drawable.vertical, R.drawable.intercept,
				R.drawable.leftpush, R.drawable.leftpull, R.drawable.leftturn,
						R.drawable.toppush, R.drawable.toppull,
				R.drawable.topturn, R.drawable.centerstretch };
		
		int i = 0;
		
		for ( IVideoTransfer transfer : transfers ) {
			BoxDrawableButton button = new BoxDrawableButton(this);
			button.setDrawable(getResources().getDrawable(resIds[i++]));
			button.setText(transfer.getName());
			button.setValue(transfer);
			button.setOnClickListener(new ApplyTransferListener(
                    this, transfer, button
            ));
			
			// Only the first clip's transfer is reflected in the initial selection, matched by
			// reference to the button's value.
			if ( null != clip && null != clip.getTransfer() &&
                    button.getValue() == clip.getTransfer() ) {
				button.setSelected(true);
				selectedTransferButton = button;
			}
			
			layout.addView(button);
		}
	}
	
	/**
	 * Only the volume bar is configured here, not the playback seek bar. nameText and
	 * audioTitleView refer to the same view.
	 */
	private void setupAudioButtons() {
		audioTitleView = (TextView)super.findViewById(R.id.audioTitle);
		
		BoxDrawableButton selectButton = (BoxDrawableButton)super.findViewById(
				R.id.audioSelect);
		selectButton.setDrawable(getResources().getDrawable(R.drawable.audio));
		selectButton.setText(getResources().getString(R.string.audio));
		
		BoxDrawableButton noAudioButton = (BoxDrawableButton)super.findViewById(
				R.id.noAudio);
		noAudioButton.setDrawable(getResources().getDrawable(
				R.drawable.grayaudio));
		noAudioButton.setText(getResources().getString(R.string.no_audio));
		
		TextView nameText = (TextView)super.findViewById(R.id.audioTitle);
		SeekBar volumeBar = (SeekBar)super.findViewById(R.id.audioPower);
		volumeBar.setMax(100);
		// Shows the default of 50 until an existing track overrides it below.
		volumeBar.setProgress(audioVolume);
		volumeBar.setOnSeekBarChangeListener(new AudioVolumeSeekListener(this));
		
		if ( null != clipSequence ) {
			if ( null != clipSequence.getAudio() ) {
				nameText.setText(getResources().getString(
                        R.string.current_audio
                ) + clipSequence.getAudio().getLabel());
			} else {
				nameText.setText(getResources().getString(
                        R.string.current_no_audio
                ));
			}
			
			if ( null != clipSequence.getAudio() ) {
				// Slider value is (1 - volume) * 100, rounded. For example, volume 0.3 gives 70.
				audioVolume = (int)Math.round((1.0-clipSequence.getAudio().getVolume())
						*100);
				volumeBar.setProgress(audioVolume);
			}
		}
		
		selectButton.setOnClickListener(new PickAudioClickListener(this));
		noAudioButton.setOnClickListener(new RemoveAudioClickListener(
                this, nameText
        ));
	}
	
	/**
	 * Opens the clip's file, reads a single frame at the clip's start time with its rotation
	 * applied, and releases the reader. Returns null when the file cannot be opened.
	 */
	protected Bitmap createThumbnail(ClipInfo clip, int width, int height) {
        MediaReader reader = new MediaReader();
		Bitmap b = null;
		
		if ( reader.openVideo(clip.getPath()) ) {
			b = reader.readVideoFrame(
					clip.getStartTime(), width, height, clip.getRotation());
			reader.releaseVideo();
		}
		
		return b;
	}
	
	/**
	 * Opens the requested panel and hides the other two. Asking for the panel already open closes
	 * everything; for example, a second EFFECT request while EFFECT is shown becomes NONE.
	 */
	protected void showPanel(ShowType type) {
		// 再次选择当前面板时将其收起
		if ( type == showType ) {
			type = ShowType.NONE;
		}

        switch (type) {
            case NONE:
                effectPanel.setVisibility(View.GONE);
                transferPanel.setVisibility(View.GONE);
                audioPanel.setVisibility(View.GONE);
                break;

            case EFFECT:
                effectPanel.setVisibility(View.VISIBLE);
                transferPanel.setVisibility(View.GONE);
                audioPanel.setVisibility(View.GONE);
                break;

            case TRANSFER:
                effectPanel.setVisibility(View.GONE);
                transferPanel.setVisibility(View.VISIBLE);
                audioPanel.setVisibility(View.GONE);
                break;

            case AUDIO:
                effectPanel.setVisibility(View.GONE);
                transferPanel.setVisibility(View.GONE);
                audioPanel.setVisibility(View.VISIBLE);
                break;
        }
		
		showType = type;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 3 is the audio picker. Every other code, including unlisted ones, is treated as a
        // returned clip sequence.
        switch (requestCode) {
            case 1:
                handleClipResult(resultCode, data);
                break;

            case 2:
                handleClipResult(resultCode, data);
                break;

            case 3:
                handleAudioPicked(resultCode, data);
                break;

            case 4:
                handleClipResult(resultCode, data);
                break;

            case 5:
                handleClipResult(resultCode, data);
                break;

            case 6:
                handleClipResult(resultCode, data);
                break;

            default:
                handleClipResult(resultCode, data);
        }
	}
	
	/**
	 * On RESULT_OK the returned sequence replaces the field; if that extra is absent the field
	 * becomes null and nothing is prepared. On any other result the current sequence is prepared
	 * again.
	 */
	protected void handleClipResult(int resultCode, Intent data) {
		if ( Activity.RESULT_OK == resultCode ) {
			clipSequence = (ClipSequenceInfo)data.getSerializableExtra(
                    "com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE"
            );
			if ( null != clipSequence ) { 
				prepareSequence(clipSequence);
			}
		} else {
			prepareSequence(clipSequence);
		}
    }
	
	/**
	 * 处理选择音频文件返回逻辑
	 */
	protected void handleAudioPicked(int resultCode, Intent data) {
		// Only the first row of the query is used. The title, file path and duration columns are
		// passed on; the other values read are discarded.
		if ( Activity.RESULT_OK == resultCode ) {
			Uri uri = data.getData();
			if ( null != uri ) {
				Cursor cursor = getContentResolver().query(
						uri, null, null, null, null);
				if ( null != cursor ) {
					if ( cursor.moveToFirst() ) {
						cursor.getInt(
								cursor.getColumnIndexOrThrow(
                                        MediaStore.Audio.Media._ID
                                ));
						String title = cursor.getString(
								cursor.getColumnIndexOrThrow(
                                        MediaStore.Audio.Media.TITLE
                                ));
						String path = cursor.getString(
								cursor.getColumnIndexOrThrow(
                                        MediaStore.Audio.Media.DATA
                                ));
						
						long duration = cursor.getInt(
								cursor.
								getColumnIndexOrThrow(
                                        MediaStore.Audio.Media.DURATION
                                ));
						// MediaStore duration is in milliseconds; times here are in microseconds.
						// For example, 3000 ms becomes 3,000,000.
						duration *= 1000;
						cursor.getLong(
								cursor.getColumnIndexOrThrow(
                                        MediaStore.Audio.Media.SIZE
                                ));
						cursor.getString(
								cursor.getColumnIndexOrThrow(
                                        MediaStore.Audio.Media.DATA
                                ));
						cursor.getInt(
								cursor.getColumnIndexOrThrow(
                                        MediaStore.Audio.Media._ID
                                ));
						// Volume is stored as 1 - audioVolume / 100, as the slider stores it. For
						// example, 75 gives 0.25. The start offset is 0.
						clipSequence.setAudio(
								path, title, 0, duration, 1.0 - audioVolume/100.0);
						// The new track goes to the player and to the sequence. The label update
						// is posted to the surface view's queue so it runs on the UI thread.
						player.setAudio(clipSequence.getAudio());
						getSurfaceView().post(new AudioLabelUpdater(this));
					}
					
					// Closed only when the query returned a cursor, whether or not it had a row.
					cursor.close();
				}
			}
		}	
	}
	
	@Override
	public void onPlaybackStopped() {
		super.onPlaybackStopped();
		// Stop handling is posted to the surface view rather than run inside the callback.
		getSurfaceLayout().post(new VideoMainStopRunnable(this));
	}
	
	@Override
	public void updateProgress(long position) {
		super.updateProgress(position);
		// Player positions are microseconds; 2,500,000 is shown as 2.5 seconds. The text update is
		// posted to the view's queue.
		positionText.post(new TimeTextUpdater(
				this, position / 1000000.0));
	}
	
	@Override
	public SurfaceViewLayout getSurfaceLayout() {
		return surfaceView;
	}
	
	@Override
	public ProgressController getProgressController() {
		// A new controller wrapping this activity is created on every call.
		return new ProgressBarListener(this);
	}
}
