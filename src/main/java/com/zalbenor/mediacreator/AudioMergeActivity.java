/*
 * Attaches an audio track from a MediaStore query result to a video clip sequence and sets its
 * volume while the base player activity plays the sequence. onCreate reads the orientation and the
 * sequence from Intent extras, wires views and listeners, and seeds the volume slider from any
 * audio already on the sequence. A result with request code 1 is resolved through the content
 * resolver into a title, path and duration, stored on the sequence and then handed to the player.
 * Playback progress arrives in nanoseconds and the seek bar in thousandths, and each is converted
 * before display.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalbenor.mediacreator.activity.common.VideoSequencePlayerActivity;
import com.zalbenor.mediacreator.activity.common.ProgressController;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.widget.BoxDrawableButton;
import com.zalbenor.mediacreator.widget.DrawableButton;
import com.zalbenor.mediacreator.widget.SurfaceViewLayout;
import com.xiaosegg.medgrdator.R;

public class AudioMergeActivity extends VideoSequencePlayerActivity {
    SeekBar seekBar = null;
    private SurfaceViewLayout surfaceLayout = null;
    private DrawableButton backButton = null;
    private Button saveButton = null;
    TextView positionText = null;
    ClipSequenceInfo clipSequence = null;
    private BoxDrawableButton audioButton = null;
    private BoxDrawableButton noAudioButton = null;
    private SeekBar audioPowerSeekBar = null;
    TextView audioTitleText = null;
    /**
     * Slider position from 0 to 100, the range set by setMax in onCreate, default 50; the stored
     * volume is its complement, so 50 maps to 0.5 both ways.
     */
    int audioPower = 50;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    protected void loadAudioFromResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            Uri uri = data.getData();

            // A null Uri ends the method with no change to the sequence or the player.
            if (uri != null) {
                Cursor c = this.getContentResolver().query(uri, null,
                        null, null, null);
                if (c != null) {
                    // An empty result makes moveToFirst return false, so nothing is set, but the
                    // cursor is still closed below.
                    if (c.moveToFirst()) {

                        @SuppressWarnings("unused")
                        int id = c.getInt(c
                                .getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                        String title = c
                                .getString(c
                                        .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                        String filePath = c
                                .getString(c
                                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        // getInt is widened to long, so duration * 1000 below runs in long
                        // arithmetic: 3,000,000 ms gives 3,000,000,000 µs, which is above the int
                        // limit.
                        long duration = c
                                .getInt(c
                                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));

                        long size = c
                                .getLong(c
                                        .getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                        String path = c
                                .getString(c
                                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        int audioId = c
                                .getInt(c
                                        .getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                        // DURATION is in milliseconds, so multiplying by 1000 passes microseconds:
                        // 3000 ms becomes 3,000,000. The ratio is 1 - slider value / 100, as the
                        // slider stores it, so 75 gives 0.25.
                        clipSequence.setAudio(filePath, title, 0L, duration
                                * 1000, 1.0 - audioPower / 100.0);
                        // Reads the audio back from the sequence, so the player gets the object
                        // that setAudio just built.
                        player.setAudio(this.clipSequence.getAudio());
                        // Posting queues the title label update on the surface view's UI thread
                        // instead of running it inline.
                        this.getSurfaceView().post(new AudioLabelRunnable(AudioMergeActivity.this));
                    }
                    // Sits outside the moveToFirst branch, so the cursor is closed whether or not
                    // a row was found.
                    c.close();
                }
            }
        }


    }

    @Override
    public void updateProgress(long nanoSec) {
        super.updateProgress(nanoSec);

        // Divides by 1,000,000.0 to pass milliseconds: 2,500,000,000 ns becomes 2500.0.
        positionText.post(new AudioPositionRunnable(AudioMergeActivity.this,nanoSec / 1000000.0));
    }

    @Override
    public SurfaceViewLayout getSurfaceLayout() {
        return surfaceLayout;
    }

    @Override
    public ProgressController getProgressController() {

        // Builds a new listener on each call; no instance is kept between calls.
        return new AudioMergeProgressListener(this);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled; results for any other code are ignored.
        switch (requestCode) {
            // request code used when picking an audio file
            case 1:
                loadAudioFromResult(resultCode, data);
                break;       
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // Falls back to portrait when the extra is absent, then applies the value to the activity.
        orientation = intent.getIntExtra("com.zalbenor.mediacreator.ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.setRequestedOrientation(orientation);

        setContentView(R.layout.activity_audio_merge);
        this.setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        seekBar = (SeekBar) super.findViewById(R.id.seekBar);
        positionText = (TextView) super.findViewById(R.id.postionText);
        surfaceLayout = (SurfaceViewLayout) super.findViewById(R.id.imageView);
        backButton = (DrawableButton) super.findViewById(R.id.back);
        backButton.setIcon(getResources()
                .getDrawable(R.drawable.whiteclose),
                null, 13.0);
        saveButton = (Button) super.findViewById(R.id.save);
        // The activity itself is the listener, so drags on this bar reach onProgressChanged below.
        seekBar.setOnSeekBarChangeListener(AudioMergeActivity.this);
        audioButton = (BoxDrawableButton) super.findViewById(R.id.audio);
        audioButton.setDrawable(getResources().getDrawable(R.drawable.audio));
        audioButton.setText(getResources().getString(R.string.audio));
        noAudioButton = (BoxDrawableButton) super.findViewById(R.id.noAudio);
        noAudioButton.setDrawable(getResources().getDrawable(R.drawable.grayaudio));
        noAudioButton.setText(getResources().getString(R.string.no_audio));
        audioTitleText = (TextView)super.findViewById(R.id.audioTitle);
        audioPowerSeekBar = (SeekBar) super.findViewById(R.id.audioPower);
        // The maximum is set before the default 50 is applied, so the progress lands inside 0 to
        // 100.
        audioPowerSeekBar.setMax(100);
        audioPowerSeekBar.setProgress(audioPower);
        audioPowerSeekBar.setOnSeekBarChangeListener(new AudioVolumeListener(AudioMergeActivity.this));

        // This key's prefix differs from the orientation key's, so senders must use exactly this
        // string.
        clipSequence = (ClipSequenceInfo) intent.getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE");
        // With no sequence, loading and both label branches are skipped, and the volume slider
        // stays at 50.
        if (clipSequence != null) {
            loadSequence(clipSequence);

            if (clipSequence.getAudio() != null) {
                audioTitleText.setText(getResources().getString(R.string.current_audio) + clipSequence.getAudio().getLabel());
            } else {
                audioTitleText.setText(getResources().getString(R.string.current_no_audio));
            }
            if (clipSequence.getAudio() != null) {
                // Inverts the volume mapping: volume 0.25 gives (1 - 0.25) * 100 = 75, and
                // rounding keeps floating-point error from dropping a step.
                audioPower = (int)Math.round((1.0 - clipSequence.getAudio().getVolume()) * 100.0);
                audioPowerSeekBar.setProgress(audioPower);
            }
        }




        surfaceLayout.setOnTouchListener(new AudioMergeTouchListener(AudioMergeActivity.this));
        this.backButton.setOnClickListener(new AudioMergeCloseListener(AudioMergeActivity.this));
        this.saveButton.setOnClickListener(new AudioMergeDoneListener(AudioMergeActivity.this));
        this.audioButton.setOnClickListener(new AudioPickListener(AudioMergeActivity.this));
        this.noAudioButton.setOnClickListener(new AudioClearListener(AudioMergeActivity.this));

        surfaceLayout.getHolder().addCallback(new AudioMergeSurfaceCallback(AudioMergeActivity.this));


    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // The base class runs first; this override only adds the time label.
        super.onProgressChanged(seekBar, progress, fromUser);
        // Progress is in thousandths, so 12500 becomes 12.5 before it is formatted.
        double position = progress / 1000.0;
        positionText
                .setText(formatTime(position));

    }
}
