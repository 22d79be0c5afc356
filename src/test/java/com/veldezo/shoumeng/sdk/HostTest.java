package com.veldezo.shoumeng.sdk;

import com.renvevia.unity3d.shoumeng.ShoumengSdk;
import com.unity3d.player.UnityPlayer;
import com.veldezo.shoumeng.sdk.example.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Runs the example host (the game and the phone) with the back-end stand-in, as the README's start does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class HostTest {

	protected GameHost host;

	@Before
	public void startHost() throws Exception {
		synchronized (UnityPlayer.messages) {
			UnityPlayer.messages.clear();
		}
		host = new GameHost();
		host.screenDir = null;
	}

	@After
	public void stopHost() throws Exception {
		try {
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
			return new ArrayList<String>(UnityPlayer.messages);
		}
	}

	protected String lastUnity() {
		List<String> messages = unity();
		return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
	}
}
