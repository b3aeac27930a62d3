/*
 * Reads the environment name from preferences, defaulting to "production"; getInstance builds a
 * new object on each call.
 */
package com.zalnovio.app;

import com.zalnovio.app.core.PreferencesWrapper;

public class EnvironmentSettings {
	public static EnvironmentSettings getInstance() {
		return new EnvironmentSettings();
	}

	public String getCurrentEnvironmentString() {
		return PreferencesWrapper.getStringValue("CURRENT_ENVIRONMENT", "production");
	}
}
