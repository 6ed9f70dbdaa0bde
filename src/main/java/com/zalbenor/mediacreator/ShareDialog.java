/*
 * Dialog shown after export, with a message and two icon buttons. Share runs the stored callback,
 * and OK gets a DialogDismissListener. The message and callback are plain fields set before the
 * dialog is shown. onCreate builds the views and wires both buttons.
 */
package com.zalbenor.mediacreator;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.TextView;

import com.xiaosegg.medgrdator.R;

public class ShareDialog extends Dialog {
	ActionCallback callback;
	private String message;
	private TextView messageText = null;

	public ShareDialog(Context context) {
		super(context);
	}

	protected int dpToPx(double dp) {
		DisplayMetrics displayMetrics = getContext().getResources()
				.getDisplayMetrics();
		// densityDpi over 160 scales the dp value. At 480 dpi, 20 dp gives 60 px, truncated to an
		// int.
		int px = (int) (displayMetrics.densityDpi * dp / 160.0);
		return px;
	}

	public void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		Button okBtn = (Button) super.findViewById(R.id.okBtn);
		Button shareBtn = (Button) super.findViewById(R.id.shareBtn);
		Drawable okIcon = getContext().getResources().getDrawable(R.drawable.ok);
		// For 60 px the bounds run from 0,30 to 60,90: a 60 px square shifted down by half its
		// size above the label.
		okIcon.setBounds(0, dpToPx(20.0) / 2, dpToPx(20.0), dpToPx(20.0) * 3 / 2);
		okBtn.setCompoundDrawables(null, okIcon, null, null);
		Drawable shareIcon = getContext().getResources().getDrawable(R.drawable.share);
		shareIcon.setBounds(0, dpToPx(20.0) / 2, dpToPx(20.0), dpToPx(20.0) * 3 / 2);
		shareBtn.setCompoundDrawables(null, shareIcon, null, null);
		this.messageText = (TextView) super.findViewById(R.id.messageText);
		// The message is copied only here, so setMessage must be called before the dialog is first
		// shown.
		if (this.message != null) {
			this.messageText.setText(message);
		}
		shareBtn.setOnClickListener(new ShareClickListener(ShareDialog.this));
		okBtn.setOnClickListener(new DialogDismissListener(ShareDialog.this));
	}
}
