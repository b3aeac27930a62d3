/*
 * Sends each event and each screen view as one hit through a Tracker built from the settings'
 * trackingId.
 */
package com.zalnovio.appx.analytics.integrations;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;
import com.zalnovio.appx.analytics.IAnalyticsIntegration;
import com.zalnovio.appx.analytics.Properties;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAnalyticsIntegration implements IAnalyticsIntegration {
	private final Tracker tracker;

	public GoogleAnalyticsIntegration(Context context, JSONObject settings) {
		try {
			// A missing trackingId turns the JSONException into an IllegalStateException, so
			// construction fails early.
			tracker = new Tracker(settings.getString("trackingId"));
		} catch (JSONException e) {
			throw new IllegalStateException("trackingId is required.");
		}
	}

	@Override
	public void track(String event, Properties values) {
		// Only the event name goes into the hit; the properties are not included.
		tracker.send(Map.of("&t", "event", "&ea", event));
	}

	@Override
	public void screen(String screenName) {
		tracker.send(Map.of("&t", "screenview", "&cd", screenName));
	}
}
