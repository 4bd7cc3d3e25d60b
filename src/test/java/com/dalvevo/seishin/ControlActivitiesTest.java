/*
 * Robolectric tests that drive the app's launcher activity through its title screen, age entry,
 * twenty questions, result, sharing links, ads, back key and lifecycle returns, and check what
 * each step shows or starts. Before every test the local settings server is pointed at the example
 * folder. Tests then create the activity from the manifest, run it to visible, and poll the main
 * looper until the title images and ad settings have arrived. Small helpers tap views and idle the
 * looper so posted work runs. Others read private fields by reflection, take started intents in
 * order, or read the latest alert dialog.
 */
package com.dalvevo.seishin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
// Robolectric's Conscrypt provider breaks the JDK's TLS, which the app's https reads go through.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ControlActivitiesTest {

	/**
	 * Replaced by each open(), so a test that launches twice, like the tablet one, goes on with
	 * the newest activity.
	 */
	private ActivityController<? extends Activity> controller;
	/**
	 * Every helper reads views from this instance, so open() or launch() must run before any of
	 * them.
	 */
	private ControlActivities activity;

	@Before
	public void serveSettings() throws Exception {
		// Resets the served folder each time, since one test switches it to an empty folder and
		// the server outlives a single test.
		AppsExampleServer.serve(AppsExampleServer.FILES);
	}

	/** Creates the app from the manifest's launcher intent; its title screen waits for the looper. */
	private void open() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the manifest's launcher entry; the cast below fails the test if
		// that class is not ControlActivities.
		Class<? extends Activity> launched = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		// Only create(): work begun in start or resume has not run yet, which the appnew test
		// relies on.
		controller = Robolectric.buildActivity(launched, launcher).create();
		activity = (ControlActivities) controller.get();
	}

	/** Starts the app as Android does and waits for the title screen and its ad settings. */
	private void launch() throws Exception {
		open();
		controller.start().postCreate(null).resume().visible();
		// adnum3 also turns non-null when the server has nothing, because then its fallback "0" is
		// set, so this wait ends in both cases.
		waitFor(() -> ((ImageView) activity.findViewById(R.id.logo)).getDrawable() != null && field("adnum3") != null);
	}

	/**
	 * A missing field name fails the test with an AssertionError instead of a checked exception.
	 */
	private Object field(String name) {
		try {
			java.lang.reflect.Field field = ControlActivities.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(activity);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs results that background reads have posted, so a condition already
			// met returns without any sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Real time, not looper time: after ten seconds of polling the test fails with "timed
			// out".
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Sleeping in real time lets background network threads move on between polls.
			Thread.sleep(20);
		}
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Runs whatever the click posted, so the caller can assert on the new screen at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void enterAge(String age) {
		((EditText) activity.findViewById(R.id.age)).setText(age);
		click(R.id.bar_kaishi);
	}

	/** From the title: start, the age, twenty answers with the given button, and the result. */
	private void playToResult(String age, int answer) throws Exception {
		click(R.id.bar_start);
		enterAge(age);
		// The round has twenty questions; the result button appears later than the last answer,
		// hence the wait.
		for (int i = 0; i < 20; i++) {
			click(answer);
		}
		waitFor(() -> activity.findViewById(R.id.kekka).getVisibility() == View.VISIBLE);
		click(R.id.kekka);
	}

	private Intent nextStarted() {
		// Each call removes the intent it returns, so repeated calls walk through started
		// activities in order, and give null once none are left.
		return shadowOf(activity).getNextStartedActivity();
	}

	private Intent sharedIntent() {
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// EXTRA_TITLE holds a CharSequence, so it is turned into a String before comparing.
		assertEquals(activity.getString(R.string.snstext), chooser.getStringExtra(Intent.EXTRA_TITLE).toString());
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		return sent;
	}

	private static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null when no dialog exists or the latest was dismissed, so tests can assert that
		// nothing is showing.
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	private static String dialogTitle() {
		// Assumes a dialog was shown; with none, this throws instead of giving null.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void launchShowsTheTitleScreen() throws Exception {
		// Set before launch so the activity's resources and screen size come from these
		// qualifiers.
		RuntimeEnvironment.setQualifiers("w480dp-h800dp-mdpi");
		launch();
		// 480 px wide against 320 dp at density 1: images are drawn 1.5 times their size.
		ImageView logo = (ImageView) activity.findViewById(R.id.logo);
		assertEquals(420, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
		ImageView human = (ImageView) activity.findViewById(R.id.human);
		assertEquals(180, ((BitmapDrawable) human.getDrawable()).getBitmap().getWidth());
		assertEquals(300, ((Button) activity.findViewById(R.id.bar_start)).getMinWidth());
		assertTrue(human.getAnimation() instanceof RotateAnimation);
		assertTrue(activity.findViewById(R.id.hart).getAnimation() instanceof RotateAnimation);

		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The fourth child of the content view holds the ad container, and the banner is that
		// container's first child.
		assertEquals(4, content.getChildCount());
		assertTrue(content.getChildAt(3).findViewById(R.id.ad) != null);
		assertTrue(((LinearLayout) activity.findViewById(R.id.ad)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void adSettingsAreReadFromTheServer() throws Exception {
		launch();
		// The settings arrive as strings, here as read from the served file.
		assertEquals("5", field("adnum1"));
		assertEquals("1", field("adnum2"));
		assertEquals("4", field("adnum3"));
	}

	@Test
	public void appnewShowsTheServedImageAndOpensTheServedUrl() throws Exception {
		open();
		// Tapped before the title screen has started the fetch: the fallback opens.
		activity.findViewById(R.id.appnew).performClick();
		assertEquals("http://apps.example", nextStarted().getDataString());
		launch();
		ImageView appnew = (ImageView) activity.findViewById(R.id.appnew);
		// The image and the URL arrive separately, so the test waits for both.
		waitFor(() -> appnew.getDrawable() != null && "http://apps.example/new/".equals(field("appnewurlstring")));
		assertEquals(160, ((BitmapDrawable) appnew.getDrawable()).getBitmap().getWidth());
		click(R.id.appnew);
		assertEquals("http://apps.example/new/", nextStarted().getDataString());
	}

	@Test
	public void withoutTheServerTheFallbacksHold() throws Exception {
		// An empty folder makes every request a 404, so each setting keeps its fallback.
		AppsExampleServer.serve(Files.createTempDirectory("empty"));
		launch();
		assertEquals("0", field("adnum1"));
		assertEquals("0", field("adnum2"));
		assertEquals("0", field("adnum3"));
		// A trip through the background and back must not lose the fallback URL.
		controller.pause().stop().restart().start().resume();
		click(R.id.appnew);
		assertEquals("http://apps.example", nextStarted().getDataString());
		activity.onBackPressed();
		// Without server settings, back shows no dialog and the activity finishes directly.
		assertNull(dialogMessage());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startOpensThePrologueAndResetsTheRound() throws Exception {
		launch();
		// Non-zero values prove that start resets both counters.
		activity.seishinAge = 50;
		activity.questionNum = 7;
		click(R.id.bar_start);
		assertTrue(activity.findViewById(R.id.age) instanceof EditText);
		assertEquals(0, activity.seishinAge);
		assertEquals(0, activity.questionNum);
		assertTrue(activity.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("firsttime", false));
	}

	@Test
	public void kaishiWithAnAgeShowsQuestionOne() throws Exception {
		launch();
		click(R.id.bar_start);
		enterAge("30");
		assertEquals(30, activity.age);
		// The label is the question number followed by 問.
		assertEquals("1問", text(R.id.text_qnum));
		assertEquals(activity.getString(R.string.question1), text(R.id.text_q));
		assertEquals(activity.getString(R.string.d1), text(R.id.text_answer_d));
	}

	@Test
	public void kaishiTurnsBackEmptyTooOldAndZeroAges() throws Exception {
		launch();
		click(R.id.bar_start);
		// Each rejected age shows its own dialog and keeps the age screen, so no question text
		// exists afterwards.
		enterAge("");
		assertEquals("年齢を入力してください。", dialogTitle());
		enterAge("128");
		assertTrue(dialogMessage().contains("ギネス"));
		enterAge("0");
		assertEquals("正確な年齢を入力してください。", dialogTitle());
		assertTrue(activity.findViewById(R.id.age) != null);
		assertNull(activity.findViewById(R.id.text_q));
	}

	@Test
	public void twentyAnswersAddTheirPointsAndLeadToThePreresult() throws Exception {
		launch();
		click(R.id.bar_start);
		enterAge("30");
		// One tap of bar2 adds 1 point; each bar4 tap adds 4, so 1 + 19 × 4 = 77.
		click(R.id.seishin_bar2);
		assertEquals(1, activity.seishinAge);
		assertEquals("2問", text(R.id.text_qnum));
		for (int i = 0; i < 19; i++) {
			click(R.id.seishin_bar4);
		}
		assertEquals(1 + 19 * 4, activity.seishinAge);
		View kekka = activity.findViewById(R.id.kekka);
		// Right after the twentieth answer the result button is still hidden; it turns visible
		// only after later looper work.
		assertEquals(View.INVISIBLE, kekka.getVisibility());
		waitFor(() -> kekka.getVisibility() == View.VISIBLE);
	}

	@Test
	public void resultShowsAgeDifferenceTypeAndComment() throws Exception {
		launch();
		// Twenty bar3 answers give 40; 40 − 30 = +10 is shown with a plus sign, 40 maps to tl31
		// and +10 falls in the 6 to 10 band, giving sc7.
		playToResult("30", R.id.seishin_bar3);
		assertEquals("40歳", text(R.id.text_seishinnage));
		assertEquals("+10歳", text(R.id.Text_sa));
		assertEquals(activity.getString(R.string.tl31), text(R.id.Text_typelevel));
		assertEquals(activity.getString(R.string.sc7), text(R.id.text_sacomment));
	}

	@Test
	public void resultClampsTheAgeToThreeAndSignsTheDifference() throws Exception {
		launch();
		// bar1 answers land at the floor of 3, so 3 − 30 shows as -27 and age 3 maps to tl0.
		playToResult("30", R.id.seishin_bar1);
		assertEquals("3歳", text(R.id.text_seishinnage));
		assertEquals("-27歳", text(R.id.Text_sa));
		assertEquals(activity.getString(R.string.tl0), text(R.id.Text_typelevel));
		// With a null view, gotitle goes back to the title so a second round can start.
		activity.gotitle(null);
		playToResult("3", R.id.seishin_bar1);
		// Age 3 against a result of 3 gives a difference of 0, shown with no sign.
		assertEquals("0歳", text(R.id.Text_sa));
	}

	/** Each row holds a value and the tag that computing from it must give. */
	private static void assertBands(int[][] rows, IntConsumer set, Runnable compute, IntSupplier tag) {
		for (int[] row : rows) {
			set.accept(row[0]);
			compute.run();
			assertEquals("value " + row[0], row[1], tag.getAsInt());
		}
	}

	@Test
	public void typeLevelBandsMeetAtTheirEdges() throws Exception {
		launch();
		// Rows sit on both sides of each edge: 3 gives 0, 4 to 6 give 1, 7 gives 2, 40 gives 31,
		// 41 gives 32, and 71 gives 41.
		int[][] ageToTag = {{3, 0}, {4, 1}, {6, 1}, {7, 2}, {14, 5}, {15, 6}, {40, 31}, {41, 32}, {50, 36},
				{51, 37}, {70, 40}, {71, 41}};
		assertBands(ageToTag, age -> activity.seishinAge = age, activity::computeTypeLevel, () -> activity.typeLevelTagNum);
	}

	@Test
	public void commentBandsMeetAtTheirEdges() throws Exception {
		launch();
		// Edges: -31 gives 0, -30 to -21 give 1, 0 gives 5, 1 to 5 give 6, 6 to 10 give 7, 11 to
		// 20 give 8 and 21 gives 9.
		int[][] differenceToTag = {{-31, 0}, {-30, 1}, {-21, 1}, {-20, 2}, {-11, 2}, {-10, 3}, {-6, 3}, {-5, 4},
				{-1, 4}, {0, 5}, {1, 6}, {5, 6}, {6, 7}, {10, 7}, {11, 8}, {20, 8}, {21, 9}};
		assertBands(differenceToTag, difference -> activity.sa_mainTagNum = difference, activity::computeSaComment,
				() -> activity.saCommentTagNum);
	}

	@Test
	public void tabletScreensGetLargerTexts() throws Exception {
		// 800 dp wide at density 1 counts as a tablet, and its texts are 30 px.
		RuntimeEnvironment.setQualifiers("w800dp-h1280dp-mdpi");
		launch();
		click(R.id.bar_start);
		assertEquals(30f, ((TextView) activity.findViewById(R.id.textView_pro)).getTextSize(), 0.01);
		enterAge("30");
		assertEquals(30f, ((TextView) activity.findViewById(R.id.text_q)).getTextSize(), 0.01);

		// 1080 px at 480 dpi is a phone.
		RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
		launch();
		click(R.id.bar_start);
		enterAge("30");
		// At xxhdpi, density 3, the tablet's 30 would be 90 px; the phone must not get that size.
		assertNotEquals(90f, ((TextView) activity.findViewById(R.id.text_q)).getTextSize(), 0.01);
	}

	@Test
	public void gotitleReturnsToTheTitleWithTheInterstitial() throws Exception {
		launch();
		playToResult("30", R.id.seishin_bar3);
		click(R.id.gotitle);
		assertTrue(activity.findViewById(R.id.bar_start) != null);
		// Leaving the result for the title shows the interstitial, whose dialog reads 広告.
		assertEquals("広告", dialogMessage());
	}

	@Test
	public void shareBtnSharesTheApp() throws Exception {
		launch();
		click(R.id.share_btn);
		// The shared text is the app text, a space, and the app URL.
		assertEquals(activity.getString(R.string.snstext) + " " + activity.getString(R.string.snsurl),
				sharedIntent().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareBtn2SharesTheResult() throws Exception {
		launch();
		playToResult("30", R.id.seishin_bar3);
		click(R.id.share_btn2);
		assertTrue(sharedIntent().getStringExtra(Intent.EXTRA_TEXT)
				.startsWith("私の精神年齢は40歳でした。" + activity.getString(R.string.tl31) + "だそうです。"));
	}

	@Test
	public void twitterUsesTheAppWhenInstalledElseTheWeb() throws Exception {
		launch();
		playToResult("30", R.id.seishin_bar3);
		click(R.id.twitter);
		// With no Twitter package installed, the web post page opens with the app URL.
		assertEquals("http://twitter.com/home?status=" + activity.getString(R.string.snsurl), nextStarted().getDataString());

		PackageInfo twitter = new PackageInfo();
		twitter.packageName = "com.twitter.android";
		twitter.applicationInfo = new android.content.pm.ApplicationInfo();
		twitter.applicationInfo.packageName = twitter.packageName;
		twitter.applicationInfo.processName = twitter.packageName;
		shadowOf(activity.getPackageManager()).installPackage(twitter);
		click(R.id.twitter);
		assertTrue(nextStarted().getDataString().startsWith("twitter://post?message=私の精神年齢は40歳でした。"));
	}

	@Test
	public void app0OpensTheStorePage() throws Exception {
		launch();
		click(R.id.app0);
		// The store page is opened for the app's own package name.
		assertEquals("market://details?id=com.dalvevo.seishin", nextStarted().getDataString());
	}

	@Test
	public void backKeyOpensTheExitDialogThatLeavesTheApp() throws Exception {
		launch();
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog's positive button is the one that finishes the activity.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void returnFromBackgroundShowsTheInterstitialUnlessSkippedOnce() throws Exception {
		launch();
		// A value of 1 suppresses only the next return ad; the second round trip shows it.
		activity.skipRestartAd = 1;
		controller.pause().stop().restart().start().resume();
		assertNull(dialogMessage());
		controller.pause().stop().restart().start().resume();
		assertEquals("広告", dialogMessage());
	}

	@Test
	public void touchClosesTheKeyboard() throws Exception {
		launch();
		click(R.id.bar_start);
		EditText age = (EditText) activity.findViewById(R.id.age);
		assertTrue(age.requestFocus());
		shadowOf(activity).setCurrentFocus(age); // Robolectric keeps the activity's focus apart
		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(age, 0);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		long now = SystemClock.uptimeMillis();
		// A touch down anywhere on the activity must hide the keyboard.
		activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void testclosetMasksTheMainLayoutAndAnimetopReturnsToTheTitle() throws Exception {
		launch();
		// A null view is accepted; the mask becomes the last content child with LinearLayout
		// parameters, and the title button is gone until animetop brings the title back.
		activity.testcloset(null);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		View mask = activity.findViewById(R.id.mask);
		assertTrue(content.getChildAt(content.getChildCount() - 1).findViewById(R.id.mask) == mask);
		assertTrue(mask.getLayoutParams() instanceof LinearLayout.LayoutParams);
		assertNull(activity.findViewById(R.id.bar_start));
		activity.animetop(null);
		assertTrue(activity.findViewById(R.id.bar_start) != null);
	}
}
