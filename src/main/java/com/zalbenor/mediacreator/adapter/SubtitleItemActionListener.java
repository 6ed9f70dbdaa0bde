/*
 * Receives delete and edit requests for a subtitle row by its list position.
 */
package com.zalbenor.mediacreator.adapter;

public interface SubtitleItemActionListener {

    void onDelete(int position);

    void onEdit(int position);
}
