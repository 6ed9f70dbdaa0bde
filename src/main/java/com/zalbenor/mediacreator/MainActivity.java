/*
 * Drives the main editing screen: it builds the layout for the current orientation, wires the clip
 * strip, tool buttons and video surface to listener classes, and turns results from other screens
 * into clips. Picked videos arrive through onActivityResult at onVideoPicked or onVideosPicked,
 * while edited clips and sequences come back through onClipEdited, onSequenceResult and
 * onClipReturned and replace the current clip in the strip. The strip in clipLayout is the shared
 * state: getClipInfo reads its current clip for playback and the position text, and position is
 * set back to 0 after edit, sequence and return results. A rotation rebuilds the layout and moves
 * the existing clips into the new strip.
 */
package com.zalbenor.mediacreator;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalbenor.mediacreator.activity.common.ProgressController;
import com.zalbenor.mediacreator.activity.common.VideoPlayerActivity;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.media.MediaReader;
import com.zalbenor.mediacreator.media.VideoFrame;
import com.zalbenor.mediacreator.widget.ClipThumbView;
import com.zalbenor.mediacreator.widget.DrawableButton;
import com.zalbenor.mediacreator.widget.SurfaceViewLayout;
import com.zalbenor.mediacreator.widget.VideoClipLinearLayout;
import com.xiaosegg.medgrdator.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class MainActivity extends VideoPlayerActivity {

    /**
     * Holds the clip thumbnails; its current view is what getClipInfo, onClipEdited,
     * onClipReturned and onSequenceResult act on. It is replaced each time setupLayout runs.
     */
    VideoClipLinearLayout clipLayout;
    SeekBar seekBar = null;
    SurfaceViewLayout surfaceLayout = null;
    TextView positionText = null;
    /**
     * Set by setupLayout and read by onVideoPicked to choose the crop aspect for new clips.
     */
    int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * Kept so that onConfigurationChanged can dismiss the dialog shown from onPostCreate.
     */
    private AlertDialog orientationDialog = null;

    AdView adView;

    boolean visible = true; //标志Activity可见性

    /**
     * All three permissions are asked for together whenever the write permission is missing.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WAKE_LOCK
    };

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, so the request is skipped once that one is granted.
     * Request code 1 comes back through the permission callback, not through onActivityResult, so
     * it does not collide with the video pick code 1 there.
     */
    public static void requestStoragePermission(Activity activity) {

        if (ActivityCompat.checkSelfPermission (activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions (activity, PERMISSIONS, 1);
        }

    }

    /**
     * Loads a banner into the layout's bottom ad view; it must run after setContentView because it
     * looks the view up by ID.
     */
    private void loadBannerAd() {

        adView = (AdView) findViewById (R.id.adView_bottom);

        AdRequest adRequest = new AdRequest.Builder ().build();

        MainAdListener adListener = new MainAdListener (this);

        adView.setAdListener (adListener);

        adView.loadAd(adRequest);

    }

    /**
     * Asks MediaStore for the micro-size thumbnail of the video whose media ID is index; the
     * result is null when the store has none.
     */
    protected Bitmap loadThumbnail(int index, int width, int height) {

        return MediaStore.Video.Thumbnails.getThumbnail (
                getContentResolver (),
                index,
                MediaStore.Video.Thumbnails.MICRO_KIND,
                null);
    }

    /**
     * Builds a clip's thumbnail. A clip that starts at 0 reuses the MediaStore thumbnail, while
     * any other start decodes the frame at that start time with the clip's rotation; if the file
     * cannot be opened the result is null.
     */
    protected Bitmap createClipThumbnail(ClipInfo clip, int width, int height) {

        Bitmap thumbImage = null;

        if (clip.getStartTime () == 0) {

            thumbImage = loadThumbnail (clip.getIndex (), 255, 255);

        } else {

            MediaReader reader = new MediaReader ();

            if (reader.openVideo (clip.getPath ())) {
                thumbImage = reader.readVideoFrame (clip.getStartTime (), width, height, clip.getRotation ());
                reader.releaseVideo ();
            }

        }


        return thumbImage;

    }

    /**
     * Turns a single picked video into a new clip at the end of the strip. It reads the media row,
     * the rotation tag and the decoded frame size, then crops the frame to the aspect that matches
     * the screen orientation.
     */
    protected void onVideoPicked(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            Uri uri = data.getData ();
            Cursor cursor = getContentResolver ().query (uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst ()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the provider's row
                    // lacks the column, which would end this handler.
                    int index = cursor.getInt (cursor.getColumnIndexOrThrow (MediaStore.Video.Media._ID));
                    String title = cursor.getString (cursor.getColumnIndexOrThrow (MediaStore.Video.Media.TITLE));
                    String path = cursor.getString (cursor.getColumnIndexOrThrow (MediaStore.Video.Media.DATA));
                    long duration = cursor.getLong (cursor.getColumnIndexOrThrow (MediaStore.Video.Media.DURATION));
                    long size = cursor.getLong (cursor.getColumnIndexOrThrow (MediaStore.Video.Media.SIZE));
                    String url = cursor.getString (cursor.getColumnIndexOrThrow (MediaStore.Video.Media.DATA));
                    int type = cursor.getInt (cursor.getColumnIndexOrThrow (MediaStore.Video.Media._ID));

                    Bitmap thumb = loadThumbnail (index, 255, 255);

                    MediaMetadataRetriever retriever = new MediaMetadataRetriever ();
                    retriever.setDataSource (path);
                    String rotation = retriever.extractMetadata (MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    try {
                        retriever.release ();
                    } catch (IOException e) {
                    }

                    // A video without a rotation tag is shown as it is stored.
                    int degree = rotation == null ? 0 : Integer.parseInt (rotation);

                    // Normalizes the tag into 0 to 359, so -90 becomes -90 % 360 = -90, then -90 +
                    // 360 = 270.
                    degree = degree % 360;
                    if (degree < 0) {

                        degree = degree + 360;
                    }

                    // If the file cannot be opened, width and height stay 0.
                    int width=0, height=0;
                    MediaReader reader = new MediaReader ();

                    if (reader.openVideo (path)) {

                        VideoFrame frame = new VideoFrame ();

                        reader.decodeVideo (frame);

                        // A missing MediaStore duration is taken from the decoder and divided by
                        // 1000 to match the MediaStore value, which is multiplied by 1000 below.
                        if (duration <= 0) {
                            duration = reader.getParams ().getDuration () / 1000;
                        }

                        // Size comes from the decoder's crop rectangle, not from the coded frame
                        // size.
                        width = reader.getParams ().getCropRight () - reader.getParams ().getCropLeft ();
                        height = reader.getParams ().getCropBottom () - reader.getParams ().getCropTop ();

                        reader.releaseVideo ();
                    }

                    // Without a MediaStore thumbnail the picked video is not added at all.
                    if (thumb != null) {
                        final ClipThumbView view = new ClipThumbView (clipLayout, this);

                        view.getVideoClipInfo ().setIndex (index);
                        view.getVideoClipInfo ().setPath (path);
                        // Times are stored at 1000 times the MediaStore value; updateProgress
                        // divides them by 1000000 to get seconds, so a 5000 ms video gets end time
                        // 5000000.
                        view.getVideoClipInfo ().setDuration (duration * 1000);
                        view.getVideoClipInfo ().setStartTime (0L);
                        view.getVideoClipInfo ().setEndTime (duration * 1000);

                        view.getVideoClipInfo ().setWidth (width);
                        view.getVideoClipInfo ().setHeight (height);

                        view.setThumb (thumb);
                        view.setVideoRotation (degree);

                        // For 90 or 270 degrees the stored width and height are swapped to give
                        // the displayed size, e.g. 1920x1080 stored becomes 1080x1920.
                        if (degree % 180 != 0) {
                            int oldWidth = width;
                            width = height;
                            height = oldWidth;
                        }

                        float aspectWidth, aspectHeight;

                        // A landscape screen crops new clips to 9:16, and every other orientation
                        // crops them to 16:9.
                        switch (orientation) {
                            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                                aspectWidth = 9;
                                aspectHeight = 16;
                                break;
                            default:
                                aspectWidth = 16;
                                aspectHeight = 9;
                                break;
                        }

                        // Crop the frame to the target aspect ratio
                        if (width * 1.0 / height > aspectWidth / aspectHeight) {

                            // The frame is wider than the target, so width is cut. In landscape,
                            // 1920x1080 gives 1920/1080 = 1.78 > 0.5625, so width = (int)(1080 * 9
                            // / 16) = 607.
                            width = (int) (height * aspectWidth / aspectHeight);
                        } else {
                            // The frame is narrower or equal, so height is cut. In portrait,
                            // 1080x1920 gives 0.5625 < 1.78, so height = (int)(1080 * 9 / 16) =
                            // 607; 1920x1080 keeps height 1080.
                            height = (int) (width * aspectHeight / aspectWidth);
                        }

                        // The crop rectangle starts at the top-left corner and spans the cut size.
                        view.getVideoClipInfo ().setCropStartX (0);
                        view.getVideoClipInfo ().setCropStartY (0);

                        view.getVideoClipInfo ().setCropEndX (width);
                        view.getVideoClipInfo ().setCropEndY (height);

                        clipLayout.appendClip (view);

                        // Playback restarts from 0, and the seek is posted so it runs on the
                        // surface's UI queue after the clip is in the strip.
                        position = 0;
                        surfaceLayout.post (new MainSeekRunnable (this));
                    }
                }

                cursor.close ();
            }
        }
    }

    @Override
    public void updateProgress(long position) {
        // Shows the time relative to the current clip's start, e.g. position 3500000 with start
        // 1000000 gives 2.5 s. The text is set through post so the change happens on the UI
        // thread.
        super.updateProgress (position);

        ClipInfo clip = getClipInfo ();
        if (clip != null) {

            double currTime = (position - clip.getStartTime ()) / 1000000.0;
            positionText.post (new MainTimeRunnable (this, currTime));
        }
    }

    public void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder (this);
        builder.setTitle (getResources ().getString (R.string.notice));
        builder.setMessage (message);
        builder.setPositiveButton (getResources ().getString (R.string.button_ok), null);
        builder.show ();
    }

    /**
     * A returned clip replaces the current clip's info; the thumbnail is not rebuilt here. The
     * position resets even when the result is cancelled.
     */
    protected void onClipEdited(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            ClipInfo clip = (ClipInfo) data.getSerializableExtra ("com.zalbenor.avguilder.VIDEO_CLIP");

            ClipThumbView clipView = clipLayout.getCurrentVideoClipView ();
            if (clipView != null) {

                clipView.setVideoClipInfo (clip);
            }

        }

        resetPosition ();
    }

    /**
     * Rebuilds the whole screen for one orientation and is used both at creation and after
     * rotation. Every view field and listener is new afterwards, and the click listeners capture
     * orient so the screens they open get the same orientation.
     */
    protected void setupLayout(int orient) {

        super.setRequestedOrientation (orient);

        setContentView (R.layout.activity_main);
        
        orientation = orient;
        Toolbar toolbar = (Toolbar) findViewById (R.id.toolbar);
        setSupportActionBar (toolbar);

        requestStoragePermission(this);

        DrawableButton clipButton = (DrawableButton) super.findViewById (R.id.clipButton);
        DrawableButton splitButton = (DrawableButton) super.findViewById (R.id.splitButton);
        DrawableButton velButton = (DrawableButton) super.findViewById (R.id.velocityButton);
        DrawableButton copyButton = (DrawableButton) super.findViewById (R.id.copyButton);
        DrawableButton delButton = (DrawableButton) super.findViewById (R.id.delButton);

        clipButton.setIcon (getResources ().getDrawable (R.drawable.cut), null, 36.0);
        splitButton.setIcon (getResources ().getDrawable (R.drawable.split), null, 36.0);
        velButton.setIcon (getResources ().getDrawable (R.drawable.velocity), null, 36.0);
        copyButton.setIcon (getResources ().getDrawable (R.drawable.copy), null, 36.0);
        delButton.setIcon (getResources ().getDrawable (R.drawable.remove), null, 36.0);

        clipButton.setText (getResources ().getString (R.string.cut));
        splitButton.setText (getResources ().getString (R.string.split));
        velButton.setText (getResources ().getString (R.string.velocity));
        copyButton.setText (getResources ().getString (R.string.copy));
        delButton.setText (getResources ().getString (R.string.delete));

        Button nextButton = (Button) super.findViewById (R.id.next);

        seekBar = (SeekBar) super.findViewById (R.id.seekBar);
        positionText = (TextView) super.findViewById (R.id.postionText);

        clipLayout = (VideoClipLinearLayout) super.findViewById (R.id.linear);

        // Adding a clip from the strip opens the album, and any change to the strip resets
        // playback.
        clipLayout.setOnAddClipListener (new AlbumOpenListener (this));
        clipLayout.setOnClipChangedListener (new ResetPlaybackListener (this));

        clipButton.setOnClickListener (new OpenVideoClipListener (this, orient));
        splitButton.setOnClickListener (new OpenVideoSplitListener (this, orient));
        velButton.setOnClickListener (new OpenVideoVelocityListener (this, orient));
        copyButton.setOnClickListener (new DuplicateClipListener (this));
        delButton.setOnClickListener (new RemoveClipListener (this));
        nextButton.setOnClickListener (new OpenSequenceListener (this, orient));


        surfaceLayout = (SurfaceViewLayout) super.findViewById (R.id.imageView);
        // The activity itself, through VideoPlayerActivity, handles seek bar changes.
        seekBar.setOnSeekBarChangeListener (this);

        surfaceLayout.getHolder ().addCallback (new SurfaceCallback (this));
        surfaceLayout.setOnTouchListener (new MainTouchListener (this));

        MobileAds.initialize (getApplicationContext (), "ca-app-pub-0000000000000000~0000000000");

        loadBannerAd ();

    }


    /**
     * Splices a returned sequence into the strip. Clip 0 replaces the current clip, and clips 1
     * and up are inserted right after it with thumbnails rebuilt by createClipThumbnail.
     */
    protected void onSequenceResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            ClipSequenceInfo clipSeq = (ClipSequenceInfo) data.getSerializableExtra ("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE");

            ClipThumbView clipView = clipLayout.getCurrentVideoClipView ();

            // A result with one clip, or with no current clip, changes nothing. Otherwise clip 0
            // replaces the current clip and the rest are inserted right after it.
            if (clipSeq.getClipCount () > 1 && clipView != null) {

                clipView.setVideoClipInfo (clipSeq.getClip (0));

                Bitmap thumb = createClipThumbnail (clipView.getVideoClipInfo (), 255, 255);

                clipView.setThumb (thumb);

                // If indexOfClip gives -1, pos is 0 and no clips are inserted.
                int pos = clipLayout.indexOfClip (clipView) + 1;
                if (pos > 0) {

                    // Inserting from the last clip back to clip 1 at one fixed position keeps them
                    // in sequence order when each insert lands in front of the previous one: with
                    // 3 clips, clip 2 goes in at pos and then clip 1 goes in before it.
                    for (int i = clipSeq.getClipCount () - 1; i > 0; i--) {

                        ClipThumbView newClipView = new ClipThumbView (clipLayout, this);

                        newClipView.setVideoClipInfo (clipSeq.getClip (i));
                        thumb = createClipThumbnail (newClipView.getVideoClipInfo (), 255, 255);
                        newClipView.setThumb (thumb);

                        clipLayout.addClip (newClipView, pos);
                    }

                }
            }
        }

        resetPosition ();
    }

    /**
     * Same handling as onClipEdited, used for request code 4.
     */
    protected void onClipReturned(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            ClipInfo clip = (ClipInfo) data.getSerializableExtra ("com.zalbenor.avguilder.VIDEO_CLIP");

            ClipThumbView clipView = clipLayout.getCurrentVideoClipView ();
            if (clipView != null) {

                clipView.setVideoClipInfo (clip);
            }

        }

        resetPosition ();

    }

    /**
     * Importing several videos runs on a new thread so decoding does not block the UI;
     * ImportPhotosRunnable gets the serialized list from the "videos" extra.
     */
    protected void onVideosPicked(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            ArrayList videos = (ArrayList) data.getSerializableExtra ("videos");
            Thread loadThread = new Thread (new ImportPhotosRunnable (this, videos));

            loadThread.start ();
        }
    }

    /**
     * Called from onPostCreate, so it appears on every creation of the activity; the OK button's
     * listener reads the chosen radio button.
     */
    public void showOrientationDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder (this);
        LayoutInflater inflater = getLayoutInflater ();

        View layout = inflater.inflate (R.layout.dialog_screen, (ViewGroup) findViewById (R.id.dialog));
        final RadioGroup choiceGroup = (RadioGroup) layout.findViewById (R.id.screenChoise);

        builder.setTitle (getResources ().getString (R.string.orientation));
        builder.setView (layout);

        builder.setPositiveButton (getResources ().getString (R.string.button_ok),
                new OrientationDialogListener(this, choiceGroup));
        orientationDialog = builder.show();

    }

    protected void resetPosition() {

        position = 0;
    }

    /**
     * Each call builds a new MainProgressListener bound to this activity.
     */
    @Override
    public ProgressController getSeekBar() {
        return new MainProgressListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.e ("MainActivity", "-----------------onActivityResult");

        // Codes 1 to 5 go to their handlers, code 6 does nothing, and any other code only resets
        // the position.
        if (requestCode == 1) { //获取视频

            onVideoPicked(resultCode, data);

        } else if (requestCode == 2) {//编辑视频

            onClipEdited(resultCode, data);

        } else if (requestCode == 3) {

            onSequenceResult(resultCode, data);

        } else if (requestCode == 4) {//返回视频

            onClipReturned(resultCode, data);

        } else if (requestCode == 5) {//获取多个视频

            onVideosPicked(resultCode, data);

        } else if (requestCode != 6) {

            resetPosition();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // setupLayout inflates a fresh layout, so the clip strip and the other view fields become
        // new instances; the clips are moved into the new strip.
        Vector<ClipInfo> clips = clipLayout.getVideoClipInfoVector();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            setupLayout(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {

            setupLayout(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        for (ClipInfo clip : clips) {
            ClipThumbView view = new ClipThumbView(clipLayout, this);
            view.setVideoClipInfo(clip);
            view.setThumb(createClipThumbnail(clip, 255, 255));
            clipLayout.appendClip(view);
        }

        // The dialog belongs to the old layout, so it is closed after the rebuild.
        if (orientationDialog != null) {

            orientationDialog.dismiss();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The starting layout follows the current configuration: landscape when the device is
        // landscape, portrait otherwise.
        int orient = super.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        setupLayout (orient);

        super.setTitle ("");

    }

    @Override
    protected void onDestroy () {

        // Ad views are torn down before the superclass, and the strip is reset after it.
        if (adView != null) {

            adView.destroy ();
        }

        super.onDestroy();
        clipLayout.reset();
    }

    @Override
    protected void onPause() {

        if (adView != null) {

            adView.pause ();
        }

        super.onPause();
        // Paired with onStart and onResume, which set visible back to true.
        visible = false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
        showOrientationDialog();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        super.onProgressChanged (seekBar, progress, fromUser);
        // Only user drags update the text here; progress is in milliseconds, so 2500 shows 2.5 s
        // through formatTime.
        if (fromUser) {

            positionText.setText (formatTime (progress / 1000.0));
        }

    }

    @Override
    protected void onResume() {

        if (adView != null) {

            adView.resume ();
        }

        super.onResume ();

        visible = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        visible = true;
    }

    @Override
    public SurfaceViewLayout getSurfaceLayout() {
        return surfaceLayout;
    }

    /**
     * Returns null when the strip has no current clip; updateProgress relies on that to skip the
     * text update.
     */
    @Override
    public ClipInfo getClipInfo() {
        ClipThumbView view = clipLayout.getCurrentVideoClipView ();

        return (view != null) ? view.getVideoClipInfo () : null;
    }

}
