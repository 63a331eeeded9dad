// Stand-in for the ad service's full-screen ad, which is not rebuilt here: loadAd makes one ready,
// show puts up a plain dialog in its place and uses it up. Nothing is fetched.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {

	private final Context context;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		new AlertDialog.Builder(context).setMessage("Anzeige").show();
		loaded = false;
	}
}
