/*
 * Plays the game and the phone under Robolectric. Each script line becomes a command. settle then
 * runs the main looper, background tasks, timers and sent texts until things go quiet, and report
 * prints only what is new. The host stands in for the system by keeping its own stack of activity
 * controllers and map of services, and bringUp starts whatever the SDK asked Android for. The
 * back-end server starts in the constructor and must be stopped by whoever drives run.
 */
package com.veldezo.shoumeng.sdk.example;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renvevia.unity3d.shoumeng.ShoumengSdk;
import com.unity3d.player.UnityPlayer;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.SwitchAccountListener;
import com.veldezo.shoumeng.sdk.game.api.callback.FloatPaymentListener;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example host: plays the game (Unity's side) and, under Robolectric, the phone. It reads one
 * line at a time (see README), runs it, and prints what reached UnitySendMessage, the toasts and the
 * texts of the screen on top (the messages are printed by UnityPlayer), saving that screen as screens/NNN.png.
 *
 * Run by the README's start command (JUnitCore on this class, lines on standard input); the tests
 * drive the same host through {@link #run(String)}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { GameHost.OpenedCamera.class, GameHost.LoadingWebView.class }, qualifiers = "w360dp-h640dp")
public class GameHost {

	// Written into the manifest meta-data and given to the back-end server, so the SDK and the
	// server agree on the game and the key.
	public static final int GAME_ID = 1;
	public static final String LOGIN_KEY = "example-login-key";
	/** The phone's own number (its SIM's line 1), which the texts it sends come from. */
	public static final String PHONE_NUMBER = "13800138000";

	// Started by the constructor; play or HostTest stops it.
	public final BackendServer server;
	public final Activity game;
	// Activity controllers in start order. Index 0 is always the game, because bringUp pops
	// finished activities only while more than one remains.
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	// The startActivityForResult call each pushed activity came from, so that activity's result
	// can be delivered to the activity below it when it finishes.
	private final Map<Activity, ShadowActivity.IntentForResult> forResults = new HashMap<Activity, ShadowActivity.IntentForResult>();
	// Running services by class name, one controller per class, reused for every further start of
	// that class.
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	// How many toasts, back-end texts and notifications report has already printed; each report
	// starts at these indexes and prints only what came after.
	private int toastsSeen;
	private int textsSeen;
	private int notificationsSeen;
	// Callbacks already told surfaceCreated, so each is told only once although bringUp checks
	// every window on every round.
	private final Set<SurfaceHolder.Callback> surfacesCreated = new HashSet<SurfaceHolder.Callback>();
	// The last sent text passed to the server, compared by identity so the same send is never
	// delivered twice.
	private ShadowSmsManager.TextSmsParams smsHanded;
	// Counts saved screens, so the first file is 001.png.
	private int screenNumber;
	/** What the game's listeners printed and the other apps the SDK started, since the last report. */
	private final List<String> said = new ArrayList<String>();
	/** Where each screen is saved; null saves none (the tests). */
	public File screenDir = new File(System.getProperty("host.screens", "screens"));

	public GameHost() throws Exception {
		// These shadows keep static state across hosts in one JVM, so the last camera and the URL
		// list are cleared for each new host.
		OpenedCamera.last = null;
		LoadingWebView.loads.clear();
		server = new BackendServer(LOGIN_KEY);
		if (System.getenv("STUB_SMS_REGISTER") != null) {
			// the back-end's one-tap SMS registration switch, for the start
			server.setSmsRegister(System.getenv("STUB_SMS_REGISTER"));
		}
		server.start();
		Context app = RuntimeEnvironment.getApplication();
		// The package info is edited in place, so the SDK's meta-data lookups see the values
		// declared below.
		ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
		if (info.metaData == null) {
			info.metaData = new Bundle();
		}
		// what the game declares in its manifest
		info.metaData.putInt("SHOUMENG_GAME_ID", GAME_ID);
		info.metaData.putString("SHOUMENG_LOGIN_KEY", LOGIN_KEY);
		// the game's activity turns by itself (configChanges), as Unity's does
		ActivityInfo activity = new ActivityInfo();
		activity.name = Activity.class.getName();
		activity.packageName = app.getPackageName();
		// With these configChanges, a turn calls onConfigurationChanged instead of recreating the
		// activity, so game stays the same object for the whole run.
		activity.configChanges = ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE
				| ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE | ActivityInfo.CONFIG_SCREEN_LAYOUT | ActivityInfo.CONFIG_KEYBOARD_HIDDEN;
		shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
		// setup runs create, start, resume and makes the activity visible, so the game is on
		// screen before the first line.
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		game = controller.get();
		game.setTitle("game");
		stack.add(controller);
		// The SDK's Unity-facing calls reach the game activity through
		// UnityPlayer.currentActivity.
		UnityPlayer.currentActivity = game;
	}

	@Test
	public void play() throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				// Blank lines and lines starting with # are skipped and not echoed.
				if (line.trim().length() == 0 || line.startsWith("#")) {
					continue;
				}
				System.out.println("> " + line);
				System.out.print(run(line));
			}
		} finally {
			// The server is stopped however the loop ends, including when a line throws.
			server.stop();
		}
	}

	/** Runs one line and returns what it printed. */
	public String run(String line) throws Exception {
		// The line is split into at most three words (command, first argument, rest), so "type 1 a
		// b" keeps "a b" as the text to type.
		String[] w = line.trim().split("\\s+", 3);
		StringBuilder out = new StringBuilder();
		try {
			// An exception from the command is printed as !! and settling and reporting still run,
			// so a script carries on past a failing line.
			command(w, line.trim());
		} catch (Exception e) {
			out.append("!! ").append(e).append('\n');
		}
		try {
			settle();
		} catch (Exception e) {
			out.append("!! ").append(e).append('\n');
		}
		report(out);
		return out.toString();
	}

	private void command(String[] w, String line) throws Exception {
		String c = w[0];
		if (c.equals("init")) {
			// The game is turned before the SDK is initialised, so the SDK starts in a landscape
			// configuration.
			if (Integer.parseInt(w[2]) == 0) {
				// a game that asks for landscape SDK screens is a landscape game
				game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				turn(stack.get(0));
			}
			ShoumengSdk.init(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
		} else if (c.equals("switchAccountListener")) {
			switchAccountListener();
		} else if (c.equals("floatPaymentListener")) {
			// The whole line is split again because any number of amounts may follow the command.
			String[] p = line.split("\\s+");
			floatPaymentListener(Arrays.copyOfRange(p, 1, p.length));
		} else if (c.equals("login")) {
			ShoumengSdk.login();
		} else if (c.equals("pay")) {
			String[] p = line.split("\\s+");
			// pay needs five arguments: number, word, number, word, number. A word cannot contain
			// spaces because the line is split on whitespace.
			ShoumengSdk.pay(Integer.parseInt(p[1]), p[2], Integer.parseInt(p[3]), p[4], Integer.parseInt(p[5]));
		} else if (c.equals("showWidget")) {
			ShoumengSdk.showWidget();
		} else if (c.equals("hideWidget")) {
			ShoumengSdk.hideWidget();
		} else if (c.equals("gamePause")) {
			ShoumengSdk.gamePause();
		} else if (c.equals("gameResume")) {
			ShoumengSdk.gameResume();
		} else if (c.equals("logout")) {
			ShoumengSdk.logout();
		} else if (c.equals("exit")) {
			ShoumengSdk.exit();
		} else if (c.equals("tap") && line.matches("tap\\s+\\d+\\s+\\d+")) {
			touch(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[1]), Integer.parseInt(w[2]), 0);
		} else if (c.equals("drag")) {
			String[] p = line.split("\\s+");
			// A drag always moves in 10 steps between the two points.
			touch(Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]), Integer.parseInt(p[4]), 10);
		} else if (c.equals("tap")) {
			tap(line.substring(4).trim());
		} else if (c.equals("type")) {
			// "type n" with no text clears field n.
			type(Integer.parseInt(w[1]), w.length > 2 ? w[2] : "");
		} else if (c.equals("back")) {
			back();
		} else if (c.equals("sms")) {
			sms(w[1], w.length > 2 ? w[2] : "");
		} else if (c.equals("scan")) {
			scan(line.substring(5).trim());
		} else if (c.equals("wait")) {
			// wait moves the main looper's clock forward, firing delayed posts that are due,
			// without running background threads or the settle loop's checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(w[1])));
		} else if (c.equals("sim")) {
			// The SIM becomes ready and reports PHONE_NUMBER, the same number handSms gives as
			// sender when a text reaches the back-end.
			shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
			shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(PHONE_NUMBER);
		} else if (c.equals("install")) {
			install(w[1], Integer.parseInt(w[2]));
		} else {
			throw new IllegalArgumentException("unknown line: " + line);
		}
	}

	// ---- the game's listeners ----

	private void switchAccountListener() {
		GameSDK.getInstance(game).setSwitchAccountListener(new SwitchAccountListener() {
			@Override
			public void onUserInfo(UserInfo info) {
				// Listener output goes into said and is printed by the next report.
				said.add("switch account: onUserInfo " + info.getLoginAccount() + " " + info.getUserId());
			}

			@Override
			public void onDone() {
				said.add("switch account: onDone");
			}
		});
	}

	/** The amounts the float menu offers and the game's listener for a pay there. */
	private void floatPaymentListener(String[] amounts) {
		// extraStrings is static, so these amounts stay in place for later hosts in the same JVM
		// until they are set again.
		GameSDK.extraStrings = amounts;
		GameSDK.getInstance(game).setFloatPaymentListener(new FloatPaymentListener() {
			@Override
			public void onPay(int amount) {
				said.add("float payment: onPay " + amount);
			}
		});
	}

	// ---- Android's part: the looper, activities, services ----

	/** Lets the main looper and the SDK's background requests run, starting what the SDK starts. */
	public void settle() throws Exception {
		int quiet = 0;
		// Runs up to 400 rounds of about 25 ms, roughly 10 s, and stops after 8 quiet rounds in a
		// row. A round is busy when activities or services moved, a text was passed on, an
		// AsyncTask is active or queued, or a Timer thread is alive.
		for (int i = 0; i < 400 && quiet < 8; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
			// The single | makes handSms run even when bringUp already reported a change; the ||
			// checks after it are skipped once the round is known to be busy.
			boolean changed = bringUp() | handSms() || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || timerRunning();
			quiet = changed ? 0 : quiet + 1;
			// A real sleep gives background threads wall-clock time to finish their requests
			// between rounds.
			Thread.sleep(25);
		}
		// a person takes a moment before the next line
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// One more bringUp starts whatever the posts run during the final second asked for.
		bringUp();
	}

	/** The network's part: a text the phone sent to the back-end's registration number reaches the back-end. */
	private boolean handSms() {
		// Only the most recent sent text is visible here, so when two texts are sent within one
		// round only the later one is passed on.
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		if (sent == null || sent == smsHanded) {
			return false;
		}
		smsHanded = sent;
		if (BackendServer.SMS_REGISTER_ADDRESS.equals(sent.getDestinationAddress())) {
			// A text to any other address counts as a change but is not delivered anywhere.
			server.receiveSms(PHONE_NUMBER, sent.getText());
		}
		return true;
	}

	/** Whether a java.util.Timer of the SDK is still running (a poll it schedules is due). */
	private static boolean timerRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Java names Timer threads Timer-0, Timer-1 and so on by default, so any live timer
			// counts, not only the SDK's.
			if (thread.getName().startsWith("Timer-") && thread.isAlive()) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private boolean bringUp() throws Exception {
		boolean changed = false;
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		// Every activity Android was asked to start is handled in order, and none is skipped.
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			Activity top = top();
			ShadowActivity.IntentForResult forResult = shadowOf(top).peekNextStartedActivityForResult();
			// The intent is paired with the top activity's pending for-result start only when
			// filterEquals matches, so a plain startActivity is never treated as expecting a
			// result.
			if (forResult != null && forResult.intent.filterEquals(intent)) {
				shadowOf(top).getNextStartedActivityForResult();
			} else {
				forResult = null;
			}
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			// When no installed activity resolves the intent, it belongs to another app and is
			// only printed.
			if (info == null) {
				otherApp(intent);
				continue;
			}
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
			// The current top is paused and stopped before the new activity is set up, in the same
			// order the system follows.
			stack.get(stack.size() - 1).pause().stop();
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			stack.add(controller);
			// A new activity that asks for an orientation turns the phone straight away.
			turn(controller);
			// A negative request code means no result was asked for, so nothing is stored.
			if (forResult != null && forResult.requestCode >= 0) {
				forResults.put(controller.get(), forResult);
			}
			controller.windowFocusChanged(true);
			changed = true;
		}
		// Finished activities are popped from the top down; the game at index 0 is never popped.
		while (stack.size() > 1 && top().isFinishing()) {
			ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
			Activity finished = done.get();
			done.pause().stop().destroy();
			ShadowActivity.IntentForResult forResult = forResults.remove(finished);
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			if (forResult != null) {
				ShadowActivity shadow = shadowOf(finished);
				// The result is handed over before the activity below restarts, so its
				// onActivityResult runs before it resumes.
				shadowOf(below.get()).receiveResult(forResult.intent, shadow.getResultCode(), shadow.getResultIntent());
			}
			below.restart().start().resume();
			changed = true;
		}
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
			if (info == null) {
				continue;
			}
			String name = info.serviceInfo.name;
			// A service that is already running receives another startCommand on its existing
			// controller, just as a second startService would.
			ServiceController controller = services.get(name);
			if (controller == null) {
				controller = Robolectric.buildService((Class) Class.forName(name), intent).create();
				services.put(name, controller);
			}
			controller.withIntent(intent).startCommand(0, 1);
			changed = true;
		}
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
			// A stop for a service that was never started, or that does not resolve, is ignored
			// and counts as no change.
			ServiceController<? extends Service> controller = info == null ? null : services.remove(info.serviceInfo.name);
			if (controller != null) {
				controller.destroy();
				changed = true;
			}
		}
		// Surfaces are checked on every round, so a SurfaceView that appears after a click also
		// gets surfaceCreated.
		for (View root : windows()) {
			changed |= createSurfaces(root);
		}
		return changed;
	}

	/** The phone turns to the orientation the screen asks for. */
	private void turn(ActivityController<? extends Activity> controller) {
		Context app = RuntimeEnvironment.getApplication();
		int requested = controller.get().getRequestedOrientation();
		boolean land = app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Only fixed landscape or portrait requests turn the phone. For example, a landscape
		// request while the configuration is portrait switches the qualifiers to +land and tells
		// the controller; any other request leaves the phone as it is.
		if (requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && !land || requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && land) {
			// Qualifiers change the application's global configuration, so activities built later
			// start in the new orientation.
			RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
			controller.configurationChange(app.getResources().getConfiguration());
		}
	}

	/** An activity of another app (such as a pay plug-in), which the phone opens with what it was given. */
	private void otherApp(Intent intent) {
		// The package comes from an explicit component or from the intent's package; an intent
		// with neither is dropped without output.
		String app = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
		if (app == null) {
			return;
		}
		StringBuilder line = new StringBuilder("app started: ").append(app);
		Bundle extras = intent.getExtras();
		// Extras are printed sorted by key, so the output stays the same from run to run.
		for (String key : extras == null ? new TreeSet<String>() : new TreeSet<String>(extras.keySet())) {
			line.append(' ').append(key).append('=').append(extras.get(key));
		}
		said.add(line.toString());
	}

	/** Robolectric makes no surface for a SurfaceView: its holder's callbacks are told once that it was created, as the phone does when it shows. */
	private boolean createSurfaces(View view) {
		boolean changed = false;
		if (view instanceof SurfaceView && view.isShown()) {
			SurfaceHolder holder = ((SurfaceView) view).getHolder();
			// The callbacks are copied before the loop so that a surfaceCreated which adds or
			// removes callbacks does not disturb it.
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
				if (surfacesCreated.add(callback)) {
					callback.surfaceCreated(holder);
					changed = true;
				}
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				changed |= createSurfaces(group.getChildAt(i));
			}
		}
		return changed;
	}

	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** Whether a service of this class is running. */
	public boolean isRunning(Class<? extends Service> cls) {
		// A service counts as running from its first start until bringUp sees a stop intent that
		// resolves to its class.
		return services.containsKey(cls.getName());
	}

	// ---- what a person does ----

	/** The windows of the screen on top: the top activity's and every window added after it. */
	public List<View> windows() {
		// WindowManagerGlobal lists every shown root in the order it was added, including those of
		// the activities below the top.
		WindowManagerGlobal global = WindowManagerGlobal.getInstance();
		String[] names = global.getViewRootNames();
		List<View> roots = new ArrayList<View>();
		for (String name : names) {
			View root = global.getRootView(name);
			if (root != null && root.isShown()) {
				roots.add(root);
			}
		}
		View topDecor = top().getWindow().getDecorView();
		int from = roots.indexOf(topDecor);
		// Starting from the top activity's decor keeps that decor and the windows added after it,
		// such as dialogs and floating views. If that decor is not among the shown roots, every
		// shown root is returned.
		return from < 0 ? roots : roots.subList(from, roots.size());
	}

	private void tap(String text) throws Exception {
		List<View> roots = windows();
		// Windows are searched from the last one added, so a dialog wins over the activity behind
		// it.
		for (int i = roots.size() - 1; i >= 0; i--) {
			View view = find(roots.get(i), text);
			if (view != null) {
				click(view);
				return;
			}
		}
		// When no view shows the text, a notification whose title equals it exactly is opened
		// through its content intent.
		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
			if (title != null && text.equals(title.toString())) {
				n.contentIntent.send();
				return;
			}
		}
		throw new IllegalArgumentException("nothing shows \"" + text + "\"");
	}

	private View find(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are searched from last to first, matching the child drawn on top, and a
			// match found inside a group wins over the group itself.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		CharSequence desc = view.getContentDescription();
		// The label is trimmed and its newlines become spaces, so a TextView showing "Pay\nnow"
		// matches "Pay now"; a content description must match exactly.
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim().replace('\n', ' '))
				|| desc != null && text.equals(desc.toString())) {
			return view;
		}
		return null;
	}

	private void click(View view) {
		View v = view;
		while (v != null) {
			// A list row without its own click listener is clicked through performItemClick, so
			// the list's item listener receives the row's position and id.
			if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			// Otherwise the nearest clickable ancestor receives the click, so tapping a label
			// inside a button reaches the button; a disabled target makes the line fail.
			if (v.isClickable() || v.hasOnClickListeners()) {
				if (!v.isEnabled()) {
					throw new IllegalStateException("it is disabled");
				}
				v.performClick();
				return;
			}
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		// With no clickable view or ancestor, performClick is called on the found view itself, and
		// the line still counts as done.
		view.performClick();
	}

	/**
	 * A finger pressing at (x1, y1) of the screen, moving to (x2, y2) in that many steps and letting
	 * go, on the window there (or on one above that takes every touch).
	 */
	private void touch(int x1, int y1, int x2, int y2, int steps) {
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View root = roots.get(i);
			int[] at = shown(root);
			int flags = ((WindowManager.LayoutParams) root.getLayoutParams()).flags;
			// A window that does not contain the point is skipped only if it lets touches through
			// (not focusable or not touch-modal); any other window above takes the touch even
			// outside its bounds.
			if (x1 < at[0] || x1 >= at[0] + root.getWidth() || y1 < at[1] || y1 >= at[1] + root.getHeight()) {
				if ((flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) != 0) {
					continue;
				}
			}
			long down = SystemClock.uptimeMillis();
			// The loop sends steps + 2 events: DOWN at step 0, MOVE for steps 1 to steps, then UP.
			// With steps = 0 a tap is just DOWN and UP at the same point.
			for (int step = 0; step <= steps + 1; step++) {
				int action = step == 0 ? MotionEvent.ACTION_DOWN : step <= steps ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
				// Points are interpolated in a straight line; for "drag 0 0 100 0", step 3 of 10
				// is at x = 0 + 100 * 3 / 10 = 30.
				float x = step <= steps ? x1 + (x2 - x1) * step / (float) Math.max(steps, 1) : x2;
				float y = step <= steps ? y1 + (y2 - y1) * step / (float) Math.max(steps, 1) : y2;
				// the window may have moved: the event is given in its own coordinates, raw ones on the screen
				at = shown(root);
				MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
				event.offsetLocation(-at[0], -at[1]);
				root.dispatchTouchEvent(event);
				event.recycle();
				// Idling after each event lets work posted by the touch run before the next event
				// arrives.
				shadowOf(Looper.getMainLooper()).idle();
			}
			return;
		}
		throw new IllegalArgumentException("nothing at " + x1 + "," + y1);
	}

	private void type(int n, String text) {
		List<EditText> fields = new ArrayList<EditText>();
		for (View root : windows()) {
			collectFields(root, fields);
		}
		// Fields are numbered from 1 across all windows in order, the same numbering report prints
		// as [n: text].
		if (n < 1 || n > fields.size()) {
			throw new IllegalArgumentException("no text field " + n + " (" + fields.size() + " shown)");
		}
		EditText field = fields.get(n - 1);
		// Focus comes before the text, so focus listeners run before any text watchers fire.
		field.requestFocus();
		field.setText(text);
	}

	private void collectFields(View view, List<EditText> fields) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof EditText) {
			fields.add((EditText) view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectFields(group.getChildAt(i), fields);
			}
		}
	}

	private void back() {
		List<View> roots = windows();
		// The back key goes to the topmost window that can take focus; when no window can, nothing
		// happens and the line prints no error.
		for (int i = roots.size() - 1; i >= 0; i--) {
			View root = roots.get(i);
			ViewGroup.LayoutParams lp = root.getLayoutParams();
			if (lp instanceof WindowManager.LayoutParams
					&& (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) {
				continue;
			}
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return;
		}
	}

	// ---- what the phone delivers ----

	/** An app the phone has, at this version code (e.g. a pay service the SDK asks for). */
	private void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// Only the package record is registered, so package lookups find it at this versionCode;
		// it brings no activities with it.
		shadowOf(game.getPackageManager()).installPackage(info);
	}

	/** An incoming SMS, as the radio delivers it: an SMS-DELIVER PDU in UCS-2. */
	private void sms(String sender, String body) throws Exception {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0); // no SMSC
		pdu.write(0x04); // SMS-DELIVER
		// Everything but digits, such as a leading +, is dropped from the sender.
		String digits = sender.replaceAll("[^0-9]", "");
		// The address length byte counts digits, not bytes.
		pdu.write(digits.length());
		pdu.write(0x81);
		// Digits are packed two per byte, low nibble first, and an odd count is padded with F, so
		// 10086 becomes the bytes 0x01, 0x80, 0xF6.
		String padded = digits.length() % 2 == 0 ? digits : digits + "F";
		for (int i = 0; i < padded.length(); i += 2) {
			pdu.write(Character.digit(padded.charAt(i + 1), 16) << 4 | Character.digit(padded.charAt(i), 16));
		}
		pdu.write(0); // protocol
		pdu.write(0x08); // UCS-2
		pdu.write(new byte[] { 0x62, 0x21, 0x51, 0x21, 0x00, 0x00, 0x23 });
		byte[] text = body.getBytes("UTF-16BE");
		// The length byte counts the UCS-2 bytes, two per character, so the body "hi" gives 4.
		pdu.write(text.length);
		pdu.write(text);
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", new Object[] { pdu.toByteArray() });
		intent.putExtra("format", "3gpp");
		// The broadcast goes to the app's registered receivers, which the settle after this line
		// lets run.
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}

	/** A camera frame that shows a QR code of this text, given to the open camera's preview callback. */
	private void scan(String text) throws Exception {
		Camera camera = OpenedCamera.last;
		// The line fails unless something opened the camera through Camera.open and has not
		// released it since.
		if (camera == null || ((ShadowCamera) Shadow.extract(camera)).isReleased()) {
			throw new IllegalStateException("no camera is open");
		}
		Camera.Size preview = camera.getParameters().getPreviewSize();
		int width = preview.width;
		int height = preview.height;
		// The code is drawn square at the shorter preview side and placed in the top-left corner;
		// the rest of the frame stays white.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, Math.min(width, height), Math.min(width, height));
		// An NV21 preview frame holds width * height luma bytes followed by half as many chroma
		// bytes; a 640x480 preview gives 460800 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				boolean dark = x < matrix.getWidth() && y < matrix.getHeight() && matrix.get(x, y);
				frame[y * width + x] = (byte) (dark ? 0 : 255);
			}
		}
		for (int i = width * height; i < frame.length; i++) {
			// A chroma value of 128 is neutral, so the frame carries only the black and white of
			// the luma plane.
			frame[i] = (byte) 128;
		}
		ShadowCamera shadow = Shadow.extract(camera);
		shadow.invokePreviewCallback(frame);
		// a frame may be handed to a background looper (a decoder): let each finish what it was given
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
				shadowOf(looper).idle();
			}
		}
	}

	/** Robolectric's camera, which also keeps the camera last opened: scan gives it the frames. */
	@Implements(Camera.class)
	public static class OpenedCamera extends ShadowCamera {

		static Camera last;

		@Implementation
		protected static Camera open() {
			// The no-argument open goes through open(int), so both forms record the camera in
			// last.
			return open(0);
		}

		@Implementation
		protected static Camera open(int cameraId) {
			last = ShadowCamera.open(cameraId);
			return last;
		}
	}

	/** Robolectric's web view, which loads nothing: it also keeps each URL it was given, with the body of a post. */
	@Implements(WebView.class)
	public static class LoadingWebView extends ShadowWebView {

		/**
		 * Static so that scan and report can reach it; cleared by the constructor and after every
		 * report.
		 */
		static final List<Object[]> loads = new ArrayList<Object[]>();

		@Implementation
		protected void loadUrl(String url) {
			// The superclass call keeps ShadowWebView's own record of the loaded URL; the post
			// variant only records.
			super.loadUrl(url);
			loads.add(new Object[] { url, null });
		}

		@Implementation
		protected void postUrl(String url, byte[] body) {
			loads.add(new Object[] { url, body });
		}
	}

	// ---- what the run prints ----

	private void report(StringBuilder out) throws Exception {
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		while (toastsSeen < toasts.size()) {
			// The toast's text is read by reflection from the field named text on its shadow.
			Object text = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen++)), "text");
			out.append("toast: ").append(text).append('\n');
		}
		List<String[]> sent = server.getSentMessages();
		while (textsSeen < sent.size()) {
			String[] text = sent.get(textsSeen++);
			// Each entry the server records is a pair of phone number and message body.
			out.append("back-end text to ").append(text[0]).append(": ").append(text[1]).append('\n');
		}
		List<Notification> posted = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		while (notificationsSeen < posted.size()) {
			Bundle extras = posted.get(notificationsSeen++).extras;
			out.append("notification: ").append(extras.getCharSequence(Notification.EXTRA_TITLE)).append(" - ").append(extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		}
		for (String line : said) {
			out.append(line).append('\n');
		}
		// said is cleared once printed, so each listener line appears in exactly one report.
		said.clear();
		webViews(out);
		// The screen line names the top activity's class, and each text from texts follows it,
		// indented.
		out.append("screen: ").append(top().getClass().getSimpleName()).append('\n');
		for (String text : texts()) {
			out.append("  ").append(text).append('\n');
		}
		save();
	}

	/** Each URL a web view was given, and the page where the back-end stand-in serves it. */
	private void webViews(StringBuilder out) throws Exception {
		for (Object[] load : LoadingWebView.loads) {
			byte[] body = (byte[]) load[1];
			out.append("web view: ").append(body == null ? load[0] : "POST " + load[0] + " " + new String(body, "UTF-8")).append('\n');
			try {
				// A fetch error is printed and the loop moves on, so one bad URL does not hide the
				// URLs after it.
				String page = fetch((String) load[0], body);
				if (page != null) {
					out.append("page: ").append(page).append('\n');
				}
			} catch (Exception e) {
				out.append("!! ").append(e).append('\n');
			}
		}
		LoadingWebView.loads.clear();
	}

	/**
	 * The page at this URL as a web view gets it (a post when it has a body), as text, if its host
	 * is one that stubs/hosts maps to the back-end stand-in; null for any other host.
	 */
	private static String fetch(String url, byte[] body) throws Exception {
		// Non-HTTP URLs, such as local pages or data URLs, are never fetched.
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return null;
		}
		URL address = new URL(url);
		try {
			InetAddress standIn = InetAddress.getByName(System.getProperty("stub.address", "127.0.0.1"));
			if (!Arrays.asList(InetAddress.getAllByName(address.getHost())).contains(standIn)) {
				return null;
			}
		} catch (UnknownHostException e) {
			return null;
		}
		HttpURLConnection connection = (HttpURLConnection) address.openConnection();
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// With a body the request goes out as a form POST, otherwise as a GET.
			connection.getOutputStream().write(body);
		}
		String page = new String(connection.getInputStream().readAllBytes(), "UTF-8");
		// Tags become spaces and whitespace runs collapse, so "<p>Paid</p>\n<p>OK</p>" gives "Paid
		// OK".
		return page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
	}

	/** The texts of the screen on top, in window order; text fields are shown as [n: text]. */
	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		// The field counter is a one-element array so every level of the recursion shares and
		// advances the same number.
		int[] field = { 0 };
		for (View root : windows()) {
			collectTexts(root, texts, field);
		}
		return texts;
	}

	private void collectTexts(View view, List<String> texts, int[] field) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof EditText) {
			CharSequence hint = ((EditText) view).getHint();
			// Fields are numbered in the same order type counts them, so [2: ...] is the field
			// "type 2" fills; the hint follows in parentheses when there is one.
			texts.add("[" + (++field[0]) + ": " + ((EditText) view).getText() + "]" + (hint != null ? " (" + hint + ")" : ""));
		} else if (view instanceof TextView && String.valueOf(((TextView) view).getText()).trim().length() > 0) {
			texts.add(String.valueOf(((TextView) view).getText()).trim());
		} else if (view.getContentDescription() != null) {
			texts.add("<" + view.getContentDescription() + ">");
		} else if ((view.isClickable() || view.hasOnClickListeners()) && !showsText(view)) {
			// a control showing only an image: its centre in the saved screen, for tap x y
			int[] at = shown(view);
			// The centre is given in shown coordinates, so it can be passed straight back as "tap
			// x y".
			texts.add("<" + (at[0] + view.getWidth() / 2) + "," + (at[1] + view.getHeight() / 2) + ">");
		}
		// Children are walked even after the view itself was printed, so a container's own
		// description is followed by its children's texts.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts, field);
			}
		}
	}

	/** Whether the view or one in it shows a text or a description (which tap text reaches). */
	private static boolean showsText(View view) {
		if (!view.isShown()) {
			return false;
		}
		// A text made only of whitespace does not count; any content description, even an empty
		// one, does.
		if (view instanceof TextView && String.valueOf(((TextView) view).getText()).trim().length() > 0 || view.getContentDescription() != null) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (showsText(((ViewGroup) view).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** Where the screen shows a view: its window kept inside the screen, as the window manager keeps it. */
	private int[] shown(View view) {
		int[] at = new int[2];
		int[] window = new int[2];
		view.getLocationOnScreen(at);
		View root = view.getRootView();
		root.getLocationOnScreen(window);
		View screen = top().getWindow().getDecorView();
		// The window's position is clamped to the screen. For example, a 200 px wide window at x =
		// 300 on a 360 px screen is shown at 160, so every view inside it shifts by -140.
		at[0] += Math.max(0, Math.min(window[0], screen.getWidth() - root.getWidth())) - window[0];
		at[1] += Math.max(0, Math.min(window[1], screen.getHeight() - root.getHeight())) - window[1];
		return at;
	}

	private void save() throws Exception {
		if (screenDir == null) {
			return;
		}
		View decor = top().getWindow().getDecorView();
		// Each size is at least 1, because createBitmap rejects a width or height of 0.
		int width = Math.max(decor.getWidth(), 1);
		int height = Math.max(decor.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// A black fill shows wherever no window covers the screen.
		canvas.drawColor(Color.BLACK);
		for (View root : windows()) {
			// Each window is drawn at its clamped position, in the same order windows returns
			// them, so later windows paint over earlier ones.
			int[] at = shown(root);
			canvas.save();
			canvas.translate(at[0], at[1]);
			root.draw(canvas);
			canvas.restore();
		}
		screenDir.mkdirs();
		// Files are numbered per host from 001, so a new host overwrites files with the same
		// numbers in the same folder.
		File file = new File(screenDir, String.format("%03d.png", ++screenNumber));
		FileOutputStream stream = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		} finally {
			stream.close();
		}
	}
}
