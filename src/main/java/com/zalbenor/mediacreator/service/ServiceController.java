/*
 * Runs the export on a worker thread and coordinates it with client threads through this object's
 * monitor. export stores the job and starts the thread. run opens, prepares and starts the
 * composer, then waits until onPlaybackFinished or stopExport sets its flag and notifies. ended,
 * stopped and finished are shared by the composer's callbacks, the clients and the worker, and are
 * changed only under the lock.
 */
package com.zalbenor.mediacreator.service;

import android.os.Binder;

import com.zalbenor.mediacreator.engine.PlaybackListener;
import com.zalbenor.mediacreator.media.VideoComposer;

/**
 * The binder MakeIntentService returns. It runs one export on its own thread: the composer is
 * opened on the file, laid out and started, and the thread waits for the end of the last clip or
 * for stopExport, then closes the composer and reports the file.
 */
public class ServiceController extends Binder implements PlaybackListener, Runnable {
    private VideoComposer composer = null;
    private String path = null;
    private int width, height;
    private long durationUs;
    private ExportListener listener = null;
    /**
     * Set by onPlaybackFinished when the last clip ends.
     */
    private boolean ended = false;
    /**
     * Set by stopExport; it makes the reported path null.
     */
    private boolean stopped = false;
    /**
     * Set once the composer has been destroyed, whatever the outcome.
     */
    private boolean finished = false;

    void export(VideoComposer composer, String path, int width, int height, long durationUs) {
        this.composer = composer;
        this.path = path;
        this.width = width;
        this.height = height;
        this.durationUs = durationUs;
        // The thread starts only after every field is set, so run sees them all.
        new Thread(this).start();
    }

    /**
     * A listener set after the export ended is told the end at once.
     */
    public synchronized void setListener(ExportListener listener) {
        this.listener = listener;
        if (finished) {
            // This call holds the lock. Whichever of setListener and run takes the lock after
            // finished is set delivers the result, so a listener set near the end is not missed.
            listener.onFinished(stopped ? null : path);
        }
    }

    public synchronized void stopExport() {
        stopped = true;
        notifyAll();
    }

    public synchronized boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        boolean opened = composer.open(path, durationUs, width, height, 30, 2, 44100);
        if (opened) {
            // prepare() lays the clips out on the timeline, so it comes before start().
            composer.prepare();
            composer.setListener(this);
            try {
                composer.start();
                synchronized (this) {
                    // A loop, because wait can return without a notify; either flag ends it.
                    while (!ended && !stopped) {
                        wait();
                    }
                }
            } catch (InterruptedException e) {
            }
        }
        // Runs even when open failed, so the composer is always released.
        composer.destroy();
        ExportListener l;
        // The listener is read under the lock but called outside it, so the callback never runs
        // while the monitor is held.
        synchronized (this) {
            finished = true;
            l = listener;
        }
        if (l != null) {
            // A path only when the composer opened and was not stopped: a failed open gives null,
            // and so does stopExport.
            l.onFinished(opened && !stopped ? path : null);
        }
    }

    @Override
    public void onProgress(long position) {
        // Progress from the composer goes straight to the client's listener, if one is set.
        ExportListener l = listener;
        if (l != null) {
            l.onProgress(position);
        }
    }

    /**
     * The end of the last clip.
     */
    @Override
    public synchronized void onPlaybackFinished() {
        ended = true;
        notifyAll();
    }

    /**
     * Only progress and the end of playback matter to an export; the other playback events are
     * ignored.
     */
    @Override
    public void onSizeChanged(int w, int h) {
    }

    @Override
    public void onSeek(long position) {
    }

    @Override
    public void onPlaybackStopped() {
    }

    @Override
    public void onAudioFinished() {
    }

    @Override
    public void onVideoFinished() {
    }
}
