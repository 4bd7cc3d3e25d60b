// Stand-in for the AID ad SDK's AdController: no ads are preloaded or shown. Its exit dialog is a
// plain one whose button ends the activity, as the app leaves on the back key through it.
package jp.live_aid.aid;

import android.app.Activity;
import android.app.AlertDialog;

public class AdController {

	public enum DialogType { ON_EXIT }

	private final Activity activity;

	public AdController(String mediaCode, Activity activity) {
		this.activity = activity;
	}

	public void startPreloading() {
	}

	public void stopPreloading() {
	}

	public void showDialog(DialogType type) {
		new AlertDialog.Builder(activity)
				.setMessage("アプリを終了しますか？")
				.setPositiveButton("終了", (dialog, which) -> activity.finish())
				.setNegativeButton("キャンセル", null)
				.show();
	}
}
