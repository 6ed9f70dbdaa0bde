/*
 * Builds both child views in the two-argument constructor, adds them to the frame, and attaches
 * one FontTextWatcher that receives this layout. The watcher list and both views are
 * package-visible fields, open to such package code.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**************************************************************************************************
 * An edit box with a mirror text view laid over it: every edit is passed to the registered
 * watchers and then copied into the mirror.
 **************************************************************************************************/

public class EditTextFont extends FrameLayout {

    /**
     * Empty until code in this package adds watchers to it.
     */
    final List<TextWatcher> textWatchers = new ArrayList<TextWatcher>();

    final EditText editView;

    final TextView mirrorView;

    public EditTextFont(Context context) {
        this(context, null);
    }

    public EditTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.editView = new EditText(context);
        this.mirrorView = new TextView(context);
        this.addView(this.editView);
        // Added second, so the frame draws the mirror above the edit box.
        this.addView(this.mirrorView);
        this.editView.addTextChangedListener(new FontTextWatcher(this));
    }
}
