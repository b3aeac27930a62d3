/*
 * Event value map whose putValue returns itself for chaining; toJsonObject converts the entries to
 * JSON.
 */
package com.zalnovio.appx.analytics;

import java.util.HashMap;

import org.json.JSONObject;

public class Properties extends HashMap<String, Object> {
	public Properties putValue(String key, Object value) {
		put(key, value);
		return this;
	}

	public JSONObject toJsonObject() {
		return new JSONObject(this);
	}
}
