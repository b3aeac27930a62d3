/*
 * Robolectric tests that drive AnalyticsManager and read the Android log to see what each
 * integration sent: Mixpanel messages under MixpanelAPI.Messages and Tracker hits under GAv4. Each
 * test starts AppEngine first so the preferences wrapper is ready, and store writes the values the
 * code reads. The helpers poll with short sleeps because settings and message queuing finish
 * asynchronously.
 */
package com.zalnovio.appx.analytics;

import static org.junit.Assert.*;

import android.content.Context;
import android.preference.PreferenceManager;

import com.mixpanel.android.util.MPLog;
import com.sun.net.httpserver.HttpServer;
import com.zalnovio.app.data.initialization.AppEngine;
import com.zalnovio.appx.analytics.integrations.*;

import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		AppEngine.getInstance().start(context);
		// Verbose level makes Mixpanel log its messages, so queued can find them.
		MPLog.setLevel(MPLog.VERBOSE);
	}

	static void store(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
	}

	static String logs(String tag) {
		return ShadowLog.getLogsForTag(tag).toString();
	}

	static boolean queued(String text) throws InterruptedException {
		// Polls up to 500 times at 10 ms each, about five seconds, before the final check.
		for (int i = 0; i < 500 && !logs("MixpanelAPI.Messages").contains(text); i++) {
			Thread.sleep(10);
		}
		return logs("MixpanelAPI.Messages").contains(text);
	}

	static void awaitSettings() throws InterruptedException {
		// Waits while the main looper is idle, until work such as the settings callback is posted,
		// then runs that work.
		for (int i = 0; i < 500 && ShadowLooper.shadowMainLooper().isIdle(); i++) {
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void forwardsUnlessOverriddenOrTablet() throws Exception {
		JSONObject settings = new JSONObject("{\"token\":\"t\",\"trackingId\":\"UA-1\"}");
		AnalyticsManager manager = new AnalyticsManager(context, new ArrayList<>(Arrays.asList(
				new MixpanelAnalyticsIntegration(context, settings), new GoogleAnalyticsIntegration(context, settings))));
		// With "false" the Hidden event must not reach Mixpanel; "true" lets Bought through.
		store("ANALYTICS_ENABLED", "false");
		manager.track("Hidden", new Properties());
		store("ANALYTICS_ENABLED", "true");
		manager.track("Bought", new Properties().putValue("item", "hat"));
		assertTrue(queued("\"item\":\"hat\"") && !logs("MixpanelAPI.Messages").contains("Hidden"));
		assertTrue(logs("GAv4").contains("&ea=Bought"));

		// A smallest width of 600 dp meets the tablet threshold, and the Home screen view must
		// then not reach the Google hit log.
		RuntimeEnvironment.setQualifiers("sw600dp");
		manager.screen("Home");
		assertFalse(logs("GAv4").contains("Home"));
	}

	@Test
	public void fetchesStoredSettingsUrlElseBuiltIn() throws Exception {
		// Each integration must reject settings that lack its required key.
		assertEquals("token is required.", assertThrows(IllegalStateException.class, () -> new MixpanelAnalyticsIntegration(context, new JSONObject())).getMessage());
		assertEquals("trackingId is required.", assertThrows(IllegalStateException.class, () -> new GoogleAnalyticsIntegration(context, new JSONObject())).getMessage());

		// With no stored settings URL the fetch fails, the error is logged, and screen views reach
		// no integration.
		AnalyticsManager manager = new AnalyticsManager(context);
		awaitSettings();
		manager.screen("Home");
		assertTrue(logs("AnalyticsManager").contains("Error getting analytics settings: "));
		assertEquals("[]", logs("GAv4"));

		// Port 0 picks a free port; every path answers 200, with length 0 meaning a chunked body,
		// carrying the contents of stubs/settings.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			Files.copy(Paths.get("stubs/settings"), exchange.getResponseBody());
			exchange.close();
		});
		server.start();
		// Storing the URL under ANALYTICS_SETTINGS_GET makes the next manager fetch from this
		// server.
		store("ANALYTICS_SETTINGS_GET", "http://127.0.0.1:" + server.getAddress().getPort() + "/settings");
		manager = new AnalyticsManager(context);
		awaitSettings();
		server.stop(0);
		manager.screen("Home");

		// The message must hold the screen event plus token, version, environment and app id
		// values.
		assertTrue(queued("Viewed Home Screen") && queued("\"token\":\"example-token\",\"app_version\":\"1.0\",\"env\":\"production\",\"app_id\":\"com.zalnovio.appx.analytics\""));
		assertTrue(logs("GAv4").contains("UA-00000-1 {") && logs("GAv4").contains("&cd=Home"));
	}

	/** The README's example, which mvn test alone skips. */
	@RunWith(RobolectricTestRunner.class)
	public static class Example {
		@Test
		public void run() throws Exception {
			// Printing logs to standard output shows each message during the run.
			ShadowLog.stream = System.out;
			MPLog.setLevel(MPLog.VERBOSE);
			Context context = RuntimeEnvironment.getApplication();
			AppEngine.getInstance().start(context);
			// Expects a settings server already listening on local port 8080.
			store("ANALYTICS_SETTINGS_GET", "http://127.0.0.1:8080/settings");
			AnalyticsManager manager = new AnalyticsManager(context);
			awaitSettings();
			manager.screen("Home");
			manager.track("Bought", new Properties().putValue("item", "hat"));
			// Waits for the Bought event without asserting, so the run only shows output.
			queued("\"Bought\"");
		}
	}
}
