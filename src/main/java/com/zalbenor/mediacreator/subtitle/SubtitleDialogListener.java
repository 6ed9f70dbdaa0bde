/*
 * Receives SubtitleDialog's confirmed start, end and count, or its cancel.
 */
package com.zalbenor.mediacreator.subtitle;

public interface SubtitleDialogListener {
    public void onConfirm(long start, long end, int count);
    public void onCancel();
}
