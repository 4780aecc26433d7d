/*
 * Drives the app from a console: main hands its arguments to the one JUnit test through a system
 * property, and the test loads them as scan results into the shadowed WifiManager, starts the main
 * activity, then reads input lines until input ends or the stack empties. Each line runs through
 * act, which taps, goes back or lets time pass on the top activity or its open dialog; then follow
 * makes the stack of activity controllers match the activities started and finished; then show
 * prints the top screen, any shown dialog and any new toast. The stack and the toast count are the
 * state these steps share.
 */
package com.velledor.wifihackersimulator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app on Robolectric, which stands in for the phone, and does the phone's part: the
 * networks nearby come from the arguments (SSID:dBm:MHz), the taps from standard input, one a line:
 * a view's id name, a row number of the list (from 0), "back", or "wait N" seconds. It keeps the
 * activity stack and prints the screen shown after each line. Robolectric builds its sandbox for a
 * JUnit runner, so main runs this class through JUnit.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		// JUnit builds the test class itself and passes it no arguments, so the networks travel
		// through this property; with no arguments it is the empty string.
		System.setProperty("start.networks", String.join(" ", args));
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// The exit status is 0 only when the test ran without failure.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Controllers, not bare activities, so each lifecycle step can be driven by hand; the last
	 * element is the activity on screen.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * How many toasts have been printed already, so each new one is printed once.
	 */
	private int toasts;

	@Test
	public void run() throws Exception {
		List<ScanResult> results = new ArrayList<ScanResult>();
		// With no arguments the split yields a single empty string, which the check below skips.
		for (String network : System.getProperty("start.networks").trim().split("\\s+")) {
			if (network.isEmpty()) {
				continue;
			}
			// The SSID is all before the last two fields, so it may hold colons and quotes.
			int mhz = network.lastIndexOf(':');
			// Each entry needs at least two colons. For "My:Net:-60:2437", mhz is the last colon
			// and dbm the one before it, giving SSID "My:Net", level -60 and frequency 2437.
			int dbm = network.lastIndexOf(':', mhz - 1);
			ScanResult result = new ScanResult();
			result.SSID = network.substring(0, dbm);
			result.level = Integer.parseInt(network.substring(dbm + 1, mhz));
			result.frequency = Integer.parseInt(network.substring(mhz + 1));
			results.add(result);
		}
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// Set before any activity is built, so every scan the app makes sees these results.
		shadowOf(wifi).setScanResults(results);

		// setup takes the activity through create, start and resume.
		stack.add(Robolectric.buildActivity(WiFi_Hacker_MainActivity.class).setup());
		show();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		// The empty check comes first, so once the app has closed no further line is read.
		while (!stack.isEmpty() && (line = in.readLine()) != null) {
			// Echoing the input keeps each command next to the screen it produced.
			System.out.println("> " + line);
			act(line.trim());
			follow();
			show();
		}
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	private static Dialog dialog() {
		// The latest dialog stays returned after it is dismissed, so only a showing one counts.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private void act(String line) throws InterruptedException {
		Activity shown = top();
		Dialog dialog = dialog();
		if (line.equals("back")) {
			// An open dialog gets the back key before the activity, as on a device; both the down
			// and the up event are sent because back is acted on at key up.
			Window.Callback target = dialog != null ? dialog : shown;
			target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (line.startsWith("wait ")) {
			// "wait 3" gives 30 steps, each sleeping 100 ms of real time for timer threads and
			// advancing the main looper clock by 100 ms for delayed posts.
			for (int i = 0; i < Integer.parseInt(line.substring(5).trim()) * 10; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
		} else if (line.matches("\\d+")) {
			// The pattern allows only digits, so the row is never negative, but a number too large
			// for an int makes parseInt throw.
			int row = Integer.parseInt(line);
			AdapterView<?> list = (AdapterView<?>) shown.findViewById(R.id.listView1_wifi);
			if (list == null || row >= list.getCount()) {
				System.out.println("no row " + row + " on this screen");
			} else {
				// The child index is the list position minus the first visible position.
				list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
			}
		} else {
			// getIdentifier returns 0 for an unknown name, which the next line turns into null.
			int id = shown.getResources().getIdentifier(line, "id", shown.getPackageName());
			// While a dialog shows, the id is looked up in the dialog only.
			View view = id == 0 ? null : dialog != null ? dialog.findViewById(id) : shown.findViewById(id);
			if (view == null) {
				System.out.println("no view " + line + " on this screen");
			} else {
				view.performClick();
			}
		}
		// Runs whatever the action posted, so follow sees every activity it started.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Shows each activity that was started, and drops each one that finished. */
	private void follow() throws ClassNotFoundException {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			// One action may start several activities; each one pauses and stops the activity
			// below it.
			stack.get(stack.size() - 1).pause().stop();
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			stack.add(Robolectric.buildActivity(type, intent).setup());
		}
		// Going from the top down keeps removals from shifting the indices still to visit. Only
		// the shown activity is paused and stopped before destroy, since the others already were,
		// and the one beneath it is then restarted and resumed.
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				boolean wasShown = i == stack.size() - 1;
				ActivityController<? extends Activity> gone = stack.remove(i);
				(wasShown ? gone.pause().stop() : gone).destroy();
				if (wasShown && !stack.isEmpty()) {
					stack.get(stack.size() - 1).restart().resume();
				}
			}
		}
		// Gives lifecycle work posted by these transitions 50 ms of looper time before the screen
		// is printed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private void show() {
		if (stack.isEmpty()) {
			System.out.println("The app has closed.");
			return;
		}
		System.out.println("[" + top().getClass().getSimpleName() + "]");
		print(top().getWindow().getDecorView(), "  ");
		Dialog dialog = dialog();
		if (dialog != null) {
			System.out.println("[dialog]");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		// Comparing with the running count prints a toast once, not again on every later screen.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** Prints the texts of the visible views, with the id names of those that take a tap. */
	private static void print(View view, String prefix) {
		// isShown is false if this view or any ancestor is hidden, so the whole subtree is
		// skipped.
		if (!view.isShown()) {
			return;
		}
		if (view.hasOnClickListeners()) {
			System.out.println(prefix + "(" + view.getResources().getResourceEntryName(view.getId()) + ")");
		}
		if (view instanceof TextView) {
			// Multi-line texts keep the indent on each following line.
			System.out.println(prefix + ((TextView) view).getText().toString().replace("\n", "\n" + prefix));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Children of a list get their adapter position as a prefix, e.g. child 2 with
				// first visible 0 prints "2: ", the same number act accepts as a row.
				int row = view instanceof AdapterView ? ((AdapterView<?>) view).getFirstVisiblePosition() + i : -1;
				print(group.getChildAt(i), row < 0 ? prefix : prefix + row + ": ");
			}
		}
	}
}
