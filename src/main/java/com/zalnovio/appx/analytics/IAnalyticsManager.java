/*
 * Entry point that accepts events with properties and screen views.
 */
package com.zalnovio.appx.analytics;

public interface IAnalyticsManager {
	void track(String event, Properties values);

	void screen(String screenName);
}
