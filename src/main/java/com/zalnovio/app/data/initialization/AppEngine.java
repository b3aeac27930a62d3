/*
 * A single shared instance that, on start, initializes the preferences wrapper and records the
 * package name and its version name; both getters return null before start.
 */
package com.zalnovio.app.data.initialization;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zalnovio.app.core.PreferencesWrapper;

public class AppEngine {
	private static final AppEngine instance = new AppEngine();
	private String appId;
	private String appVersion;

	public static AppEngine getInstance() {
		return instance;
	}

	public void start(Context context) throws PackageManager.NameNotFoundException {
		PreferencesWrapper.init(context);
		appId = context.getPackageName();
		// Flag 0 asks for basic package info only.
		appVersion = context.getPackageManager().getPackageInfo(appId, 0).versionName;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppVersion() {
		return appVersion;
	}
}
