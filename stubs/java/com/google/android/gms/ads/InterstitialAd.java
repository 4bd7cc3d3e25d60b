// Stand-in for Google Mobile Ads' InterstitialAd: no ad network. It counts as loaded once loadAd
// was called, and show() puts up a plain dialog in place of the full-screen ad, after which it
// has to be loaded again.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public final class InterstitialAd {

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
		loaded = false;
		new AlertDialog.Builder(context).setMessage("広告").setPositiveButton("閉じる", null).show();
	}
}
