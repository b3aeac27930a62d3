package com.zalnovio.app.core.services;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

public class AjaxCallback {
	public AjaxCallback(Context context) {
	}

	/**
	 * GETs url in the background; callBack answers on the main thread.
	 * @param headers request headers, or null
	 * @param timeout connect timeout in ms, or -1 for the default
	 */
	public void ajax(final String url, final CallBack<JSONObject> callBack, final Map<String, String> headers, final int timeout) {
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				try {
					URLConnection connection = new URL(url).openConnection();
					if (headers != null) {
						headers.forEach(connection::setRequestProperty);
					}
					if (timeout != -1) {
						connection.setConnectTimeout(timeout);
					}
					// The \\A delimiter makes next() return the whole body as one token.
					return new JSONObject(new Scanner(connection.getInputStream()).useDelimiter("\\A").next());
				} catch (Exception e) {
					// Any failure, bad JSON included, becomes a string for fail().
					return e.toString();
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				// doInBackground returns only a JSONObject or a String, so this cast holds.
				if (result instanceof JSONObject) {
					callBack.success((JSONObject) result);
				} else {
					callBack.fail((String) result);
				}
			}
		}.execute();
	}
}
