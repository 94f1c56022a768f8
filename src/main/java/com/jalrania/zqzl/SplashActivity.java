/*
 * When the base splash screen finishes, this launches MainActivity on a white background and then
 * finishes itself.
 */
package com.jalrania.zqzl;

import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;

import com.changquxiaomi.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {
	@Override
	public void onSplashStop() { // Current view splash finished.
		// setClass makes the intent explicit, so it opens MainActivity whatever its action is.
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		// Finishing removes the splash screen, so the back key does not return to it.
		finish();
	}

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}
}
