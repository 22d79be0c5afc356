// Stand-in for Unity's player (the engine is not rebuilt): it holds the game's current activity and
// prints each message the SDK sends back to the game, keeping them for whoever hosts the run.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

	/**
	 * Nothing here sets it; Unity's player sets it to its activity.
	 */
	public static Activity currentActivity;

	/** Every message received, in order: "object method message". */
	public static final List<String> messages = new ArrayList<String>();

	public static void UnitySendMessage(String object, String method, String message) {
		String line = object + " " + method + " " + message;
		synchronized (messages) {
			messages.add(line);
		}
		System.out.println("UnitySendMessage: " + line);
	}
}
