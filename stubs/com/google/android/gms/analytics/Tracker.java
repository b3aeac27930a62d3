// Stand-in for the Google Analytics SDK, which no registry here serves: it logs each hit.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String trackingId;

	public Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/**
	 * Only logs the hit; the SDK's send dispatches it.
	 */
	public void send(Map<String, String> hit) {
		Log.i("GAv4", trackingId + " " + hit);
	}
}
