package com.zalnovio.appx.analytics;

import android.content.Context;

import com.zalnovio.app.DeviceSettings;
import com.zalnovio.app.Utils;
import com.zalnovio.app.core.PreferencesWrapper;
import com.zalnovio.app.core.services.AjaxCallback;
import com.zalnovio.app.core.services.CallBack;
import com.zalnovio.appx.analytics.integrations.GoogleAnalyticsIntegration;
import com.zalnovio.appx.analytics.integrations.MixpanelAnalyticsIntegration;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * {@link IAnalyticsManager} implementation.
 */
public class AnalyticsManager implements IAnalyticsManager {
	private static final String TAG = "AnalyticsManager";
	
	private static final String ANALYTICS_SETTINGS_GET = "ANALYTICS_SETTINGS_GET";
    private static final String ANALYTICS_SETTINGS_URL = "https://track.service.example/settings";
	
	private ArrayList<IAnalyticsIntegration> trackers = new ArrayList<IAnalyticsIntegration>();
	
	/**
	 * Constructs an {@link AnalyticsManager} with the {@link IAnalyticsIntegration} items to send events to.
	 * @param trackers a list of {@link IAnalyticsIntegration} items.
	 */
	public AnalyticsManager(Context context, ArrayList<IAnalyticsIntegration> trackers) {
		this.trackers = trackers;
	}
	
	/**
	 * Constructs an {@link AnalyticsManager} with the integrations listed in the stored settings URL.
	 * Available integrations are Google Analytics and Mixpanel.
	 */
    public AnalyticsManager(final Context context) {
        // The stored value under ANALYTICS_SETTINGS_GET wins; the built-in URL is used only when
        // nothing is stored.
        this(context, PreferencesWrapper.getStringValue(ANALYTICS_SETTINGS_GET, ANALYTICS_SETTINGS_URL));
    }
    
    /**
     * Fetches the integration settings from the given URL and adds a tracker for each known integration.
     */
    public AnalyticsManager(final Context context, String url) {
    	// The fetch is asynchronous, so trackers start empty and events sent before success
    	// arrives reach no integration.
    	new AjaxCallback(context).ajax(url, new CallBack<JSONObject>() {
			
			@Override
			public void success(JSONObject result) {
				JSONObject integrations = result.optJSONObject("integrations");
				if (integrations != null) {
					// Keys other than the two known names are ignored; a repeated known key adds a
					// second tracker of that kind.
					for (Iterator<String> iter = integrations.keys(); iter.hasNext();) {
						String key = iter.next();
						// A key whose value is not an object yields null settings, which the
						// integration constructor receives as is.
						JSONObject integrationSettings = integrations.optJSONObject(key);
						switch (key) {
						case "Mixpanel":
							// A constructor that throws here aborts the loop, so later
							// integrations in the same response are not added.
							trackers.add(new MixpanelAnalyticsIntegration(context, integrationSettings));
							break;
						case "Google Analytics":
							trackers.add(new GoogleAnalyticsIntegration(context, integrationSettings));
							break;
						default:
							break;
						}
					}
				}
			}
			
			@Override
			public void fail(String resultData) {
				Utils.Log.e(TAG, "Error getting analytics settings: " + resultData);
			}
		}, null, -1);
    }

	@Override
	public void track(String event, Properties values) {
		// Tablets never forward events to any integration.
		if (!DeviceSettings.isTablet()) {
			for (IAnalyticsIntegration tracker : trackers) {
				tracker.track(event, values);
			}
		}
	}

	@Override
	public void screen(String screenName) {
		// Same tablet rule as track, so screen views are also dropped on tablets.
		if (!DeviceSettings.isTablet()) {
			for (IAnalyticsIntegration tracker : trackers) {
				tracker.screen(screenName);
			}
		}
	}
}
