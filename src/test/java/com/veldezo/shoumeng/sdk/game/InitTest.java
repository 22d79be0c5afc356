/*
 * Drives SDK init, the floating widget, pause and resume, logout and exit through the host's
 * command runner. Each test checks the last Unity message, the toast text in the command output,
 * or how many init requests reached the stub back end. Commands run in the order given, and "exit"
 * comes before a repeated "init" so that the second init is a fresh one.
 */
package com.veldezo.shoumeng.sdk.game;

import com.veldezo.shoumeng.sdk.HostTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InitTest extends HostTest {

	/**
	 * INIT_OK is the final Unity message after a successful init (code 0); INIT_FAILED is the same
	 * message with code 1, sent when init fails.
	 */
	private static final String INIT_OK = "Main Camera OnShoumengSdkCallback {\"callbackType\":\"onInitComplete\",\"code\":0}";
	private static final String INIT_FAILED = "Main Camera OnShoumengSdkCallback {\"callbackType\":\"onInitComplete\",\"code\":1}";

	/**
	 * Counts recorded requests that begin with the init path followed by a space; the space keeps
	 * longer paths sharing that prefix from being counted.
	 */
	private int initRequests() {
		int count = 0;
		for (String request : host.server.getRequests()) {
			count += request.startsWith("/api/v1/init ") ? 1 : 0;
		}
		return count;
	}

	@Test
	public void initGetsDeviceIdAndActivatesThenReusesTheStoredId() throws Exception {
		// With only HTTP stopped, init still succeeds and makes one init request; after exit, the
		// second init adds no init request, so the earlier result is reused.
		host.server.stopHttp();
		String out = run("init 0 0");
		assertEquals(INIT_OK, lastUnity());
		assertTrue(out, out.contains("toast: init successfull !"));
		assertEquals(1, initRequests());
		run("exit", "init 0 0");
		assertEquals(INIT_OK, lastUnity());
		assertEquals(1, initRequests());
	}

	@Test
	public void initFailsWhenTheBackEndIsDownOrAnswersGarbage() throws Exception {
		// A garbage reply and then a fully stopped server must both end in the failed callback.
		host.server.setGarbage(true);
		String out = run("init 0 0");
		assertEquals(INIT_FAILED, lastUnity());
		assertTrue(out, out.contains("toast: init failed"));
		host.server.stop();
		run("exit", "init 0 0");
		assertEquals(INIT_FAILED, lastUnity());
	}

	@Test
	public void widgetShowsHidesAndFollowsPauseAndResume() throws Exception {
		run("init 0 0", "showWidget");
		assertTrue(host.texts().contains("<浮动按钮>"));
		run("hideWidget");
		assertFalse(host.texts().contains("<浮动按钮>"));
		// Pausing hides a shown widget, and resuming brings it back.
		run("showWidget", "gamePause");
		assertFalse(host.texts().contains("<浮动按钮>"));
		run("gameResume");
		assertTrue(host.texts().contains("<浮动按钮>"));
	}

	@Test
	public void showWidgetBeforeInitDoesNothing() throws Exception {
		String out = run("showWidget");
		assertFalse(out, out.contains("!!") || out.contains("<浮动按钮>"));
		// The showWidget before init had no effect, so resuming after init has no widget to
		// restore.
		run("init 0 0", "gameResume");
		assertFalse(host.texts().contains("<浮动按钮>"));
	}

	@Test
	public void logoutReportsAndExitTearsDownSoInitWorksAgain() throws Exception {
		// Logout reports onFinishLogout with code 0, exit removes the widget, and a new init then
		// succeeds again.
		run("init 0 0", "showWidget", "logout");
		assertEquals("Main Camera OnShoumengSdkCallback {\"callbackType\":\"onFinishLogout\",\"code\":0}", lastUnity());
		run("exit");
		assertFalse(host.texts().contains("<浮动按钮>"));
		run("init 0 0");
		assertEquals(INIT_OK, lastUnity());
	}
}
