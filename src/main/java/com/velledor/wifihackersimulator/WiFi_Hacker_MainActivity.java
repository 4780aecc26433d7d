/*
 * Serves as the opening screen: it turns Wi-Fi on if it is off, applies the fonts, loads a banner
 * and an interstitial ad, and sends the hack button to ScanResultActivity. When the interstitial
 * is loaded it is shown first. The clicked view's id is stored in id so that onAdClosed can
 * continue the same action afterwards. Pressing back opens a confirmation dialog instead of
 * leaving directly.
 */
package com.velledor.wifihackersimulator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velledor.wifihackersimulator.util.Utils;

public class WiFi_Hacker_MainActivity extends Activity implements
		View.OnClickListener {
	// wifi
	WifiManager wifiManger;
	String packageName;
	int BackPressed = 0;

	// ad
	private InterstitialAd interstitial;
	/**
	 * Remembers which view was clicked, so the ad listener knows what to do once the ad closes.
	 */
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifipass_hack_main_layout);
		packageName = getApplicationContext().getPackageName();
		wifiManger = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Turning Wi-Fi on here lets the scan in ScanResultActivity find networks.
		if (!wifiManger.isWifiEnabled()) {
			wifiManger.setWifiEnabled(true);
		}

		bindView();
		listener();
		loadAd();
	}

	private void loadAd() {

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest1);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {

			// continue with the action that was clicked before the ad
			public void onAdClosed() {
				// Only llHackPass is handled; after the ad closes, any other stored id does
				// nothing.
				switch (id) {
				case R.id.llHackPass:
					loadHackPass();
					break;

				}

			}
		});
	}

	private void bindView() {
		Utils.setHeaderFont(this, R.id.tvHedarTitle);
		Utils.setFont(this, R.id.tvHackPrees);

	}

	private void listener() {
		findViewById(R.id.llHackPass).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llHackPass:
			id = R.id.llHackPass;
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadHackPass();
			}
			break;

		default:
			break;
		}
	}

	private void loadHackPass() {
		Intent intent = new Intent(WiFi_Hacker_MainActivity.this,
				ScanResultActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed is never called, so only the dialog's Yes button ends this activity.
		exitAppDialog();

	}

	private void exitAppDialog() {

		final Dialog exitDialog = new Dialog(WiFi_Hacker_MainActivity.this,
				R.style.dialog);
		// requestFeature must come before setContentView, otherwise Android throws an exception.
		exitDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		exitDialog.setContentView(R.layout.exits_confirm_dailog);
		exitDialog.show();

		TextView tvHeder, tvMessage;
		Button btnYes, btnNo;
		tvHeder = (TextView) exitDialog.findViewById(R.id.tvTitle);
		tvMessage = (TextView) exitDialog.findViewById(R.id.tvMessage);
		btnYes = (Button) exitDialog.findViewById(R.id.btnYes);
		btnNo = (Button) exitDialog.findViewById(R.id.btnNo);

		Utils.setFont(this, tvHeder);
		Utils.setFont(this, tvMessage);
		Utils.setFont(this, btnYes);
		Utils.setFont(this, btnNo);

		 

		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 
				// Finishes the activity and also dismisses the dialog, so the dialog is not left
				// attached to a finishing window.
				finish();
				exitDialog.dismiss();

			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDialog.dismiss();

			}
		});

	}

}
