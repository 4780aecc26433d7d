/*
 * Checks the app's screens end to end on Robolectric. Each test sets scan results on the shadowed
 * WifiManager, empty by default, builds the main activity, and follows each screen change by
 * building the next activity from the intent the previous one recorded. The helpers chain in that
 * order: start, openList, openHacking, hack, then the password screen. The hacking log advances on
 * a timer in real time, so runFor sleeps and idles the main looper until a start is recorded or
 * time runs out, and tests that leave the log running end it with stopTask.
 */
package com.velledor.wifihackersimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiHackerSimulatorTest {

	/** The system gives an empty list when nothing was found. */
	@Before
	public void noNetworks() {
		// Runs before each test, so a test sees no networks unless it sets its own.
		shadowOf(wifi()).setScanResults(new ArrayList<ScanResult>());
	}

	private WifiManager wifi() {
		return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}

	private static ScanResult network(String ssid, int level, int frequency) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.level = level;
		result.frequency = frequency;
		return result;
	}

	/** Cafe, Home and Office nearby, in an order that is not their distance's. */
	private void scanThreeNetworks() {
		// Levels -80, -45 and -60 put the nearest-first order at Home, Office, Cafe, so rows 0, 1
		// and 2 are those three.
		shadowOf(wifi()).setScanResults(Arrays.asList(network("Cafe", -80, 5180),
				network("\"Home\"", -45, 2437), network("Office", -60, 2412)));
	}

	/** Builds the activity that the given one started last, from that very intent. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the recorded intent off the queue and fails unless it names the expected class.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Built from that intent, so its extras reach the new activity.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static WiFi_Hacker_MainActivity start() {
		return Robolectric.buildActivity(WiFi_Hacker_MainActivity.class).setup().get();
	}

	private static ScanResultActivity openList() {
		WiFi_Hacker_MainActivity main = start();
		main.findViewById(R.id.llHackPass).performClick();
		return next(main, ScanResultActivity.class);
	}

	private static List<String> rows(ScanResultActivity list) {
		// getView with no convertView builds every row, laid out or not; each row is read as a
		// TextView.
		ListView listView = (ListView) list.findViewById(R.id.listView1_wifi);
		ListAdapter adapter = listView.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(((TextView) adapter.getView(i, null, listView)).getText().toString());
		}
		return rows;
	}

	private static HackingActivity openHacking(int row) {
		ScanResultActivity list = openList();
		ListView listView = (ListView) list.findViewById(R.id.listView1_wifi);
		// No view and id 0 are passed; only the position reaches the handler.
		listView.performItemClick(null, row, 0);
		// The list closes itself once a row is chosen.
		assertTrue(list.isFinishing());
		return next(list, HackingActivity.class);
	}

	private static String log(HackingActivity hacking) {
		return ((TextView) hacking.findViewById(R.id.tvhackinginprogress)).getText().toString();
	}

	/** Lets real time pass for the log's Timer while the main looper runs what it posts. */
	private static void runFor(Activity activity, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// peek leaves the intent queued, so next can still take it after the loop stops.
		while (System.currentTimeMillis() < end && shadowOf(activity).peekNextStartedActivity() == null) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the whole hacking log for the row Office, until it opens the password screen. */
	private HackingActivity hack() throws InterruptedException {
		scanThreeNetworks();
		HackingActivity hacking = openHacking(1);
		// 30 s is an upper bound; the loop ends as soon as the password screen is started.
		runFor(hacking, 30000);
		String[] lines = log(hacking).split("\n");
		assertEquals("Processing Office", lines[0]);
		assertEquals("Congratulations! Hacked successfully!!", lines[lines.length - 1]);
		return hacking;
	}

	@Test
	public void startSwitchesWifiOnAndShowsTheScreenWithFonts() {
		// Switched off first, so the assertion below shows that starting the app turns it on.
		wifi().setWifiEnabled(false);
		WiFi_Hacker_MainActivity main = start();

		assertTrue(wifi().isWifiEnabled());
		TextView header = (TextView) main.findViewById(R.id.tvHedarTitle);
		TextView hack = (TextView) main.findViewById(R.id.llHackPass).findViewById(R.id.tvHackPrees);
		// A typeface other than the default shows a custom font was applied.
		assertFalse(Typeface.DEFAULT.equals(header.getTypeface()));
		assertFalse(Typeface.DEFAULT.equals(hack.getTypeface()));
		// The banner in the layout inflates as the AdView class.
		assertTrue(main.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void hackButtonOpensTheListAfterTheAdAndAtOnceWithoutOne() {
		WiFi_Hacker_MainActivity main = start();
		main.findViewById(R.id.llHackPass).performClick();
		next(main, ScanResultActivity.class);
		// The interstitial was used up by the first tap.
		main.findViewById(R.id.llHackPass).performClick();
		// Passing proves the list also opens when the interstitial reports it is not loaded.
		next(main, ScanResultActivity.class);
	}

	@Test
	public void listShowsNamesNearestFirstWithQuotesStripped() {
		scanThreeNetworks();
		// The scan gave "\"Home\"" with its quotes; the row shows Home.
		assertEquals(Arrays.asList("Home", "Office", "Cafe"), rows(openList()));
	}

	@Test
	public void listShowsEachNetworkOnceWhenDistancesAreEqual() {
		shadowOf(wifi()).setScanResults(Arrays.asList(network("Cafe", -80, 5180),
				network("Home", -45, 2437), network("Guest", -45, 2437), network("Office", -60, 2412)));
		// Home and Guest share level and frequency, and both appear in scan order.
		assertEquals(Arrays.asList("Home", "Guest", "Office", "Cafe"), rows(openList()));
	}

	/** German writes 9,79 for 9.79. */
	@Test
	@Config(qualifiers = "de-rDE")
	public void listIsBuiltUnderADecimalCommaLocale() {
		scanThreeNetworks();
		// The same order as under the default locale.
		assertEquals(Arrays.asList("Home", "Office", "Cafe"), rows(openList()));
	}

	@Test
	public void listIsEmptyWithoutScanResults() {
		assertTrue(rows(openList()).isEmpty());
	}

	@Test
	public void distanceIsFreeSpacePathLoss() {
		ScanResultActivity list = openList();
		// 10^((27.55 - 20·log10(2437) + 60) / 20) = 10^0.9906 ≈ 9.787 meters.
		assertEquals(9.787, list.calculateDistance(-60, 2437), 0.001);
	}

	@Test
	public void tappingARowOpensHackingWithItsName() {
		scanThreeNetworks();
		HackingActivity hacking = openHacking(2);
		assertEquals("Cafe", hacking.getIntent().getStringExtra("wifiname"));
		// Ends the log's timer so it does not run on past the test.
		hacking.stopTask();
	}

	@Test
	public void hackingLogsEachLineThenOpensThePasswordScreen() throws InterruptedException {
		HackingActivity hacking = hack();
		// The password has 5 to 11 characters, each taken from AllChar.
		String password = next(hacking, Display_Password.class).getIntent().getStringExtra("PASS");
		assertTrue(password, password.length() >= 5 && password.length() <= 11);
		for (char c : password.toCharArray()) {
			assertTrue(password, hacking.AllChar.indexOf(c) >= 0);
		}
	}

	@Test
	public void hackingLogStartsWithProcessingWithoutAName() throws InterruptedException {
		// Built without an intent extra, so there is no network name.
		HackingActivity hacking = Robolectric.buildActivity(HackingActivity.class).setup().get();
		runFor(hacking, 1000);
		assertEquals("Processing", log(hacking));
		hacking.stopTask();
	}

	@Test
	public void backLeavesHackingForTheListAndStopsTheLog() throws InterruptedException {
		scanThreeNetworks();
		HackingActivity hacking = openHacking(0);
		// Lets the first log lines appear before back is pressed.
		runFor(hacking, 1600);
		hacking.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		hacking.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

		assertTrue(hacking.isFinishing());
		next(hacking, ScanResultActivity.class);
		String shown = log(hacking);
		// Another 2.5 s with no new lines and no started screen shows the timer stopped.
		runFor(hacking, 2500);
		assertEquals(shown, log(hacking));
		assertNull(shadowOf(hacking).getNextStartedActivity());
	}

	@Test
	public void passwordIsShownCopiedAndClosed() throws InterruptedException {
		Display_Password display = next(hack(), Display_Password.class);
		String password = display.getIntent().getStringExtra("PASS");
		assertEquals(password, ((TextView) display.findViewById(R.id.tvWifiPass)).getText().toString());

		display.findViewById(R.id.btnCopy).performClick();
		ClipboardManager clipboard = (ClipboardManager) display.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(password, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// Copying also shows the pswdcopied toast.
		assertEquals(display.getString(R.string.pswdcopied), ShadowToast.getTextOfLatestToast());

		display.findViewById(R.id.btnCancle).performClick();
		assertTrue(display.isFinishing());
	}

	@Test
	public void passwordScreenWithoutPassShowsEmptyText() {
		Display_Password display = Robolectric.buildActivity(Display_Password.class).setup().get();
		// With no PASS extra the field stays empty.
		assertEquals("", ((TextView) display.findViewById(R.id.tvWifiPass)).getText().toString());
	}

	@Test
	public void backOnMainAsksBeforeExiting() {
		WiFi_Hacker_MainActivity main = start();
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog holds tvMessage, which shows it is the app's own exit dialog.
		assertNotNull(dialog.findViewById(R.id.tvMessage));
		dialog.findViewById(R.id.btnNo).performClick();
		assertFalse(dialog.isShowing());
		// No closes the dialog and leaves the activity running.
		assertFalse(main.isFinishing());

		main.onBackPressed();
		// The second back press makes a new dialog, which becomes the latest.
		Dialog again = ShadowDialog.getLatestDialog();
		again.findViewById(R.id.btnYes).performClick();
		assertTrue(main.isFinishing());
		assertFalse(again.isShowing());
	}
}
