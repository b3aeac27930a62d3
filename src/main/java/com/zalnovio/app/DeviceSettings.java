/*
 * Tablet means the system's smallest screen width is at least 600 dp.
 */
package com.zalnovio.app;

import android.content.res.Resources;

public class DeviceSettings {
	public static boolean isTablet() {
		return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
	}
}
