/*
 * Reads an optional ANALYTICS_ENABLED preference: any stored string counts as an override, and
 * only the exact text "true" enables analytics.
 */
package com.zalnovio.app.data.initialization;

import com.zalnovio.app.core.PreferencesWrapper;

public class DeveloperModeSettings {
	private static final String ANALYTICS_ENABLED = "ANALYTICS_ENABLED";

	public static DeveloperModeSettings getInstance() {
		return new DeveloperModeSettings();
	}

	public boolean isAnalyticsEnabledParameterOverridden() {
		return PreferencesWrapper.getStringValue(ANALYTICS_ENABLED, null) != null;
	}

	/**
	 * A missing value or "TRUE" both give false.
	 */
	public boolean isAnalyticsEnabled() {
		return "true".equals(PreferencesWrapper.getStringValue(ANALYTICS_ENABLED, null));
	}
}
