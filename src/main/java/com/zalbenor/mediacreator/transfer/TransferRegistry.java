/*
 * Holds the process-wide list of transition effects, created on the first getInstance call, with
 * each effect's display name read from string resources. The constructor fixes the list order and
 * puts the no-transition effect first. getTransfers hands out the live Vector, so a change made by
 * one caller is seen by all.
 */
package com.zalbenor.mediacreator.transfer;

import android.content.Context;

import com.zalbenor.mediacreator.transfer.impl.DefaultVideoTransfer;
import com.zalbenor.mediacreator.transfer.impl.FadeVideoTransfer;
import com.zalbenor.mediacreator.transfer.impl.HorizontalStretchTransfer;
import com.zalbenor.mediacreator.transfer.impl.InterceptVideoTransfer;
import com.zalbenor.mediacreator.transfer.impl.LeftPullTransfer;
import com.zalbenor.mediacreator.transfer.impl.LeftPushTransfer;
import com.zalbenor.mediacreator.transfer.impl.LeftTurnTransfer;
import com.zalbenor.mediacreator.transfer.impl.TopPullTransfer;
import com.zalbenor.mediacreator.transfer.impl.TopPushTransfer;
import com.zalbenor.mediacreator.transfer.impl.TopTurnTransfer;
import com.zalbenor.mediacreator.transfer.impl.VerticalStretchTransfer;
import com.xiaosegg.medgrdator.R;

import java.util.Vector;

public class TransferRegistry {


	private static TransferRegistry instance=null;
	// 转场列表
	private Vector<IVideoTransfer> transfers = new Vector<IVideoTransfer>();
	private long[] frameTimes = null;

	/**
	 * Eleven effects are added, and their names are resolved once, with the first caller's
	 * context.
	 */
	private TransferRegistry(Context context){
		transfers.add(new DefaultVideoTransfer(context.getResources().getString(R.string.transfer_none)));
		transfers.add(new FadeVideoTransfer(context.getResources().getString(R.string.transfer_fadeout)));
		transfers.add(new HorizontalStretchTransfer(context.getResources().getString(R.string.transfer_horizontal_compression)));
		transfers.add(new VerticalStretchTransfer(context.getResources().getString(R.string.transfer_vertical_compression)));
		transfers.add(new InterceptVideoTransfer(context.getResources().getString(R.string.transfer_intercept)));
		transfers.add(new LeftPushTransfer(context.getResources().getString(R.string.transfer_push_right)));
		transfers.add(new LeftPullTransfer(context.getResources().getString(R.string.transfer_push_left)));
		transfers.add(new LeftTurnTransfer(context.getResources().getString(R.string.transfer_horizontal_flip)));
		transfers.add(new TopPushTransfer(context.getResources().getString(R.string.transfer_push_down)));
		transfers.add(new TopPullTransfer(context.getResources().getString(R.string.transfer_push_up)));
		transfers.add(new TopTurnTransfer(context.getResources().getString(R.string.transfer_vertical_flip)));
	}

	public static TransferRegistry getInstance(Context context){
		// Later calls return the existing instance and ignore their context.
		if(instance==null){
			instance=new TransferRegistry(context);
		}
		return instance;
	}


	/** 获取所有转场 */
	public Vector<IVideoTransfer> getTransfers(){
		
		// The same Vector each time, not a copy.
		return transfers;
	}
}
