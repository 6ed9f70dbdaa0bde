/*
 * Runs the export screen for a clip sequence that arrives in the launching intent. onCreate takes
 * a screen-dim wake lock, and onPostCreate binds MakeIntentService with operation 0 along with the
 * orientation and sequence. Progress timestamps arrive at onProgress, which moves the round
 * progress bar and the time text, and onExportFinished posts completion to the UI thread. On
 * restart the activity binds again with operation 2 and closes itself if the connection reports
 * the export finished. onDestroy unbinds and releases the wake lock.
 */
package com.zalbenor.mediacreator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalbenor.mediacreator.activity.common.ProgressController;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.service.ExportListener;
import com.zalbenor.mediacreator.service.MakeIntentService;
import com.zalbenor.mediacreator.widget.DrawableButton;
import com.zalbenor.mediacreator.widget.RoundProgressBar;
import com.xiaosegg.medgrdator.R;

import java.io.File;
import java.text.DecimalFormat;

public class MakeActivity extends AppCompatActivity implements
        SeekBar.OnSeekBarChangeListener {

    protected RoundProgressBar progressBar = null;
    protected TextView positionText = null;
    protected DrawableButton backButton = null;

    protected ClipSequenceInfo clipSequence = null;

    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private PowerManager.WakeLock wakeLock = null;
    ShareDialog shareDialog = null;
    /**
     * ServiceCallback and ExportServiceConnection both get this activity, so service events reach
     * it through them.
     */
    ExportListener callback = new ServiceCallback (this);
    ExportServiceConnection serviceConnection = new ExportServiceConnection (this);

    /**
     * Left at 0 in this class.
     */
    protected long lastProgress = 0;

    AdView adView;

    private void setupAds() {

        adView = (AdView) findViewById (R.id.adView_bottom);

        AdRequest adRequest = new AdRequest.Builder ().build();

        MakeAdListener adListener = new MakeAdListener (this);

        adView.setAdListener (adListener);

        adView.loadAd(adRequest);

    }

    /**
     * Formats seconds as mm:ss.hh. For 75.456, seconds is 75, giving minute 1 and second 15, and
     * hundredths are (int)(7545.6) - 7500 = 45, which yields "01:15.45".
     */
    protected String formatTime(double time) {
        int seconds = (int) time;

        int minute = seconds / 60;
        int second = seconds % 60;

        DecimalFormat df = new DecimalFormat ("00");

        StringBuffer timeText = new StringBuffer ();

        timeText.append (df.format (minute)).append (':')
                .append (df.format (second)).append ('.')
                .append (df.format ((int) (time * 100) - (seconds * 100)));

        return timeText.toString ();
    }

    /**
     * The timestamp uses the unit of getTotalDuration, since both are divided by 1000 for the bar:
     * 2500000 gives progress 2500 and text "00:02.50".
     */
    public void onProgress(long timeStamp) {

        getController().setProgress((int)(timeStamp / 1000) );

        positionText.post (new ProgressTextRunnable (this, timeStamp / 1000000.0));

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }

    /**
     * post hands completion to the progress bar's UI thread, where ExportFinishedRunnable gets the
     * output path.
     */
    public void onExportFinished(String path) {

        progressBar.post (new ExportFinishedRunnable (this, path));

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e ("MakeActivity", "--------------onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Operation 2 binds to the existing service without BIND_AUTO_CREATE, so no new service is
        // created if none is running.
        Intent intent = new Intent ();
        intent.setClass (this, MakeIntentService.class);
        intent.putExtra ("service_opr", 2);
        boolean success = bindService (intent, serviceConnection, BIND_ADJUST_WITH_ACTIVITY);

        if (success) {

        }

        Log.e ("MakeActivity", "--------------onRestart - " + serviceConnection.isFinished ());

        // When the connection reports the export finished, the screen unbinds and closes.
        if (serviceConnection.isFinished ()) {

            // The finished export needs no screen, so the connection is dropped and the activity
            // closes.
            unbindService (serviceConnection);
            finish ();
        }

    }

    @Override
    protected void onResume() {
        if (adView != null) {

            adView.resume ();
        }

        super.onResume();
        Log.e ("MakeActivity", "--------------onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e ("MakeActivity", "--------------onStop");
    }

    public void shareVideo(String path) {

        Uri storageUri = Uri.fromFile (new File(path));
        Log.d ("share", "uri:" + storageUri);

        Intent shareIntent = new Intent ();
        shareIntent.setAction (Intent.ACTION_SEND);
        shareIntent.putExtra (Intent.EXTRA_STREAM, storageUri);
        shareIntent.setType ("video/*");

        startActivity (Intent.createChooser (shareIntent, getResources ().getString (R.string.share)));
    }

    protected void acquireWakeLock() {

        // The lock is created once and reused until releaseWakeLock clears it.
        if (wakeLock == null) {

            PowerManager powerMgr = (PowerManager) getApplicationContext ().getSystemService (Context.POWER_SERVICE);

            wakeLock = powerMgr.newWakeLock (PowerManager.SCREEN_DIM_WAKE_LOCK, "MakeActivity");
        }

        if (wakeLock != null) {
            wakeLock.acquire ();
        }

    }

    protected void releaseWakeLock() {

        // Setting the field to null makes the next acquireWakeLock build a new lock.
        if (wakeLock != null) {

            wakeLock.release ();
            wakeLock = null;
        }
    }

    /**
     * Each call wraps this activity in a new MakeProgressBinding.
     */
    public ProgressController getController() {
        return new MakeProgressBinding(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate (savedInstanceState);
        setContentView(R.layout.activity_make);

        Toolbar toolbar = (Toolbar) findViewById (R.id.toolbar);
        setSupportActionBar (toolbar);

        positionText = (TextView) super.findViewById (R.id.position);
        progressBar	= (RoundProgressBar) super.findViewById (R.id.progressBar);
        backButton = (DrawableButton) super.findViewById (R.id.back);
        backButton.setIcon (getResources ().getDrawable (R.drawable.whiteclose), null, 13.0);

        Intent intent = getIntent ();

        // The requested orientation is kept only for the export service, while this screen is
        // locked to portrait.
        orientation = intent.getIntExtra ("com.zalbenor.mediacreator.ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        clipSequence = (ClipSequenceInfo) intent.getSerializableExtra ("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE");

        // Held from here until onDestroy so the screen stays on, dimmed, during export.
        acquireWakeLock ();

        backButton.setOnClickListener (new CancelClickListener (this));

        shareDialog = new ShareDialog (this);

        setupAds ();

    }

    @Override
    protected void onDestroy() {

        Log.e ("MakeActivity", "--------------onDestroy");
        try {

            // unbindService throws IllegalArgumentException when not bound, e.g. after onRestart
            // already unbound, so the exception is caught to let cleanup continue.
            unbindService (serviceConnection);

        } catch (IllegalArgumentException e) {

        }

        releaseWakeLock ();

        if (adView != null) {

            adView.destroy ();
        }

        super.onDestroy();

    }

    @Override
    protected void onPause() {

        if (adView != null) {

            adView.pause ();
        }

        super.onPause();
        Log.e ("MakeActivity", "--------------onPause");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate (savedInstanceState);
        // The bar's maximum uses the same division by 1000 as onProgress, so the bar reaches its
        // end at the total duration.
        int maxProgress = (int)(clipSequence.getTotalDuration () / 1000);

        getController().setMax(maxProgress);

        Intent intent = new Intent();
        intent.setClass(this, MakeIntentService.class);
        intent.putExtra("service_opr", 0);
        intent.putExtra("com.zalbenor.mediacreator.ORIENTATION", orientation);
        intent.putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE", clipSequence);
        // BIND_AUTO_CREATE starts the service if needed; operation 0 passes it the sequence and
        // orientation.
        bindService (intent, serviceConnection, BIND_AUTO_CREATE);

    }

}
