/*
 * Base for tests that drive GameHost with its command lines, using the same Robolectric shadows
 * and screen size as the host. Each test starts with Unity's recorded messages cleared and a new
 * host that saves no screen images, and ends by exiting the SDK and stopping the host's back-end
 * server. The helpers join printed output, copy the messages sent to Unity, filter back-end
 * requests by path prefix, and find the first shown view of a type.
 */
package com.veldezo.shoumeng.sdk;

import com.renvevia.unity3d.shoumeng.ShoumengSdk;
import com.unity3d.player.UnityPlayer;
import com.veldezo.shoumeng.sdk.example.GameHost;

import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the example host (the game and the phone) with the back-end stand-in, as the README's start
 * does, with the shadows the start runs with (a QR payment can be scanned, a web view's URLs are seen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { GameHost.OpenedCamera.class, GameHost.LoadingWebView.class }, qualifiers = "w360dp-h640dp")
public abstract class HostTest {

	// The password logIn gives the back-end server for each account it creates and then types into
	// the login screen.
	protected static final String PASSWORD = "secret12";

	protected GameHost host;

	@Before
	public void startHost() throws Exception {
		// The list is locked here and in unity() because appends to UnityPlayer.messages are
		// guarded by the same lock.
		synchronized (UnityPlayer.messages) {
			UnityPlayer.messages.clear();
		}
		host = new GameHost();
		// A null screenDir turns off the PNG file otherwise written after every line.
		host.screenDir = null;
	}

	@After
	public void stopHost() throws Exception {
		try {
			// exit throws a RuntimeException when the SDK was never initialised; swallowing it
			// makes sure the server below is still stopped.
			ShoumengSdk.exit();
		} catch (RuntimeException e) {
			// not initialised
		}
		host.server.stop();
	}

	/** Runs the lines and returns what they printed. */
	protected String run(String... lines) throws Exception {
		StringBuilder out = new StringBuilder();
		for (String line : lines) {
			out.append(host.run(line));
		}
		return out.toString();
	}

	/** The messages Unity got, in order. */
	protected List<String> unity() {
		synchronized (UnityPlayer.messages) {
			// A copy is returned, so messages that arrive later do not change a list a test is
			// already checking.
			return new ArrayList<String>(UnityPlayer.messages);
		}
	}

	protected String lastUnity() {
		List<String> messages = unity();
		// An empty string, rather than an exception, means nothing has reached Unity yet.
		return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
	}

	/** Makes the account on the back-end and logs it in through the login screen. */
	protected void logIn(String account, String phone) throws Exception {
		host.server.addAccount(account, PASSWORD, phone);
		// "init 0 0" also turns the game landscape, because GameHost does that when the second
		// number is 0. Fields 1 and 2 are the first two text fields shown, counted in window and
		// tree order.
		run("init 0 0", "login", "type 1 " + account, "type 2 " + PASSWORD, "tap 登录");
	}

	/** The requests the back-end got whose path starts with this, in order. */
	protected List<String> requests(String path) {
		List<String> found = new ArrayList<String>();
		for (String request : host.server.getRequests()) {
			if (request.startsWith(path)) {
				found.add(request);
			}
		}
		return found;
	}

	/** The first shown view of this type in the tree. */
	protected static <T extends View> T find(View view, Class<T> type) {
		// The search is depth-first in child order. A view that fails isShown is not returned, and
		// neither is anything inside it, since isShown requires every ancestor to be visible.
		if (type.isInstance(view) && view.isShown()) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
