// Stand-in for the support library's share-intent builder under the shrunk name the app was
// built against: a(Activity) makes it, b sets the chooser title, a(CharSequence) the text,
// a(String) the MIME type, and c() sends the ACTION_SEND intent through a chooser.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public final class ad {

	public static final class a {

		private final Activity activity;
		private final Intent intent = new Intent(Intent.ACTION_SEND);
		private CharSequence title;

		private a(Activity activity) {
			this.activity = activity;
		}

		public static a a(Activity activity) {
			return new a(activity);
		}

		public a b(CharSequence title) {
			this.title = title;
			return this;
		}

		public a a(CharSequence text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public a a(String type) {
			intent.setType(type);
			return this;
		}

		public void c() {
			activity.startActivity(Intent.createChooser(intent, title));
		}
	}
}
