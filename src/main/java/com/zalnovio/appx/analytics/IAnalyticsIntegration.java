/*
 * One analytics backend that receives events with properties and screen views.
 */
package com.zalnovio.appx.analytics;

public interface IAnalyticsIntegration {
	void track(String event, Properties values);

	void screen(String screenName);
}
