/*
 * Plays a scripted hacking log line by line, then shows an interstitial ad and a screen with a
 * randomly generated password. onCreate puts the network name from the "wifiname" extra into the
 * first log line and starts a Timer that appends one hackingstr entry per tick, posting each text
 * update to the UI thread. After the last line the timer is stopped, a password is generated, and
 * either the ad or the password screen appears. The id field records which screen the ad's close
 * callback should open. Pressing Back instead stops the timer and heads to the scan results the
 * same way.
 */
package com.velledor.wifihackersimulator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velledor.wifihackersimulator.util.Utils;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class HackingActivity extends Activity {

	TextView tvhackinginprogress;

	TimerTask mTimerTask;

	/**
	 * Index of the next hackingstr entry; read and advanced only inside the timer task.
	 */
	int nCounter;

	String AllChar = "0123@#$456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ(*%!~)";

	/**
	 * Log text built up on the Timer thread and handed to the UI thread for display.
	 */
	String first = "";
	private InterstitialAd interstitial;
	/**
	 * Destination chosen before the interstitial is shown: 101 opens the password screen, 102 the
	 * scan results, and any other value makes closing the ad do nothing.
	 */
	private int id;

	/**
	 * Shown in order, one per timer tick; entry 0 is replaced in onCreate with the network name.
	 * With 24 entries, the 25th tick triggers the reveal.
	 */
	String[] hackingstr = { "Processing", "intializing.....", "intro: Aircrack-ng is an 802.11 WEP and WPA-PSK keys cracking program that can recover keys once enough data packets have "
			+ "been captured. It implements the standard FMS attack along with some optimizations like KoreK attacks, as well as the PTW attack, thus making the attack much faster compared to other WEP cracking tools.",
			"wfgz xhj compat-wireless 4.1", "qb8-1.jar.tz2", "airplay-mn-0-21-z", "airplay-mn-0 11", "tying PIN 72347913",
			"Sending EAPOL start request", "Receving identify request", "sending indentity response", "Sending WSC NAck", "Analyzing...", "mdk3 mano f-t",
			"airplay-0-0 a rbo", "aireplay -10-e 'ubnt", "Sending Authentication Request", "                                        ", "intializing...Please wait",
			"Analyzing...please wait", "if config wlam0 hw ether", "ifconfig wlan0 down", "ifconfig wlan0 up", "Congratulations! Hacked successfully!!" };

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hacking_layout);
		bindView();
		loadAd();
		tvhackinginprogress.setMovementMethod(new ScrollingMovementMethod());

		Bundle extras = getIntent().getExtras();
		// Field initializers have already run, so text1 starts as "Processing " and becomes, for
		// example, "Processing HomeNet" before it replaces entry 0.
		if (extras != null) {
			String value = extras.getString("wifiname");
			text1 += value;
			hackingstr[0] = text1;
		}

		doTimerTask();

	}

	private void loadAd() {
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		// Create ad request.
		AdRequest adRequest1 = new AdRequest.Builder().build();
		// Begin loading your interstitial.
		interstitial.loadAd(adRequest1);
		// Navigation continues from this close callback, so id must be set before
		// interstitial.show() is called.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				switch (id) {
				case 101:
					loadDisplayPassword();
					break;
				case 102:
					loadScanResultActivity();
					break;

				default:
					break;
				}
			}
		});

	}

	private void bindView() {
		tvhackinginprogress = (TextView) findViewById(R.id.tvhackinginprogress);
		Utils.setHeaderFont(this, R.id.tvHedarTitle);
		Utils.setFont(this, R.id.tvhackinginprogress);

	}

	/**
	 * Cancelling an already cancelled task or timer has no further effect, so both the final tick
	 * and a key press may call this.
	 */
	public void stopTask() {

		if (mTimerTask != null) {

			mTimerTask.cancel();
		}
		// Ends the Timer's thread too; no task is scheduled on it again.
		t.cancel();
	}

	Timer t = new Timer();

	/**
	 * With a 500 ms delay and a 1000 ms period, line k appears at 0.5 + k seconds. The 24 lines
	 * finish at 23.5 s, and the reveal runs on the tick at 24.5 s.
	 */
	public void doTimerTask() {
		nCounter = 0;
		mTimerTask = new TimerTask() {
			public void run() {

				if (nCounter < hackingstr.length) {

					// The first tick replaces whatever the TextView held rather than appending to
					// it, and restarts the accumulated text.
					if (nCounter == 0) {
						runOnUiThread(new Runnable() {
							public void run() {
								tvhackinginprogress.setText(hackingstr[0]);
							}
						});

						first = hackingstr[nCounter];

					} else {

						// Entries are joined with newlines, so the scrolling TextView grows
						// downward.
						first += "\n" + hackingstr[nCounter];

						runOnUiThread(new Runnable() {
							public void run() {
								tvhackinginprogress.setText(first);
							}
						});
					}
					nCounter++;

				}

				else {

					// All lines shown: stop and reveal a random password

					stopTask();
					// nextInt(7) yields 0 to 6, so the password is 5 to 11 characters long.
					int no = new Random().nextInt(7) + 5;
					// Must run before loadDisplayPassword, which reads the password field.
					getRandomString(no);
					runOnUiThread(new Runnable() {
						public void run() {
							id = 101;
							// If the interstitial has not finished loading, the password screen
							// opens at once without an ad.
							if (interstitial != null && interstitial.isLoaded()) {
								interstitial.show();
							} else {

								loadDisplayPassword();
							}
						}
					});

				}
			}
		};

		t.schedule(mTimerTask, 500, 1000);

	}

	/**
	 * Empty until getRandomString fills it at the end of the log.
	 */
	String password = "";

	private void loadDisplayPassword() {
		Intent i = new Intent(HackingActivity.this, Display_Password.class);
		i.putExtra("PASS", password);
		startActivity(i);

	}

	/**
	 * Prefix for the first log line; onCreate appends the network name to it.
	 */
	String text1 = "Processing ";
	String text2 = "intializing.....";
	String text3 = "intro: Aircrack-ng is an 802.11 WEP and WPA-PSK keys cracking program that can recover keys once enough data packets have been captured. It implements the standard FMS attack along with some optimizations like KoreK attacks, as well as the PTW attack, thus making the attack much faster compared to other WEP cracking tools.";
	String text4 = "intializing...Please wait";
	String text5 = "Analyzing...please wait";
	String text6 = "if config wlam0 hw ether";
	String text7 = "ifconfig wlan0 down";
	String text8 = "ifconfig wlan0 up";
	String text9 = "Congratulation!! Hack successfully!!";
	String text11 = "wfgz xhj compat-wireless 4.1";
	String text12 = "qb8-1.jar.tz2";
	String text13 = "airplay-mn-0-21-z";
	String text14 = "airplay-mn-0 11";
	String text15 = "tying PIN 72347913";
	String text16 = "Sending EAPOL start request";
	String text17 = "Receving identify request";
	String text18 = "Sending identity request";
	String text19 = "sending indentity response";
	String text20 = "Sending WSC NAck";
	String text21 = "Analyzing...";
	String text22 = "mdk3 mano f-t";
	String text23 = "airplay-0-0 a rbo";
	String text24 = "aireplay -10-e 'ubnt";
	String text25 = "Sending Authentication Request";

	/**
	 * Each character is drawn independently and uniformly from AllChar, so repeats can occur. The
	 * result is stored in the password field rather than returned.
	 */
	public void getRandomString(int sizeOfRandomString) {

		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sizeOfRandomString; ++i)
			sb.append(AllChar.charAt(random.nextInt(AllChar.length())));
		password = sb.toString();
	}

	/**
	 * Returning true consumes every key. Only Back acts: it stops the log and heads to the scan
	 * results, going through the ad first when it is loaded.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			id = 102;
			stopTask();

			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadScanResultActivity();

			}

		}
		return true;

	}

	/**
	 * finish() removes this activity from the back stack, so going back from the scan results
	 * skips it.
	 */
	private void loadScanResultActivity() {
		Intent i = new Intent(HackingActivity.this, ScanResultActivity.class);
		startActivity(i);
		finish();

	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {

		// Stops the timer after the default back handling has finished the activity.
		super.onBackPressed();
		stopTask();
	}
}
