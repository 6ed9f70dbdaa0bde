/*
 * Shows a clip sequence passed in through the intent and lets the user pick one video filter for
 * it from a bar of buttons, each with its own preview thumbnail. onCreate reads the orientation
 * and the sequence, loads the sequence into the inherited player and wires the listeners.
 * onPostCreate then builds the filter bar, which needs the sequence, and registers the surface
 * callback. Player progress and seek bar moves both update positionText. selectedFilterButton is
 * shared state that holds the one button currently shown as selected.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbenor.mediacreator.activity.common.ProgressController;
import com.zalbenor.mediacreator.activity.common.VideoSequencePlayerActivity;
import com.zalbenor.mediacreator.filters.VideoFilterRegistry;
import com.zalbenor.mediacreator.filters.video.IVideoFilter;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.media.MediaReader;
import com.zalbenor.mediacreator.widget.BoxDrawableButton;
import com.zalbenor.mediacreator.widget.DrawableButton;
import com.zalbenor.mediacreator.widget.SurfaceViewLayout;
import com.xiaosegg.medgrdator.R;

import java.util.Iterator;

public class VideoEffectActivity extends VideoSequencePlayerActivity {

    private SurfaceViewLayout previewLayout = null;
    private DrawableButton backButton = null;
    private Button saveButton = null;

    TextView positionText = null;
    SeekBar seekBar = null;
    ClipSequenceInfo clipSequence = null;
    BoxDrawableButton selectedFilterButton = null;

    private LinearLayout filterButtonBar = null;

    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    @Override
    public void updateProgress(final long timeUs) {
        super.updateProgress(timeUs);
        // Converts microseconds to seconds before posting; for example, 2,500,000 µs becomes 2.5.
        // View.post queues the update on the UI thread that owns positionText.
        positionText.post(new VideoEffectTimeUpdater(this, (double) timeUs / 1000000));

    }

    /**
     * Opens the clip's file with a fresh MediaReader and reads one frame at the clip's start time,
     * scaled to width by height and turned by the clip's rotation. The reader is released only
     * when opening succeeded, and the result is null if the file could not be opened.
     */
    protected Bitmap decodeFrame(ClipInfo info, int width, int height) {
        MediaReader reader = new MediaReader();
        Bitmap bitmap = null;
        if (reader.openVideo(info.getPath())) {
            bitmap = reader.readVideoFrame(info.getStartTime(),
                    width,
                    height,
                    info.getRotation()
                    );
            reader.releaseVideo();
        }
        return bitmap;
    }

    @Override
    public SurfaceViewLayout getSurfaceLayout() {
        return previewLayout;
    }

    @Override
    public ProgressController getProgressController() {
        // Each call returns a new listener bound to this activity rather than a shared instance.
        return new VideoEffectProgressListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // If the extra is absent, the orientation falls back to portrait.
        orientation = intent.getIntExtra("com.zalbenor.mediacreator.ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.setRequestedOrientation(orientation);

        setContentView(R.layout.activity_video_effect);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        previewLayout = (SurfaceViewLayout) super.findViewById(R.id.imageView);

        backButton = (DrawableButton) super.findViewById(R.id.back);
        backButton.setIcon(getResources().getDrawable(R.drawable.whiteclose), null, 13.0);

        saveButton = (Button) super.findViewById(R.id.save);

        seekBar = (SeekBar) super.findViewById(R.id.seekBar);
        positionText = (TextView) super.findViewById(R.id.postionText);

        // The sequence extra may be missing. In that case nothing is loaded and onPostCreate
        // builds no filter buttons.
        clipSequence = (ClipSequenceInfo) intent.getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE");
        if (clipSequence != null) {
            loadSequence(clipSequence);
        }
        // This activity receives seek bar changes itself; see onProgressChanged below.
        seekBar.setOnSeekBarChangeListener(this);

        backButton.setOnClickListener(new VideoEffectCancelListener(this));
        saveButton.setOnClickListener(new VideoEffectSaveListener(this));
        previewLayout.setOnTouchListener(new VideoEffectTouchListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Filter buttons are built after onCreate has read clipSequence, because building them
        // needs its current filter and first clip. Without a sequence there are none.
        if (clipSequence != null) {
            addFilterButtons();
        }
        previewLayout.getHolder().addCallback(new VideoEffectSurfaceCallback(this));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);

        positionText.setText(formatTime(progress / 1000.0));
    }

    @Override
    public void pauseOrResume() {
        // There are three cases. A started, paused player resumes, and a started, finished player
        // replays. A player that has not been started is prepared. A started player that is
        // neither paused nor finished is left alone. Each branch that acts also hides the surface
        // layout.
        if (player.isStarted()) {
            try {
                if (player.isPaused()) {
                    Toast.makeText(this, getResources().getString(R.string.play_continue), Toast.LENGTH_SHORT).show();
                    player.resume();
                    getSurfaceLayout().hide();
                } else if (player.isFinished()) {
                    Toast.makeText(this, getResources().getString(R.string.play_replay), Toast.LENGTH_SHORT).show();
                    player.replay();
                    getSurfaceLayout().hide();
                }

            } catch (InterruptedException ex) {
            }
        } else {

            Toast.makeText(this, getResources().getString(R.string.play_play), Toast.LENGTH_SHORT).show();
            preparePlayer();
            getSurfaceLayout().hide();
        }
    }

    /**
     * The bar starts with a "none" button that is selected by default, followed by one button per
     * registered filter. If the sequence's current filter is the very same instance as a registry
     * filter (an identity check with ==), that button takes over the selection. This keeps exactly
     * one button selected.
     */
    protected void addFilterButtons() {
        filterButtonBar = (LinearLayout) super.findViewById(R.id.topButtonBar);

        BoxDrawableButton button = new BoxDrawableButton(this);
        button.setText(getResources().getString(R.string.none));
        button.setDrawable(getResources().getDrawable(R.drawable.none));
        button.setOnClickListener(new VideoEffectNoFilterListener(this, button));
        filterButtonBar.addView(button);
        selectedFilterButton = button;
        selectedFilterButton.setSelected(true);

        Iterator<IVideoFilter> iterator = VideoFilterRegistry.getInstance(this).getFilters().iterator();

        IVideoFilter filter;
        // The frame is decoded once and shared by every preview task. It is null when the first
        // clip cannot be read.
        Bitmap source = cropToSquare();

        while (iterator.hasNext()) {
            filter = iterator.next();
            button = new BoxDrawableButton(this);
            button.setText(filter.getTitle());
            button.setOnClickListener(new VideoEffectFilterClickListener(this, filter, button));
            if (clipSequence.getCurrentFilter() != null && clipSequence.getCurrentFilter().getFilter() == filter) {
                selectedFilterButton.setSelected(false);
                selectedFilterButton = button;
                selectedFilterButton.setSelected(true);
            }
            filterButtonBar.addView(button);
            // A separate thread renders each filter's thumbnail, so the bar appears before the
            // previews finish.
            new Thread(new FilterPreviewTask(this, button, filter, source)).start();
        }
    }

    protected Bitmap cropToSquare() {
        // Only the first clip is used, so clipSequence must be non-null and hold at least one
        // clip.
        ClipInfo info = clipSequence.getClip(0);
        Bitmap source = decodeFrame(info, 300, 300);
        if (source != null) {
            // Crop image to square.
            int width = source.getWidth();
            int height = source.getHeight();
            // The square side is the shorter edge and the crop is centred. For example, a 300x200
            // frame gives a side of 200 with offsets (50, 0).
            int length = width < height ? width : height;
            source = Bitmap.createBitmap(source, (width - length) / 2, (height - length) / 2,
                    length, length);
        }
        return source;
    }

}
