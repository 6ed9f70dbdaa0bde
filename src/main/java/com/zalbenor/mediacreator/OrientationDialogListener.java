/*
 * When a dialog button is pressed, reads the radio group's checked option and requests a fixed
 * orientation for the main screen.
 */
package com.zalbenor.mediacreator;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.widget.RadioGroup;

import com.xiaosegg.medgrdator.R;

class OrientationDialogListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	final RadioGroup group;
	
	OrientationDialogListener(MainActivity activity, RadioGroup group)
	{
		this.activity = activity;
		this.group = group;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// radioHorizontal maps to portrait. Every other id maps to landscape, including -1 when
		// nothing is checked.
		if(group.getCheckedRadioButtonId() == R.id.radioHorizontal)
		{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else
		{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
}
