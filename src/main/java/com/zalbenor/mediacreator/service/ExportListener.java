package com.zalbenor.mediacreator.service;

/**
 * What MakeIntentService reports about an export. Both calls come from the export's own threads.
 */
public interface ExportListener {

    /**
     * position is the time written so far, in microseconds.
     */
    void onProgress(long position);

    /**
     * path is the written file; it is null when the export was stopped or could not start.
     */
    void onFinished(String path);
}
