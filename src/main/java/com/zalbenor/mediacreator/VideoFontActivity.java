/*
 * Lets the user place styled text over a clip sequence and choose the time span during which it
 * shows. onCreate reads the orientation and the sequence, hands the sequence to the seek bar and
 * wires the listeners. It also queues a load starter and registers the surface callback.
 * onPostCreate builds the text editor overlay first and the time span handles second, because the
 * second step attaches a listener to the editor. After that it adds the font buttons and one list
 * item per font already in the sequence. Seek bar moves keep both the time text and the span
 * handles in step.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalbenor.mediacreator.activity.common.ProgressController;
import com.zalbenor.mediacreator.activity.common.VideoSequencePlayerActivity;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.helper.FontInfo;
import com.zalbenor.mediacreator.widget.DrawableButton;
import com.zalbenor.mediacreator.widget.FontButton;
import com.zalbenor.mediacreator.widget.SurfaceViewLayout;
import com.zalbenor.mediacreator.widget.TextMoveLayout;
import com.zalbenor.mediacreator.widget.TextOverlayEditor;
import com.zalbenor.mediacreator.widget.TrimHandles;
import com.zalbenor.mediacreator.widget.VideoFontSeekBar;
import com.xiaosegg.medgrdator.R;

public class VideoFontActivity extends VideoSequencePlayerActivity {

    SurfaceViewLayout previewLayout = null;
    private DrawableButton backButton = null;
    private Button saveButton = null;
    TextView positionText = null;
    VideoFontSeekBar fontSeekBar = null;
    LinearLayout fontListLayout = null;
    TextOverlayEditor editTextOverlay = null;
    TrimHandles fontSpanOverlay = null;
    ClipSequenceInfo clipSequence = null;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    FontClipView lastFontItem = null;
    TextMoveLayout editTextLayout = null;

    /**
     * This is the colour given to the placeholder text that onPostCreate creates.
     */
    static final int textColor = Color.rgb(0, 10, 202);

    /**
     * Adds one FontClipView per FontInfo, in the sequence's order, and gives each its own remove
     * listener. Unlike onCreate, this method does not check clipSequence for null.
     */
    private void addFontItems() {
        FontClipView item = null;
        FontInfo info = null;

        for (int i = 0; i < clipSequence.getFonts().size(); i ++) {
            info = clipSequence.getFonts().elementAt(i);
            item = new FontClipView(this, this);
            item.setFontInfo(info);
            fontListLayout.addView(item);
            item.setOnRemoveListener(new VideoFontRemoveListener(this));
        }
    }

    /**
     * The editor is placed at the preview's position and sized to editTextLayout's current width
     * and height. It is bound to the player and the sequence, and its controls start hidden.
     */
    private void showEditText(final int x, final int y, final String text, int color, float textSize) {
        
        editTextLayout = (TextMoveLayout) super.findViewById(R.id.editTextLayout);
        editTextOverlay = new TextOverlayEditor(this, editTextLayout, previewLayout.getX(), previewLayout.getY(), editTextLayout.getWidth(), editTextLayout.getHeight());
        editTextOverlay.setPlayer(player);
        editTextOverlay.setClipSequenceInfo(clipSequence);
        editTextOverlay.createViews(x, y, text, color, textSize);
        editTextOverlay.hideControls();
    }

    /**
     * Puts the soft keyboard of the overlay text away; the overlay itself stays as it is.
     */
    void hideEditText() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editTextLayout.getWindowToken(), 0);
    }

    /**
     * The handles span the sequence's total duration and are placed at the seek bar's position.
     * This must run after showEditText, since it sets a listener on editTextOverlay.
     */
    private void showFontSpan() {
        TextMoveLayout fontSpanLayout = (TextMoveLayout) super.findViewById(R.id.fontSpandLayout);
        fontSpanOverlay = new TrimHandles(this, fontSpanLayout, clipSequence.getTotalDuration(), fontSeekBar.getX(), fontSeekBar.getY(), fontSpanLayout.getWidth(), fontSpanLayout.getHeight());
        fontSpanOverlay.hide();
        editTextOverlay.setListener(new FontChangeHandler(this));
        fontSpanOverlay.setListener(new TimeChangeHandler(this));
    }

    private void addFontButtons() {

        LinearLayout fontBar = (LinearLayout) super.findViewById(R.id.fontBar);

        FontButton button;

        // Four fonts times two styles give eight buttons, all labelled with the same sample text.
        String[] fontPaths = {"fonts/hanzhenguangbiao.ttf", "fonts/baidu-zongyijianti.ttf", "fonts/huakang-shaonv.ttf",
                "fonts/suxinshi-luanshi.ttf"};
        FontInfo.FontStyle[] styles = {FontInfo.FontStyle.FILL, FontInfo.FontStyle.STROKE};

        // One button per font and style combination.
        for (int i = 0; i < fontPaths.length; i++) {
            for (int k = 0; k < styles.length; k++) {
                button = new FontButton(this);
                button.setFont(null, fontPaths[i], styles[k]);
                button.setText("字效");
                fontBar.addView(button);
                button.setOnClickListener(new AddFontTextListener(this, button));
            }
        }
    }

    /**
     * Converts dp to pixels with the baseline of 160 dpi and truncates the result. For example, at
     * 480 dpi, 33.3 dp gives 99.9, which becomes 99.
     */
    protected int dpToPx(double x) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int dpi = displayMetrics.densityDpi;
        return (int) (x * dpi / 160);
    }

    @Override
    public void updateProgress(final long timeUs) {
        super.updateProgress(timeUs);
        // Converts microseconds to seconds. View.post runs the update on the UI thread that owns
        // positionText.
        positionText.post(new VideoFontTimeUpdater(this, (double) timeUs / 1000000));
    }

    @Override
    public SurfaceViewLayout getSurfaceLayout() {
        return previewLayout;
    }

    @Override
    public ProgressController getProgressController() {
        return new VideoFontProgressListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        orientation = intent.getIntExtra("com.zalbenor.mediacreator.ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.setRequestedOrientation(orientation);

        setContentView(R.layout.activity_video_font);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        previewLayout = (SurfaceViewLayout) super.findViewById(R.id.imageView);

        backButton = (DrawableButton) super.findViewById(R.id.back);
        backButton.setIcon(getResources().getDrawable(R.drawable.whiteclose), null, 13.0);
        
        saveButton = (Button) super.findViewById(R.id.save);

        fontSeekBar = (VideoFontSeekBar) super.findViewById(R.id.seekBar);
        fontListLayout = (LinearLayout) super.findViewById(R.id.fontFilterList);
        positionText = (TextView) super.findViewById(R.id.postionText);

        clipSequence = (ClipSequenceInfo) intent.getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE");
        if (clipSequence != null) {
            loadSequence(clipSequence);
        }
        // The seek bar receives the sequence even when it is null.
        fontSeekBar.setClipSequenceInfo(clipSequence);
        fontSeekBar.setOnSeekBarChangeListener(this);
        previewLayout.setOnTouchListener(new VideoFontTouchListener(this));

        backButton.setOnClickListener(new VideoFontCancelListener(this));
        saveButton.setOnClickListener(new VideoFontSaveListener(this));

        // Queued on the UI thread so that it runs after onCreate returns rather than inside it.
        fontSeekBar.post(new VideoFontLoadStarter(this));

        previewLayout.getHolder().addCallback(new VideoFontSurfaceCallback(this));
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The editor starts with placeholder text at (33.3 dp, 66.6 dp) and a text size of 13.3
        // dp, all converted to pixels.
        showEditText(dpToPx(33.3), dpToPx(66.6), "输入文字", textColor, dpToPx(13.3));
        showFontSpan();

        addFontButtons();
        addFontItems();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);

        positionText.setText(formatTime(progress / 1000.0));
        // The raw progress value goes to the span overlay, while the time text above uses progress
        // divided by 1000.
        fontSpanOverlay.setPosition(progress);
    }

}
