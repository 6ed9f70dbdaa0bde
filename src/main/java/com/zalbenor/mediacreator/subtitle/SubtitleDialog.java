/*
 * Dialog that edits a subtitle time range and count. totalUs, startUs, endUs and count are package
 * fields: the three watchers check and write them back as the inputs change, and the confirm
 * listener reads them. onCreate loads the layout and fills the inputs from the constructor values,
 * and only then attaches the watchers, so the initial values are not checked. The listener may
 * stay null; both buttons then only dismiss.
 */
package com.zalbenor.mediacreator.subtitle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.xiaosegg.medgrdator.R;

public class SubtitleDialog extends Dialog {
    SubtitleDialogListener listener = null;
    private String title;
    long totalUs;
    long startUs, endUs;
    int count;
    private EditText startTimeInput, endTimeInput, countInput;
    /**
     * Values are stored as given; nothing here checks that startUs < endUs <= totalUs or that
     * count is in range.
     */
    public SubtitleDialog(Context context, String title, long totalUs, long startUs, long endUs, int count) {
        super(context);
        this.title = title;
        this.totalUs = totalUs;
        this.startUs = startUs;
        this.endUs = endUs;
        this.count = count;
    }
    public void setListener(SubtitleDialogListener listener) {
        this.listener = listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subtitle_dialog);
        setTitle(title);
        startTimeInput = (EditText) super.findViewById(R.id.startUs);
        endTimeInput = (EditText) super.findViewById(R.id.endUs);
        countInput = (EditText) super.findViewById(R.id.number);
        startTimeInput.setText(Long.toString(startUs));
        endTimeInput.setText(Long.toString(endUs));
        countInput.setText(Integer.toString(count));
        Button confirmButton = (Button) super.findViewById(R.id.ok);
        Button cancelButton = (Button) super.findViewById(R.id.cancel);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        startTimeInput.addTextChangedListener(new StartTimeWatcher(this));
        endTimeInput.addTextChangedListener(new EndTimeWatcher(this));
        countInput.addTextChangedListener(new CountWatcher(this));
    }
}
