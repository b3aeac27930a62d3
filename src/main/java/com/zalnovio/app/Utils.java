/*
 * Forwards error messages unchanged to Android's log at error level.
 */
package com.zalnovio.app;

public class Utils {
	public static class Log {
		public static void e(String tag, String message) {
			android.util.Log.e(tag, message);
		}
	}
}
