/*
 * Result listener: success gets the value, fail gets an error message.
 */
package com.zalnovio.app.core.services;

public interface CallBack<T> {
	void success(T result);

	void fail(String resultData);
}
