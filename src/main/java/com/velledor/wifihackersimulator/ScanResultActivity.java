/*
 * Lists nearby Wi-Fi networks ordered by estimated distance and passes the chosen network name to
 * HackingActivity. onCreate binds the views, installs the click listener, loads a banner and an
 * interstitial ad, requests a scan and then reads the scan results at once in ScanResult.
 * ScanResult turns each result's signal level and frequency into a rounded distance, sorts the
 * distances and rebuilds the name order from them into Sortednames. Both the adapter and the click
 * listener index Sortednames by list position. A click stores the name, and either the closed
 * interstitial or its absence leads to loadHackingActivity, which also finishes this screen.
 */
package com.velledor.wifihackersimulator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velledor.wifihackersimulator.util.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ScanResultActivity extends Activity {

	// scan
	WifiManager wifiManager;
	/**
	 * Holds only the SSID of the scan entry currently being processed; each loop pass overwrites
	 * it.
	 */
	String Available_Networks = "";
	CustomAdapter adapter;
	ListView listView;
	List<ScanResult> results;

	ArrayList<String> Sortednames = new ArrayList<String>();
	/**
	 * unsortedlevel keeps the rounded distances in scan order, parallel to name, while level is
	 * sorted in place. Matching a sorted value back into unsortedlevel gives the index of its name.
	 */
	ArrayList<Float> unsortedlevel = new ArrayList<Float>();
	ArrayList<Integer> images = new ArrayList<Integer>();

	ArrayList<Float> level = new ArrayList<Float>();
	ArrayList<String> name = new ArrayList<String>();
	float lev;
	ArrayList<Float> sortedlevel = new ArrayList<Float>();
	float temp = 0f;

	// ad
	private InterstitialAd interstitial;
	/**
	 * Set by the click listener before the ad is shown, then read by loadHackingActivity, either
	 * at once or later from onAdClosed.
	 */
	private String selectedName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_wifi_list);
		bindView();
		listener();
		loadAd();
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// wifiManager must be assigned, and bindView must have set listView, before ScanResult
		// runs, because it uses both.
		wifiManager.startScan();
		ScanResult();

	}

	private void loadAd() {

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest1);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		// Closing the ad continues to the hacking screen, so a click reaches it whether or not an
		// ad was shown.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				loadHackingActivity();
			}
		});
	}

	private void bindView() {
		listView = (ListView) findViewById(R.id.listView1_wifi);
		Utils.setHeaderFont(this, R.id.tvHedarTitle);
	}

	private void listener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list shows the names sorted by distance
				selectedName = Sortednames.get(position);

				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					loadHackingActivity();
				}
			}
		});
	}

	private void loadHackingActivity() {
		Intent intent = new Intent(ScanResultActivity.this,
				HackingActivity.class);
		intent.putExtra("wifiname", selectedName);
		startActivity(intent);
		// Removes this list from the back stack, so leaving HackingActivity returns to the screen
		// that opened this one.
		finish();
	}

	public void ScanResult() {

		results = wifiManager.getScanResults();
		for (int i = 0; i < results.size(); i++) {

			Available_Networks = results.get(i).SSID;
			// Strips one pair of surrounding double quotes, so "\"Home\"" becomes Home; names
			// without quotes stay as they are.
			String pattern = "^\"(.*)\"$";
			Available_Networks = Available_Networks.replaceAll(pattern, "$1");

			// Rounds to two decimals so that equal distances compare equal later; for example,
			// 9.7812 becomes 9.78. The point is fixed, as parseFloat reads no decimal comma.
			lev = Float
					.parseFloat(new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format(
							calculateDistance(results.get(i).level,
									results.get(i).frequency)));

			name.add(Available_Networks);
			level.add(lev);
			unsortedlevel.add(lev);

		}

		

		// Ascending order puts the nearest network first in the list.
		Collections.sort(level);

		// collect names in order of increasing distance
		for (int i = 0; i < level.size(); i++) {

			for (int j = 0; j < unsortedlevel.size(); j++) {
				// Exact float comparison works here because both lists hold the same parsed
				// values. Equal values match their names once, at the first of them.
				if (Float.compare(level.get(i), unsortedlevel.get(j)) == 0
						&& (i == 0 || Float.compare(level.get(i), level.get(i - 1)) != 0)) {
					Sortednames.add(name.get(j));
				}

			}

			// Picks an icon by distance band: under 40 gives w5, up to 60 gives w4, under 100
			// gives w3, anything else gives w2; for example 45.3 gives w4.
			if (level.get(i) < 40.0f) {
				images.add(R.drawable.w5);
			} else if (level.get(i) <= 60.0f) {
				images.add(R.drawable.w4);
			} else if (level.get(i) < 100.0f) {
				images.add(R.drawable.w3);
			} else if (level.get(i) < 160.0f) {
				images.add(R.drawable.w2);
			} else {
				images.add(R.drawable.w2);
			}

		}

		listView.setAdapter(new CustomAdapter(this, Sortednames));
	}

	// free-space path loss estimate of the distance
	public double calculateDistance(double levelInDb, double freqInMHz) {
		// Computes 10^((27.55 - 20*log10(f) + |level|) / 20). For example, -60 dBm at 2412 MHz
		// gives (27.55 - 67.65 + 60) / 20 = 0.995, which is about 9.89. A weaker, more negative
		// level gives a larger distance.
		double exp = (27.55 - (20 * Math.log10(freqInMHz)) + Math
				.abs(levelInDb)) / 20.0;
		return Math.pow(10.0, exp);
	}

	/**
	 * Builds the rows of the list; only the name text is bound, and position is the index into
	 * Sortednames.
	 */
	public class CustomAdapter extends BaseAdapter {
		Context ctx;

		ArrayList<String> names;

		public CustomAdapter(Context mContext, ArrayList<String> sortednames) {
			this.ctx = mContext;
			this.names = sortednames;

		}

		@Override
		public int getCount() {
			// name and Sortednames end with the same count, because every scan entry is added once
			// to name and once to Sortednames, even when distances are equal.
			return name.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ViewHolder")
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflates a new row on every call rather than reusing convertView, which the
			// ViewHolder lint suppression permits.
			View row = inflater.inflate(R.layout.custom, null);

			TextView tvWifiName = (TextView) row.findViewById(R.id.tvWifiName);
			Utils.setFont(ctx, tvWifiName);
			tvWifiName.setText(Sortednames.get(position));

			return row;

		}

	}

}
