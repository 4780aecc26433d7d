/*
 * Shows a password string received under the "PASS" extra and lets the user copy it to the
 * clipboard or close the screen. onCreate sets up the layout, fonts and both buttons, then reads
 * the extra into the Password field, which onClick reuses for the copy.
 */
package com.velledor.wifihackersimulator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velledor.wifihackersimulator.util.Utils;

public class Display_Password extends Activity implements View.OnClickListener {
	private TextView tvWifiPas;
	/**
	 * Set once in onCreate from the intent; the copy button uses this value, not the TextView
	 * contents.
	 */
	private String Password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.display_wifi_pass);

		bindView();
		listener();

		Intent i = getIntent();
		Password = i.getStringExtra("PASS");
		tvWifiPas.setText(Password);

	}

	private void bindView() {
		tvWifiPas = (TextView) findViewById(R.id.tvWifiPass);
		Utils.setHeaderFont(this, R.id.tvHedarTitle);
		Utils.setFont(this, R.id.tvWifeName);
		Utils.setFont(this, R.id.tvWifiPass);
		Utils.setFont(this, R.id.btnCopy);
		Utils.setFont(this, R.id.btnCancle);
	}

	private void listener() {
		findViewById(R.id.btnCopy).setOnClickListener(this);
		findViewById(R.id.btnCancle).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCopy:

			// Below Honeycomb the legacy text clipboard is set first, and execution then continues
			// into the ClipData copy for every API level.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(Password);
			}

			Toast.makeText(getApplicationContext(), R.string.pswdcopied, Toast.LENGTH_SHORT).show();
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = android.content.ClipData.newPlainText("WiFi Password Hacker", Password);
			clipboard.setPrimaryClip(clip);
			break;

		// finish() pops this screen off the back stack, returning to the activity that started it.
		case R.id.btnCancle:
			finish();
		}

	}

}
