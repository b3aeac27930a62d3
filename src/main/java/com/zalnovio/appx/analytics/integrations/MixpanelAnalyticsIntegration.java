/*
 * Sends analytics events and screen views to Mixpanel, using a settings object that must carry a
 * token. The constructor gets the Mixpanel instance and registers app id, app version and
 * environment as super properties for every event. Screen views become ordinary events and pass
 * through the same developer-mode check as track.
 */
package com.zalnovio.appx.analytics.integrations;

import android.content.Context;

import com.zalnovio.app.EnvironmentSettings;
import com.zalnovio.app.data.initialization.AppEngine;
import com.zalnovio.app.data.initialization.DeveloperModeSettings;
import com.zalnovio.appx.analytics.IAnalyticsIntegration;
import com.zalnovio.appx.analytics.Properties;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelAnalyticsIntegration implements IAnalyticsIntegration {
	private static final String TAG = "MixpanelAnalyticsIntegration";
	/**
	 * The event name format to use when tracking screen views.
	 */
	private static final String VIEWED_EVENT_FORMAT = "Viewed %s Screen";
	private final DeveloperModeSettings mDeveloperModeSettings;

	private MixpanelAPI mixpanel;

	public MixpanelAnalyticsIntegration(Context context, JSONObject settings) throws IllegalStateException {
		//Initialization part from settings
		mDeveloperModeSettings = DeveloperModeSettings.getInstance();
		try {
			mixpanel = MixpanelAPI.getInstance(context, settings.getString("token"));
			final JSONObject superProperties = new Properties()
					.putValue("app_id", AppEngine.getInstance().getAppId())
					.putValue("app_version", AppEngine.getInstance().getAppVersion())
					.putValue("env", EnvironmentSettings.getInstance().getCurrentEnvironmentString())
					.toJsonObject();
			mixpanel.registerSuperProperties(superProperties);
		} catch (JSONException e) {
			// A settings object without a "token" string makes getString throw, and that is
			// rethrown here as an unchecked IllegalStateException.
			throw new IllegalStateException("token is required.");
		}
	}

	@Override
	public void track(String event, Properties values) {
		// Events are dropped only when developer mode overrides the analytics flag and sets it
		// off; with no settings instance or no override, every event is sent.
		if (mDeveloperModeSettings != null && mDeveloperModeSettings.isAnalyticsEnabledParameterOverridden()){
			//If we have an override, send only when it enables analytics
			if (mDeveloperModeSettings.isAnalyticsEnabled()){
				mixpanelTrack(event, values);
			}
		}else{
			//If an override was not done, send event
			mixpanelTrack(event, values);
		}
	}
	
	private void mixpanelTrack(String event, Properties values){
		// values must be non-null, since toJsonObject is called on it directly.
		mixpanel.track(event, values.toJsonObject());
	}

	@Override
	public void screen(String screenName) {
		// For example, screenName "Home" becomes the event "Viewed Home Screen" with empty
		// properties.
		track(String.format(VIEWED_EVENT_FORMAT, screenName), new Properties());
	}
}
