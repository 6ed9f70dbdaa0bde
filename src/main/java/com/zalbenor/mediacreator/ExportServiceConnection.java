/*
 * Holds the export service's binder from connect until disconnect and routes stop and finish
 * queries to it. While no binder is held, stopping does nothing and the export counts as finished.
 */
package com.zalbenor.mediacreator;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zalbenor.mediacreator.service.ServiceController;

class ExportServiceConnection implements ServiceConnection {
	final MakeActivity activity;
	ServiceController service;

	ExportServiceConnection(MakeActivity activity) {
		this.activity = activity;
		service = null;
	}

	public void stopExport() {
		if (service != null) {
			service.stopExport();
		}
	}

	public boolean isFinished() {
		if (service != null) {
			return service.isFinished();
		} else {
			return true;
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The binder is cast without a check, so the bound service must return a
		// ServiceController. The activity's callback is registered as soon as the link exists.
		this.service = (ServiceController) service;
		this.service.setListener(activity.callback);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

}
