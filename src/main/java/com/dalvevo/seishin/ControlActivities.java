/*
 * Runs a twenty-question quiz inside one activity by swapping full-screen layouts (top, prologue,
 * question, preresult, result) in and out of the content area, held in currentView. After each
 * swap, bringOverlaysToFront raises the itembox and ad layers back over the new screen. Each
 * answer button adds points read from string resources to seishinAge. After question 20 the result
 * screen compares that score with the entered age and picks type and comment strings by range.
 * Worker threads download two XML files that set adnum1, adnum2, adnum3 and appnewurlstring; these
 * later decide what happens on back press, on return to the activity and on return to the title.
 * readDisplayMetrics fills the screen fields that the sizing methods multiply image sizes by.
 */
package com.dalvevo.seishin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ShareCompat;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import jp.live_aid.aid.AdController;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressLint("InflateParams")
public class ControlActivities extends Activity implements View.OnClickListener {
	private TextView textView1;
	/**
	 * Running quiz score: the answer handlers add to it, resetState sets it to 0, and showResult
	 * raises it to at least 3 before it is shown.
	 */
	int seishinAge;
	/**
	 * Age typed on the prologue screen; kaishi starts the quiz only for values from 1 to 127.
	 */
	int age;
	private TextView textView2;
	/**
	 * Suffix of the "tl" string resource chosen by computeTypeLevel, from 0 to 41; the result
	 * screen and both score-sharing methods read it.
	 */
	int typeLevelTagNum;
	int sa_mainTagNum; // 精神年齢と実年齢の差
	int saCommentTagNum; // 差コメントの番号
	/**
	 * Created once in onCreate; onResume starts its preloading and onPause stops it.
	 */
	AdController adController;
	private InterstitialAd interstitialAd;
	/**
	 * Read from preferences in onCreate; start sets it to true and saves it.
	 */
	boolean isFirstTime;
	/**
	 * Every screen change removes this view from its parent, inflates the next layout into it and
	 * adds it again with addContentView.
	 */
	private View currentView; // 表示されているレイアウト
	/**
	 * Question being shown, from 1 to 20 during the quiz; it forms the names of the question,
	 * answer and point resources, and nextQuestion treats 20 as the last.
	 */
	int questionNum;
	private String share_url;
	/**
	 * Set by twitter once the app is found in the installed list; nothing in this class sets it
	 * back to false.
	 */
	boolean twitterinstalled;
	private final String MY_AD_UNIT_ID_BANNER = "YOUR_BANNER_AD_UNIT_ID";
	private final String MY_AD_UNIT_ID_INTERSTITIAL = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private final String appID = "YOUR_AID_MEDIA_CODE";
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Set from the text of the "clear" element by the worker thread in onClick, and read by
	 * showAdForAdNum1. It stays null until that thread stores a value and becomes "0" if the
	 * download or parse fails.
	 */
	private String adnum1;
	/**
	 * Set from the "back" element and read by onBackPressed; null or "0" leaves back press to the
	 * default behaviour.
	 */
	private String adnum2;
	/**
	 * Set from the "foreground" element and read by onRestart.
	 */
	private String adnum3;
	private String appnewurlstring = "http://apps.example"; // 設定ファイルを読む前に押されたときもこれを開く
	/**
	 * Set to 1 by fetchAppNewUrl's parser on an appnewurl start tag, so the next text event is
	 * stored as the URL.
	 */
	int appnewtag;
	int skipRestartAd; // 1なら復帰時の広告処理を一度飛ばす
	/**
	 * Parser flags for onClick: each recognised start tag sets one of the three and clears the
	 * other two, and the text handler clears a flag once it has stored that text.
	 */
	int parseClearTag;
	int parseBackTag;
	int parseForegroundTag;
	private ImageView appnewimage;
	/**
	 * Bitmap downloaded by loadAppNewImage's worker thread and read by the runnable it posts to
	 * the UI thread; it is null if decoding or the download fails.
	 */
	private Bitmap bmp;
	/**
	 * itemboxView is one of the two overlay layers added in onCreate; maskView holds the mask
	 * layer added by testcloset.
	 */
	private View maskView, itemboxView;
	private View adLayerView;
	private AdView bannerAd;
	private TextView textnum;
	private TextView text_q;
	private TextView text_answer_a;
	private TextView text_answer_b;
	private TextView text_answer_c;
	private TextView text_answer_d;
	/**
	 * Screen values written only by readDisplayMetrics: gamenwidth and gamenheight are pixel
	 * sizes, gamendpi is densityDpi, and gamenbairitu is the factor every bitmap width and height
	 * is multiplied by.
	 */
	float gamenwidth;
	float gamenwidthhikaku;
	float gamenheight;
	float gamenamari;
	float gamendpi;
	float gamenbairitu;
	float img_width;
	float img_height;
	float img_scaledwidth;
	float img_scaledheight;
	float mejirouhga;
	float mejirouhgaratio;


	/**
	 * Sizes the question screen: the four answer buttons get the seishin_bar drawable's size times
	 * gamenbairitu, and the question box gets 80% of the screen width and 30% of its height.
	 * Example: on a 720 x 1280 screen the box is 576 x 384.
	 */
	public void layoutQuestion() {

		Button button5 = (Button)findViewById(R.id.seishin_bar4);
		Button button4 = (Button)findViewById(R.id.seishin_bar3);
		Button button3 = (Button)findViewById(R.id.seishin_bar2);
		Button button2 = (Button)findViewById(R.id.seishin_bar1);

		// The bitmap is decoded only to read its pixel size; the same scaled size is applied to
		// all four buttons.
		Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.seishin_bar);
		img_width = image.getWidth();
		img_height = image.getHeight();
		img_scaledwidth=img_width *gamenbairitu;
		img_scaledheight=img_height*gamenbairitu;


		button5.setWidth((int) img_scaledwidth);
		button5.setHeight((int) img_scaledheight);
		button4.setWidth((int) img_scaledwidth);
		button4.setHeight((int) img_scaledheight);
		button3.setWidth((int) img_scaledwidth);
		button3.setHeight((int) img_scaledheight);
		button2.setWidth((int) img_scaledwidth);
		button2.setHeight((int) img_scaledheight);

		TextView text_q = (TextView)findViewById(R.id.text_q);
		int text_qwidth=(int)(gamenwidth*0.8);
		int text_qheight=(int)(gamenheight*0.3);
		text_q.setWidth(text_qwidth);
		text_q.setHeight(text_qheight);
		// The large-text branch needs a width of at least 800 px and densityDpi of at most 320.
		// Example: 800 px at 213 dpi takes it, and 1080 px at 480 dpi does not; the other layout
		// methods use the same test.
		if(gamenwidth>799&&gamendpi<321){//テキストサイズの変更
			Log.v("gamen", "gamentablet");
			text_q.setTextSize(30);
			TextView text_qnum = (TextView)findViewById(R.id.text_qnum);
			text_qnum.setTextSize(35);
			TextView text_answer_a = (TextView)findViewById(R.id.text_answer_a);
			text_answer_a.setTextSize(27);
			TextView text_answer_b = (TextView)findViewById(R.id.text_answer_b);
			text_answer_b.setTextSize(27);
			TextView text_answer_c = (TextView)findViewById(R.id.text_answer_c);
			text_answer_c.setTextSize(27);
			TextView text_answer_d = (TextView)findViewById(R.id.text_answer_d);
			text_answer_d.setTextSize(27);

		}

	}

	//トップ画面に戻る
	public void animetop(View v){
		// Called with null by AutoTopTask; unlike gotitle it does not run showAdForAdNum1.
		ViewGroup parent = (ViewGroup)currentView.getParent();
		parent.removeView(currentView); // 現在表示されているレイアウトを破棄する
		currentView = getLayoutInflater().inflate(R.layout.top, null); // top.xmlを表示する
		addContentView(currentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		bringOverlaysToFront();

		// Runs after the top layout is attached, because loadTitleImages looks up the logo, human
		// and start-button views by id in the window.
		loadTitleImages();

	}

	//マーケットのアプリページを開く
	public void app0(View v){
		// Kept in share_url, the same field that twitter uses for its share link.
		share_url = "market://details?id=com.dalvevo.seishin";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(share_url));
		startActivity(intent);

	}

	/**
	 * Opens whatever appnewurlstring holds now: the initial value until fetchAppNewUrl's thread
	 * replaces it with the downloaded text, or the reset value after a failed download.
	 */
	public void appnew(View v){
		Log.v("appnew","appnew");
		Log.v("appnewurlstring","appnewurlstring="+appnewurlstring);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(appnewurlstring));
		startActivity(intent);
	}

	/**
	 * Widens the result comment to 80% of the screen width and enlarges the result texts on large,
	 * low-density screens; kekka calls it after showResult, once the result layout is in the
	 * window.
	 */
	public void layoutResult() {

		TextView text_sacomment = (TextView) findViewById(R.id.text_sacomment);//ｓａコメント基本設定
		int text_sacomment_width = (int) (gamenwidth * 0.8);
		text_sacomment.setWidth(text_sacomment_width);

		if (gamenwidth > 799 && gamendpi < 321) {//テキストサイズの変更
			Log.v("gamen", "gamentablet");
			TextView TextView_kekka1 = (TextView) findViewById(R.id.TextView_kekka1);
			TextView_kekka1.setTextSize(24);
			TextView text_seishinnage = (TextView) findViewById(R.id.text_seishinnage);
			text_seishinnage.setTextSize(60);
			TextView text_typelevel = (TextView) findViewById(R.id.Text_typelevel);
			text_typelevel.setTextSize(30);
			TextView TextView_kekka2 = (TextView) findViewById(R.id.TextView_kekka2);
			TextView_kekka2.setTextSize(24);
			TextView TextView_kekka3 = (TextView) findViewById(R.id.TextView_kekka3);
			TextView_kekka3.setTextSize(24);
			TextView text_sa = (TextView) findViewById(R.id.Text_sa);
			text_sa.setTextSize(30);
			TextView TextView_kekka04 = (TextView) findViewById(R.id.TextView_kekka4);
			TextView_kekka04.setTextSize(24);
			text_sacomment.setTextSize(30);
		}

	}


	/**
	 * Builds resource names from questionNum: for question 7 it reads the strings question7, a7,
	 * b7, c7 and d7. getIdentifier returns 0 for a missing name, and getString(0) then throws
	 * Resources.NotFoundException.
	 */
	public void showQuestion(){ //問題表示

		textnum = (TextView)findViewById(R.id.text_qnum);
		String qnum = String.valueOf(questionNum);
		// Shows the number followed by 問, such as "7問".
		textnum.setText(qnum + "問");
		text_q = (TextView)findViewById(R.id.text_q);
		Resources r = getResources();
		String t=  "question" + qnum;
		int resid = getResources().getIdentifier(t, "string", getPackageName());
		String text = r.getString(resid);
		text_q.setText(text);

		text_answer_a = (TextView)findViewById(R.id.text_answer_a);
		String t_a=  "a" + qnum;
		int resid_a = getResources().getIdentifier(t_a, "string", getPackageName());
		String text_a = r.getString(resid_a);
		text_answer_a.setText(text_a);

		text_answer_b = (TextView)findViewById(R.id.text_answer_b);
		String t_b=  "b" + qnum;
		int resid_b = getResources().getIdentifier(t_b, "string", getPackageName());
		String text_b = r.getString(resid_b);
		text_answer_b.setText(text_b);

		text_answer_c = (TextView)findViewById(R.id.text_answer_c);
		String t_c=  "c" + qnum;
		int resid_c = getResources().getIdentifier(t_c, "string", getPackageName());
		String text_c = r.getString(resid_c);
		text_answer_c.setText(text_c);

		text_answer_d = (TextView)findViewById(R.id.text_answer_d);
		String t_d=  "d" + qnum;
		int resid_d = getResources().getIdentifier(t_d, "string", getPackageName());
		String text_d = r.getString(resid_d);
		text_answer_d.setText(text_d);
	}



	/**
	 * The answer handlers call this after adding points for the current question. Below 20 it
	 * moves on to the next question; at 20 it shows the preresult screen, so exactly twenty
	 * answers are counted.
	 */
	public void nextQuestion(){ //問題進める

		if(questionNum==20)
		{//最後ならば結果ボタン点灯
			ViewGroup parent = (ViewGroup)currentView.getParent();
			parent.removeView(currentView); // 現在表示されているレイアウトを破棄する
			currentView = getLayoutInflater().inflate(R.layout.preresult, null); // preresult.xmlを表示する
			Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
			currentView.setAnimation(anim);

			addContentView(currentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			bringOverlaysToFront();
			clearResultTexts();
			layoutResultButton();

			// The result button is set to visible by ShowResultButtonTask one second after this
			// call.
			scheduleResultButton();
		}
		else{
			questionNum++;
			showQuestion();
		}
	}

	/**
	 * Each call starts a new Timer whose task runs once after 1000 ms.
	 */
	public void scheduleResultButton(){ //一秒後に結果ボタンを表示するように設定
		new Timer().schedule(new ShowResultButtonTask(), 1000);
	}

	/**
	 * The Handler is created as the task is constructed, on the thread that calls
	 * scheduleResultButton (the main thread here), so posted work runs there while run itself
	 * executes on the Timer thread.
	 */
	class ShowResultButtonTask extends TimerTask {

		Handler handler = new Handler();

		public void run() {
			//UIスレッドで実行する
			handler.post(new Runnable() {
				public void run() {
					// findViewById is resolved when the runnable runs, so it finds the kekka
					// button of whatever screen is showing one second later.
					findViewById(R.id.kekka).setVisibility(View.VISIBLE);

				}
			});
		}
	}

	/**
	 * Same pattern as ShowResultButtonTask: the Handler binds to the thread that builds the task,
	 * and the Timer thread posts animetop back to it.
	 */
	class AutoTopTask extends TimerTask {

		Handler handler = new Handler();

		public void run() {
			//UIスレッドで実行する
			handler.post(new Runnable() {
				public void run() {
					animetop(null);
				}
			});
		}
	}

	/**
	 * Raises seishinAge to at least 3 first, so the clamped value is used in the difference and
	 * type shown here and in later shares. Example: seishinAge 25 and age 30 give a difference of
	 * -5, shown as "-5歳", with type string tl16 and comment string sc4.
	 */
	public void showResult(){
		clampAge();

		String sk = String.valueOf(seishinAge);
		TextView text_seishinage = (TextView)findViewById(R.id.text_seishinnage);//精神年齢表示
		text_seishinage.setText(sk + "歳");
		Log.v("seishinage","seishinage"+seishinAge);
		sa_mainTagNum=seishinAge-age;
		String s = String.valueOf(sa_mainTagNum);
		TextView textsa = (TextView)findViewById(R.id.Text_sa);//差表示
		// Only positive differences get an explicit "+"; negative values already carry "-" from
		// String.valueOf, and zero is shown as "0歳".
		if(sa_mainTagNum>0){
			Log.v("+","+");
			textsa.setText("+" + s +"歳");
		}
		else{
			Log.v("-","-");
			textsa.setText(s +"歳");
		}

		Log.v("seishinage","sa"+sa_mainTagNum);

		Resources r = getResources();

		computeTypeLevel();//タイプ算出
		TextView text_typelevel =(TextView)findViewById(R.id.Text_typelevel);
		// computeTypeLevel has to run first, because the resource name is built from the
		// typeLevelTagNum it sets.
		String tlavel = "tl" + typeLevelTagNum;
		int tllevelresid = getResources().getIdentifier(tlavel, "string", getPackageName());
		String typeLeveltext = r.getString(tllevelresid);
		text_typelevel.setText(typeLeveltext);

		computeSaComment();//精神コメント

		TextView text_sacomment= (TextView)findViewById(R.id.text_sacomment);
		// The comment resource is sc0 to sc9, chosen by computeSaComment from sa_mainTagNum.
		String s2=  "sc" + saCommentTagNum;
		int resid2 = getResources().getIdentifier(s2, "string", getPackageName());
		String text2 = r.getString(resid2);
		text_sacomment.setText(text2);

	}


	/**
	 * Sets a floor of 3 and no ceiling; a score of 1 becomes 3, and 90 stays 90.
	 */
	public void clampAge(){
		if(seishinAge <3){
			seishinAge = 3;
		}
	}


	//タイトル画面に戻る*****************************************************************************************************************
	public void gotitle(View v){
		ViewGroup parent = (ViewGroup)currentView.getParent();
		parent.removeView(currentView); // 現在表示されているレイアウトを破棄する
		currentView = getLayoutInflater().inflate(R.layout.top, null); // top.xmlを表示する
		addContentView(currentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		loadTitleImages();
		bringOverlaysToFront();

		showAdForAdNum1();

	}


	//精神年齢からタイプを決定
	public void computeTypeLevel(){
		if (seishinAge <=3) {
			Log.v("typeLevel", "タイプ0");
			typeLevelTagNum = 0;
		}
		else if (seishinAge >=4&&seishinAge <=6) {
			Log.v("typeLevel", "タイプ1");
			typeLevelTagNum = 1;
		}
		else if (seishinAge >=7&&seishinAge <=8) {
			Log.v("typeLevel", "タイプ2");
			typeLevelTagNum = 2;
		}
		else if (seishinAge >=9&&seishinAge <=10) {
			Log.v("typeLevel", "タイプ3");
			typeLevelTagNum = 3;
		}
		else if (seishinAge >=11&&seishinAge <=12) {
			Log.v("typeLevel", "タイプ4");
			typeLevelTagNum = 4;
		}
		else if (seishinAge >=13&&seishinAge <=14) {
			Log.v("typeLevel", "タイプ5");
			typeLevelTagNum = 5;
		}
		else if (seishinAge ==15) {
			Log.v("typeLevel", "タイプ6");
			typeLevelTagNum = 6;
		}
		else if (seishinAge ==16) {
			Log.v("typeLevel", "タイ7");
			typeLevelTagNum = 7;
		}
		else if (seishinAge ==17) {
			Log.v("typeLevel", "タイプ8");
			typeLevelTagNum = 8;
		}
		else if (seishinAge ==18) {
			Log.v("typeLevel", "タイプ9");
			typeLevelTagNum = 9;
		}
		else if (seishinAge ==19) {
			Log.v("typeLevel", "タイプ10");
			typeLevelTagNum = 10;
		}
		else if (seishinAge ==20) {
			Log.v("typeLevel", "タイプ11");
			typeLevelTagNum = 11;
		}
		else if (seishinAge ==21) {
			Log.v("typeLevel", "タイプ12");
			typeLevelTagNum = 12;
		}
		else if (seishinAge ==22) {
			Log.v("typeLevel", "タイプ13");
			typeLevelTagNum = 13;
		}
		else if (seishinAge ==23) {
			Log.v("typeLevel", "タイプ14");
			typeLevelTagNum = 14;
		}
		else if (seishinAge ==24) {
			Log.v("typeLevel", "タイプ15");
			typeLevelTagNum = 15;
		}
		else if (seishinAge ==25) {
			Log.v("typeLevel", "タイプ16");
			typeLevelTagNum = 16;
		}
		else if (seishinAge ==26) {
			Log.v("typeLevel", "タイプ17");
			typeLevelTagNum = 17;
		}
		else if (seishinAge ==27) {
			Log.v("typeLevel", "タイプ18");
			typeLevelTagNum = 18;
		}
		else if (seishinAge ==28) {
			Log.v("typeLevel", "タイプ19");
			typeLevelTagNum = 19;
		}
		else if (seishinAge ==29) {
			Log.v("typeLevel", "タイプ20");
			typeLevelTagNum = 20;
		}
		else if (seishinAge ==30) {
			Log.v("typeLevel", "タイプ21");
			typeLevelTagNum = 21;
		}
		else if (seishinAge ==31) {
			Log.v("typeLevel", "タイプ22");
			typeLevelTagNum = 22;
		}
		else if (seishinAge ==32) {
			Log.v("typeLevel", "タイプ23");
			typeLevelTagNum = 23;
		}
		else if (seishinAge ==33) {
			Log.v("typeLevel", "タイプ24");
			typeLevelTagNum = 24;
		}
		else if (seishinAge ==34) {
			Log.v("typeLevel", "タイプ25");
			typeLevelTagNum = 25;
		}
		else if (seishinAge ==35) {
			Log.v("typeLevel", "タイプ26");
			typeLevelTagNum = 26;
		}
		else if (seishinAge ==36) {
			Log.v("typeLevel", "タイプ27");
			typeLevelTagNum = 27;
		}
		else if (seishinAge ==37) {
			Log.v("typeLevel", "タイプ28");
			typeLevelTagNum = 28;
		}
		else if (seishinAge ==38) {
			Log.v("typeLevel", "タイプ29");
			typeLevelTagNum = 29;
		}
		else if (seishinAge ==39) {
			Log.v("typeLevel", "タイプ30");
			typeLevelTagNum = 30;
		}
		else if (seishinAge ==40) {
			Log.v("typeLevel", "タイプ31");
			typeLevelTagNum = 31;
		}
		else if (seishinAge >=41&&seishinAge <=42) {
			Log.v("typeLevel", "タイプ32");
			typeLevelTagNum = 32;
		}
		else if (seishinAge >=43&&seishinAge <=44) {
			Log.v("typeLevel", "タイプ33");
			typeLevelTagNum = 33;
		}
		else if (seishinAge >=45&&seishinAge <=46) {
			Log.v("typeLevel", "タイプ34");
			typeLevelTagNum = 34;
		}
		else if (seishinAge >=47&&seishinAge <=48) {
			Log.v("typeLevel", "タイプ35");
			typeLevelTagNum = 35;
		}
		else if (seishinAge >=49&&seishinAge <=50) {
			Log.v("typeLevel", "タイプ36");
			typeLevelTagNum = 36;
		}
		else if (seishinAge >=51&&seishinAge <=55) {
			Log.v("typeLevel", "タイプ37");
			typeLevelTagNum = 37;
		}
		else if (seishinAge >=56&&seishinAge <=60) {
			Log.v("typeLevel", "タイプ38");
			typeLevelTagNum = 38;
		}
		else if (seishinAge >=61&&seishinAge <=65) {
			Log.v("typeLevel", "タイプ39");
			typeLevelTagNum = 39;
		}
		else if (seishinAge >=66&&seishinAge <=70) {
			Log.v("typeLevel", "タイプ40");
			typeLevelTagNum = 40;
		}
		else if (seishinAge >=71) {
			Log.v("typeLevel", "タイプ41");
			typeLevelTagNum = 41;
		}
		else{
			Log.v("typeLevel", "エラー");
		}
	}

	//精神コメントの決定
	public void computeSaComment(){
		if (sa_mainTagNum <=-31) {
			Log.v("saComment", "タイプ0");
			saCommentTagNum = 0;
		}
		else if (sa_mainTagNum >=-30&&sa_mainTagNum <=-21) {
			Log.v("saComment", "タイプ1");
			saCommentTagNum = 1;
		}
		else if (sa_mainTagNum >=-20&&sa_mainTagNum <=-11) {
			Log.v("saComment", "タイプ2");
			saCommentTagNum = 2;
		}
		else if (sa_mainTagNum >=-10&&sa_mainTagNum <=-6) {
			Log.v("saComment", "タイプ3");
			saCommentTagNum = 3;
		}
		else if (sa_mainTagNum >=-5&&sa_mainTagNum <=-1) {
			Log.v("saComment", "タイプ4");
			saCommentTagNum = 4;
		}
		else if (sa_mainTagNum == 0) {
			Log.v("saComment", "タイプ5");
			saCommentTagNum = 5;
		}
		else if (sa_mainTagNum >=1&&sa_mainTagNum <=5) {
			Log.v("saComment", "タイプ6");
			saCommentTagNum = 6;
		}
		else if (sa_mainTagNum >=6&&sa_mainTagNum <=10) {
			Log.v("saComment", "タイプ7");
			saCommentTagNum = 7;
		}
		else if (sa_mainTagNum >=11&&sa_mainTagNum <=20) {
			Log.v("saComment", "タイプ8");
			saCommentTagNum = 8;
		}
		else if (sa_mainTagNum >=21) {
			Log.v("saComment", "タイプ9");
			saCommentTagNum = 9;
		}
	}

	//画面サイズ読み取り
	public void readDisplayMetrics(){

		// Reads the default display's metrics; pixel sizes and density come from there.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Log.d("density", "density = " + String.valueOf(metrics.density)); //imgの画像拡大率  0.75 1 2
		Log.d("densityDpi", "densityDpi = " + String.valueOf(metrics.densityDpi));
		Log.d("widthPixels", "widthPixels = " + String.valueOf(metrics.widthPixels)); //画面のピクセル数(横)
		Log.d("heightPixels", "heightPixels = " + String.valueOf(metrics.heightPixels));//画面のピクセル数(高さ）

		// Width in pixels that a 320 dp wide screen would have at this density; gamenbairitu below
		// compares the real width with it.
		gamenwidthhikaku=metrics.density*320.0f;
		gamenwidth=metrics.widthPixels;
		gamenheight=metrics.heightPixels;

		gamenamari=(metrics.widthPixels-gamenwidth)/2;
		gamendpi=metrics.densityDpi;

		Log.d("gamenamari","gamenamari = " + gamenamari);

		mejirouhga=-184*metrics.density;

		mejirouhgaratio=16*metrics.density;
		// Example: density 3.0 and 1080 px wide give 960 for gamenwidthhikaku and 1.125 for
		// gamenbairitu, so a 400 px bitmap is drawn 450 px wide.
		gamenbairitu=metrics.widthPixels/gamenwidthhikaku;


	}




	/**
	 * Called from onCreate; the Timer thread posts animetop to the main thread, where it runs only
	 * after onCreate has returned and readDisplayMetrics has set the scale fields.
	 */
	public void scheduleAutoTop(){ //0.1秒後にトップ画面を表示する
		new Timer().schedule(new AutoTopTask(), 100);

	}


	/**
	 * Validates the typed age in order: empty text, then above 127, then exactly 0, each showing a
	 * dialog and staying on the prologue. Any other whole number starts the quiz. It relies on
	 * start having already called resetState, so the score begins at 0.
	 */
	public void kaishi(View v){//開始押したときに処理*********************************************************

		EditText editText =(EditText)findViewById(R.id.age);
		Editable editable = editText.getText();
		Log.d("age","age="+editable);

		// 特に入力されていなければダイアログに警告を表示
		if(editable.toString().equals("") ){
			Log.d("age", "age=null");
			new AlertDialog.Builder(this)
					.setTitle("年齢を入力してください。") // タイトルを設定
					.setPositiveButton("了解", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {/*何もしない*/ }
					})
					.show();

		}
		else{
			// Text that Integer.parseInt cannot read, such as letters or a value beyond int range,
			// throws NumberFormatException at this point.
			age=Integer.parseInt(editable.toString());
			if(age>127){
				Log.d("age", "age>127");
				new AlertDialog.Builder(this)
						.setMessage("ものすごく長生きですね！\n診断なんかしてないでギネスに認定してもらいましょう！！") // メッセージを設定
						.setPositiveButton("了解", new DialogInterface.OnClickListener() {
							// ＯＫボタンがクリックされた時

							public void onClick(DialogInterface dialog, int which) {/*何もしない*/ }
						})
						.show();
			}
			else{
				if(age==0){
					Log.d("age", "age=0");
					new AlertDialog.Builder(this)
							.setTitle("正確な年齢を入力してください。") // タイトルを設定
							.setPositiveButton("了解", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {/*何もしない*/ }
							})
							.show();
				}
				else{
					// Set before the layout is built so that showQuestion loads the question1
					// resources.
					questionNum=1;
					ViewGroup parent = (ViewGroup)currentView.getParent();
					parent.removeView(currentView); // 現在表示されているレイアウトを破棄する
					currentView = getLayoutInflater().inflate(R.layout.question, null);
					Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
					currentView.setAnimation(anim);

					addContentView(currentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					bringOverlaysToFront();
					// findViewById on the activity searches every layer added with addContentView,
					// so the three texts may be found in any layer shown at the time.
					clearResultTexts();
					layoutQuestion();
					showQuestion();
				}
			}

		}
	}



	/**
	 * Swaps in the result layout with a fade and fills it; the same clearResultTexts and
	 * bringOverlaysToFront steps run as on the other screens.
	 */
	public void kekka(View v){ //結果の画面
		ViewGroup parent = (ViewGroup)currentView.getParent();
		parent.removeView(currentView); // 現在表示されているレイアウトを破棄する
		currentView = getLayoutInflater().inflate(R.layout.result, null); // result.xmlを表示する
		Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		currentView.setAnimation(anim);

		addContentView(currentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		bringOverlaysToFront();
		clearResultTexts();

		// Texts are filled before layoutResult resizes the comment box and adjusts text sizes.
		showResult();
		layoutResult();
	}


	/**
	 * Stores isFirstTime under the key "firsttime" in the private "pref" file; commit writes
	 * synchronously, and its boolean result is not checked.
	 */
	public void saveFirstTime(){
		//初回実行フラグを保存する
		SharedPreferences pref  = getSharedPreferences("pref",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("firsttime", isFirstTime);
		editor.commit();
	}

	/**
	 * Returns false when the key has never been saved, and keeps the value in isFirstTime as well.
	 */
	public boolean loadFirstTime(){
		//初回実行かどうかを確認する
		SharedPreferences pref  = getSharedPreferences("pref",Activity.MODE_PRIVATE);
		isFirstTime = pref.getBoolean("firsttime", false);
		return isFirstTime;
	}

	/**
	 * Each addContentView places the new screen above everything already added, so this raises the
	 * itembox layer and then the ad layer, leaving the ad layer on top.
	 */
	public void bringOverlaysToFront() {
		itemboxView.bringToFront();
		adLayerView.bringToFront();
	}

	//********************************************************************
	public void resetState(){
		seishinAge = 0;
		age=0;
		questionNum=0;
		typeLevelTagNum=0;
		sa_mainTagNum=0;
		saCommentTagNum=0;
	}

	@Override
	public void onBackPressed(){
		// The controller dialog opens for "1" and for unrecognised values, and its button ends the
		// activity; null, "0", "2" and "3" leave it the default way.
		if(adnum2==null){
			Log.v("adnum2","adnum2エラー");
			super.onBackPressed();
		}
		else if(adnum2.equals("1")){
			adController.showDialog(AdController.DialogType.ON_EXIT);
			Log.v("adnum2","aid");
		}
		else if(adnum2.equals("2")){
			Log.v("adnum2","bead");
			super.onBackPressed();
		}
		else if(adnum2.equals("3")){
			Random rand = new Random();
			// nextInt(2) returns 0 or 1, which only chooses the log line; the activity then goes
			// back the default way in either case.
			int x = rand.nextInt(2);
			if( x==0 ){
				Log.v("adnum2","3aid");
			}
			else if(x==1){
				Log.v("adnum2","3bead");
			}
			else{
				Log.v("adnum2","3error");
			}
			super.onBackPressed();
		}
		else{
			if(adnum2.equals("0")){
				super.onBackPressed();
			}
			else{
				adController.showDialog(AdController.DialogType.ON_EXIT);
			}
		}
	}


	/**
	 * Also called directly from onCreate. It downloads the ad config on a new thread, because
	 * Android does not allow network access on the main thread. Example: a document holding
	 * <back>2</back> sets adnum2 to "2".
	 */
	@Override
	public void onClick(View v) { //読み込むＡＢ判断処理ここから

		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					// XmlPullParserFactoryクラスのインスタンスを生成
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					// XmlPullParserクラスのインスタンスを生成
					XmlPullParser parser = factory.newPullParser();
					URL url = new URL("http://apps.example/ad/shindan_seishinandroid.xml");
					// openConnection().getInputStream() makes the request, and the body is parsed
					// as UTF-8.
					parser.setInput(url.openConnection().getInputStream(),"UTF-8");

					// XmlPullParserをもとにXmlデータを解析していく
					int eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
							case XmlPullParser.START_DOCUMENT:
								System.out.println("Start document");
								break;
							case XmlPullParser.START_TAG:
								// Recognised tags set their own flag and clear the other two, so
								// text in any other element is never stored.
								if("clear".equals(parser.getName())){
									System.out.println("Start tag " + parser.getName());
									parseClearTag = 1;
									parseBackTag = 0;
									parseForegroundTag = 0;
								}
								else if("back".equals(parser.getName())){
									System.out.println("Start tag " + parser.getName());
									parseClearTag = 0;
									parseBackTag = 1;
									parseForegroundTag = 0;
								}
								else if("foreground".equals(parser.getName())){
									System.out.println("Start tag " + parser.getName());
									parseClearTag = 0;
									parseBackTag = 0;
									parseForegroundTag = 1;
								}
								else{
									parseClearTag = 0;
									parseBackTag = 0;
									parseForegroundTag = 0;
									System.out.println("Start tag " + " break" +parser.getName());
								}
								break;
							case XmlPullParser.TEXT:
								System.out.println("Text " + parser.getText());
								// A flag is cleared as soon as its text is stored, so only the
								// first text event after the start tag is kept.
								if (parseClearTag == 1) {
									adnum1=parser.getText();
									Log.d("adnum1", "adnum1=" + adnum1);
									parseClearTag = 0;
								}
								if (parseBackTag == 1) {
									adnum2=parser.getText();
									Log.d("adnum2", "adnum2=" + adnum2);
									parseBackTag = 0;
								}
								if (parseForegroundTag == 1) {
									adnum3=parser.getText();
									Log.d("adnum3", "adnum3=" + adnum3);
									parseForegroundTag = 0;
								}
								break;
							// End tags leave the flags as they are; for an element with no text,
							// the next text event in the stream is stored in its place.
							case XmlPullParser.END_TAG:
								System.out.println("End tag " + parser.getName());
								break;

						}
						eventType = parser.next();
					}
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					Log.d("printStackTrace", "XmlPullParserException");
					// On a parse or network failure all three values become "0", which every
					// reader treats as showing no ad; values already stored from the document are
					// overwritten.
					adnum1="0";
					adnum2="0";
					adnum3="0";

				} catch (IOException e) {
					e.printStackTrace();
					Log.d("printStackTrace", "IOException");
					adnum1="0";
					adnum2="0";
					adnum3="0";

				}
				System.out.println("End document");
			}
		});
		thread.start();
	}



	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The main layout is the base layer, and each later addContentView stacks a new layer on
		// top: the top screen, then the itembox, then the ad layer.
		setContentView(R.layout.main);
		// 最初に表示したいレイアウトをセットする
		currentView = getLayoutInflater().inflate(R.layout.top, null);
		addContentView(currentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		itemboxView = getLayoutInflater().inflate(R.layout.itembox, null);
		addContentView(itemboxView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		adLayerView = getLayoutInflater().inflate(R.layout.ad, null);
		addContentView(adLayerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// The banner is created in code and placed inside the LinearLayout with id ad from the ad
		// layer; loadTitleImages requests a new banner each time the title is shown.
		bannerAd = new AdView(this);
		bannerAd.setAdUnitId(MY_AD_UNIT_ID_BANNER);
		bannerAd.setAdSize(AdSize.BANNER);
		LinearLayout adLayer = (LinearLayout) findViewById(R.id.ad);
		adLayer.addView(bannerAd);
		AdRequest bannerAdRequest = new AdRequest.Builder().build();
		bannerAd.loadAd(bannerAdRequest);

		//インタースティシャル=admob
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(MY_AD_UNIT_ID_INTERSTITIAL);
		AdRequest interstitialAdrequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(interstitialAdrequest);


		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


		// Guarded so the controller is created only once for this activity instance.
		if (adController == null) {
			adController = new AdController(appID, this);
		}
		loadFirstTime();

		// These lookups are made before any quiz screen exists; showQuestion and clearResultTexts
		// look the views up again before they use them.
		textView1 = (TextView)findViewById(R.id.textView1);
		textnum = (TextView)findViewById(R.id.text_qnum);
		text_q = (TextView)findViewById(R.id.text_q);
		scheduleAutoTop();
		// Starts the ad-config download; the view argument is not read.
		onClick(currentView);

		// Must stay in onCreate before any sizing method runs; every img_scaledwidth/img_scaledheight
		// and text box size is derived from the fields set here.
		readDisplayMetrics();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("onDestroy","onDestroy");
	}

	/**
	 * setIntent makes later getIntent calls return this newest intent instead of the one that
	 * started the activity.
	 */
	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		setIntent(intent);
	}


	@Override
	public void onPause() {
		super.onPause();
		adController.stopPreloading();

	}

	/**
	 * Runs when the activity returns from being stopped. "4", and any value other than "0" through
	 * "5", shows the interstitial if one is loaded. "0" returns, null only logs, and "1", "2", "3"
	 * and "5" only log or do nothing. Example: "4" with no loaded ad just logs.
	 */
	@Override
	public void onRestart(){
		super.onRestart();
		if( skipRestartAd==1){
			skipRestartAd=0;
			return;
		}

		if(adnum3==null){
			Log.v("adnum3","adnum_null");
		}
		else if(adnum3.equals("1")){
			Log.v("バック復帰","バック復帰adrantis");
		}
		else if(adnum3.equals("2")){
			// 何もしない
		}
		else if(adnum3.equals("3")){
			// 何もしない
		}
		else if(adnum3.equals("4")){
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
				Log.v("onRestart_ad","4admob");
			} else {
				Log.v("onRestart_ad","4admob読み込みしてない");
			}

		}
		else if(adnum3.equals("5")){
			Random rand = new Random();
			// nextInt(2) returns 0 or 1 and only chooses the log line; no ad is shown for "5".
			int x = rand.nextInt(2);
			if( x==0 ){
				Log.v("wariai","5adlantis");
			}
			else if(x==1){
				Log.v("wariai","5goodAD");
			}
			else{
				Log.v("wariai","error");
			}

		}
		else{
			if(adnum3.equals("0")){
				//なにもせんでいいっぽい
				return;
			}
			else{
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
					Log.v("onRestart_ad","error_admob");
				} else {
					Log.v("onRestart_ad","error_admob読み込みしてない");
				}
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		adController.startPreloading();


	}


	/**
	 * Called only for touches that no view consumed; it hides the soft keyboard from the focused
	 * view's window and returns true to mark the event as handled.
	 */
	@Override public boolean onTouchEvent(MotionEvent event) {

		// タッチ時にキーボードを閉じる

		if(getCurrentFocus() != null) {
			InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		}

		return true;
	}


	/**
	 * Called from gotitle. Only "5", and any value not in "0".."6", show the interstitial, and
	 * only when it is loaded. "0" returns, null only logs, and "1" to "4" and "6" only log.
	 * Example: "3" writes a log line and shows nothing.
	 */
	public void showAdForAdNum1(){//クリアしたときの広告処理**********************************************************************************************************************************

		if(adnum1==null){
			Log.v("adnum1","adnum1_null");
		}
		else if(adnum1.equals("1")){
			Random rand = new Random();
			// nextInt(2) returns 0 or 1 here, so value "1" only writes one of two log lines.
			int x = rand.nextInt(2);
			if( x==0 ){
				Log.v("wariai","1adlantis");
			}
			else if(x==1){
				Log.v("wariai","2admob");
			}
			else if(x==2){
				return;
			}

			else{
				Log.v("wariai","error");
			}
		}
		else if(adnum1.equals("2")){
			Log.v("clear_ad","2BEAD");
		}
		else if(adnum1.equals("3")){
			Log.v("clear_ad","3AID");
		}
		else if(adnum1.equals("4")){
			Log.v("バック復帰","4goodAD");
		}
		else if(adnum1.equals("5")){


			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
				Log.v("clear_ad","5admob");
			} else {
				Log.v("clear_ad","5admob読み込みしてない");
			}
		}
		else if(adnum1.equals("6")){
			Log.v("clear_ad","6adlantis");
		}
		else{
			if(adnum1.equals("0")){
				//なにもせんでいいっぽい
				return;
			}
			else{
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
					Log.v("clear_ad","error admob");
				} else {
					Log.v("clear_ad","erroradmob読み込みしてない");
				}
			}
		}
	}


	//回答+
	public void pusha(View v){

		Resources r = getResources();
		String t = "ap"+questionNum;

		Log.v("point","point="+t);
		int resid2 = getResources().getIdentifier(t, "string", getPackageName());

		String pluspoint = r.getString(resid2);
		Log.v("pluspoint","pluspoint="+pluspoint);

		// Points are added before nextQuestion changes questionNum, so they always belong to the
		// question that was answered.
		seishinAge+=Integer.parseInt(pluspoint);


		Log.v("seishinage","seishinage="+seishinAge);
		nextQuestion();
	}

	/**
	 * Same as pusha, using the bp strings for answer b.
	 */
	public void pushb(View v){

		Resources r = getResources();
		String t = "bp"+questionNum;

		Log.v("point","point="+t);
		int resid2 = getResources().getIdentifier(t, "string", getPackageName());

		String pluspoint = r.getString(resid2);
		Log.v("pluspoint","pluspoint="+pluspoint);

		seishinAge+=Integer.parseInt(pluspoint);


		Log.v("seishinage","seishinage="+seishinAge);
		nextQuestion();

	}

	/**
	 * Same as pusha, using the cp strings for answer c.
	 */
	public void pushc(View v){

		Resources r = getResources();
		String t = "cp"+questionNum;

		Log.v("point","point="+t);
		int resid2 = getResources().getIdentifier(t, "string", getPackageName());

		String pluspoint = r.getString(resid2);
		Log.v("pluspoint","pluspoint="+pluspoint);

		seishinAge+=Integer.parseInt(pluspoint);


		Log.v("seishinage","seishinage="+seishinAge);
		nextQuestion();

	}

	/**
	 * Same as pusha, using the dp strings for answer d.
	 */
	public void pushd(View v){

		Resources r = getResources();
		String t = "dp"+questionNum;

		Log.v("point","point="+t);
		int resid2 = getResources().getIdentifier(t, "string", getPackageName());

		String pluspoint = r.getString(resid2);
		Log.v("pluspoint","pluspoint="+pluspoint);

		seishinAge+=Integer.parseInt(pluspoint);


		Log.v("seishinage","seishinage="+seishinAge);
		nextQuestion();

	}

	/**
	 * Empties textView1 and textView2 and hides textView3. If any of these ids is missing from the
	 * window, findViewById returns null and the call on it throws.
	 */
	public void clearResultTexts(){//文字のクリア***************************************************
		textView1 = (TextView)findViewById(R.id.textView1);
		textView1.setText("");
		textView2 = (TextView)findViewById(R.id.textView2);
		textView2.setText("");
		TextView TextView3 = (TextView)findViewById(R.id.textView3);
		TextView3.setVisibility(View.INVISIBLE);
	}

	/**
	 * Starts two endless rotations: the human image turns at a steady rate, one full turn every 13
	 * seconds, while the heart turns every 5 seconds, pulling back before it starts and
	 * overshooting at the end of each turn.
	 */
	public void startRotateAnimations(){// 人・ハートの回転

		ImageView imageHuman = (ImageView) findViewById(R.id.human);
		ImageView imageHart = (ImageView) findViewById(R.id.hart);

		Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.human2);
		int imgw = img.getWidth();
		int imgh = img.getHeight();
		Log.v("img","img.getWidth()/2="+imgw/2);
		Log.v("img","img.getHeight()/2="+imgh/2);

		// Each image turns about its own centre, whatever its scaled size.
		RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotation.setInterpolator(new LinearInterpolator());
		rotation.setDuration(13000);
		rotation.setRepeatCount(Animation.INFINITE);
		imageHuman.startAnimation(rotation);

		RotateAnimation rotation2 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotation2.setInterpolator(new AnticipateOvershootInterpolator());
		rotation2.setDuration(5000);
		rotation2.setRepeatCount(Animation.INFINITE);
		imageHart.startAnimation(rotation2);
	}


	/**
	 * Prepares the title screen: it requests a new banner, scales the logo and human bitmaps and
	 * sizes the start button by gamenbairitu, then starts the rotations. Each call also makes sure
	 * the interstitial is loading and starts two new threads to refresh the app-new URL and image.
	 */
	public void loadTitleImages(){
		AdRequest bannerAdRequest = new AdRequest.Builder().build();
		bannerAd.loadAd(bannerAdRequest);

		ImageView imageView_logo = (ImageView) findViewById(R.id.logo);
		Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.seishin_titlelogo);
		// img_width, img_height, img_scaledwidth and img_scaledheight are shared scratch values
		// that every sizing method overwrites; read them only right after they are set for the
		// current image.
		img_width = image.getWidth();
		img_height = image.getHeight();
		Log.v("imagewidth","image.getHeight()="+img_width);
		img_scaledwidth=img_width *gamenbairitu;
		img_scaledheight=img_height*gamenbairitu;
		Log.v("simagewith","imagewidth*gamenbairitu="+img_scaledwidth);
		// Example: a 300 x 100 logo with gamenbairitu 1.125 becomes 337 x 112, because the int
		// casts drop 337.5 and 112.5 to whole numbers; filtering is off for the scaled copy.
		imageView_logo.setImageBitmap(Bitmap.createScaledBitmap(image, (int) img_scaledwidth, (int) img_scaledheight, false));

		ImageView human_mainimg = (ImageView) findViewById(R.id.human);
		Bitmap imagehuman = BitmapFactory.decodeResource(getResources(), R.drawable.human2);
		img_width = imagehuman.getWidth();
		img_height = imagehuman.getHeight();
		img_scaledwidth=img_width *gamenbairitu;
		img_scaledheight=img_height*gamenbairitu;
		Log.v("simagewith","imagewidth*gamenbairitu="+img_scaledwidth);
		human_mainimg.setImageBitmap(Bitmap.createScaledBitmap(imagehuman, (int) img_scaledwidth, (int) img_scaledheight, false));

		Button imagesta = (Button) findViewById(R.id.bar_start);
		Bitmap stabt = BitmapFactory.decodeResource(getResources(), R.drawable.seishin_startbt);
		img_width = stabt.getWidth();
		img_height = stabt.getHeight();
		img_scaledwidth=img_width *gamenbairitu;
		img_scaledheight=img_height*gamenbairitu;
		imagesta.setWidth((int) img_scaledwidth);
		imagesta.setHeight((int) img_scaledheight);

		startRotateAnimations();


		reloadInterstitial();
		fetchAppNewUrl();
		loadAppNewImage();

	}






	/**
	 * Shares the snstext and snsurl strings through the system chooser as plain text.
	 */
	public void share_btn(View v){//シェアを押した時*********************************************************************************

		String sns_url = getString(R.string.snsurl);
		String sns_text = getString(R.string.snstext);
		String comment = sns_text + " " + sns_url;
		ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
		builder.setChooserTitle(sns_text);
		builder.setText(comment);
		builder.setType("text/plain");
		builder.startChooser();
	}

	/**
	 * Builds the share text from the current seishinAge and its type string. Before any result has
	 * been shown, typeLevelTagNum is 0 after resetState, so tl0 is used.
	 */
	public void share_btn2(View v){//シェアを押した時*********************************************************************************

		String message="";

		Resources r = getResources();

		String t = "tl"+typeLevelTagNum;

		int resid = getResources().getIdentifier(t, "string", getPackageName());
		String typeText = r.getString(resid);

		message=message+"私の精神年齢は"+seishinAge+"歳でした。";
		message=message+typeText+"だそうです。　-精神年齢診断-";
		message=message+"https://apps.example/apps001antw";

		String sns_text = getString(R.string.snstext);
		ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
		builder.setChooserTitle(sns_text);
		builder.setText(message);
		builder.setType("text/plain");
		builder.startChooser();
	}

	/**
	 * Shows the prologue, saves the first-time flag and clears the quiz state, so kaishi always
	 * starts from zero.
	 */
	public void start(View v){//スタートを押した時*********************************************************************************
		isFirstTime = true;
		ViewGroup parent = (ViewGroup)currentView.getParent();
		parent.removeView(currentView); // 現在表示されているレイアウトを破棄する
		currentView = getLayoutInflater().inflate(R.layout.prologue, null); // prologue.xmlを表示する
		addContentView(currentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		bringOverlaysToFront();
		layoutPrologue();
		saveFirstTime();

		resetState();

	}




	/**
	 * Downloads the app-new config on its own thread and stores the text of the appnewurl element
	 * in appnewurlstring. If the document has no such element, the old value stays; on a parse or
	 * network failure the value is reset to the same string as the field's initial value.
	 */
	public void fetchAppNewUrl(){ //appの設定ファイル読み込みここから

		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					// XmlPullParserFactoryクラスのインスタンスを生成
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					// XmlPullParserクラスのインスタンスを生成
					XmlPullParser parser = factory.newPullParser();
					URL url = new URL("https://apps.example/ad/new_shindan_android.xml");
					parser.setInput(url.openConnection().getInputStream(),"UTF-8");

					// XmlPullParserをもとにXmlデータを解析していく
					int eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
							case XmlPullParser.START_DOCUMENT:
								System.out.println("Start document");
								break;
							case XmlPullParser.START_TAG:
								// Any other start tag clears the flag, so only text that follows
								// an appnewurl start tag is stored.
								if("appnewurl".equals(parser.getName())){
									System.out.println("Start tag " + parser.getName());
									appnewtag = 1;
								}
								else{
									appnewtag = 0;
									System.out.println("Start tag "+ " break" + parser.getName());
								}
								break;
							case XmlPullParser.TEXT:
								System.out.println("Text " + parser.getText());
								if (appnewtag == 1) {
									appnewurlstring=parser.getText();
									Log.d("appnewurlstring", "appnewurlstring=" + appnewurlstring);
									appnewtag = 0;
								}
								break;
							case XmlPullParser.END_TAG:
								System.out.println("End tag " + parser.getName());
								break;

						}
						eventType = parser.next();
					}

				} catch (XmlPullParserException e) {
					e.printStackTrace();
					Log.d("printStackTrace", "XmlPullParserException");
					appnewurlstring="http://apps.example";

				} catch (IOException e) {
					e.printStackTrace();
					Log.d("printStackTrace", "IOException");
					appnewurlstring="http://apps.example";

				}
				System.out.println("End document");
			}});
		thread.start();
	}




	/**
	 * Replaces the current screen with the main layout and adds a mask layer above the overlays,
	 * because it is added after bringOverlaysToFront. The mask is sized gamenamari wide and the
	 * full screen height.
	 */
	public void testcloset(View v) {//*************************************************************************

		ViewGroup parent = (ViewGroup)currentView.getParent();
		parent.removeView(currentView); // 現在表示されているレイアウトを破棄する
		currentView = getLayoutInflater().inflate(R.layout.main, null); // main.xmlを表示する
		addContentView(currentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		bringOverlaysToFront();

		maskView = getLayoutInflater().inflate(R.layout.mask, null);
		addContentView(maskView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// This local finds the view with id mask anywhere in the window; the maskView field keeps
		// the inflated layer itself.
		View maskView = findViewById(R.id.mask);
		maskView.setLayoutParams(new LinearLayout.LayoutParams((int) gamenamari, (int) gamenheight));

		clearResultTexts();
	}





	/**
	 * Scans installed applications for the process name com.twitter.android. If it is found, the
	 * app is opened with a post link holding the score text; otherwise the web status page is
	 * opened with only the snsurl string.
	 */
	public void twitter(View v){
		List<ApplicationInfo> list =
				getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

		for (ApplicationInfo applicationInfo : list) {
			if("com.twitter.android".equals(applicationInfo.processName)){
				twitterinstalled = true;
				break;
			}
		}

		Log.e("exist",""+(twitterinstalled? "存在":"存在しない"));

		if(twitterinstalled){
			Resources r = getResources();

			String t = "tl"+typeLevelTagNum;

			int resid = getResources().getIdentifier(t, "string", getPackageName());
			String typeText = r.getString(resid);
			String message="";
			message=message+"私の精神年齢は"+seishinAge+"歳でした。";
			message=message+typeText+"だそうです。　-精神年齢診断-";
			message=message+"http://apps.example/apps001antw";

			// The message is inserted through %s just as it was built, and Uri.parse reads the
			// result as the link.
			share_url = String.format("twitter://post?message=%s", message);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(share_url));
			startActivity(intent);
		}else{
			String sns_url = getString(R.string.snsurl);
			share_url = String.format("http://twitter.com/home?status=%s", sns_url);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(share_url));
			startActivity(intent);
		}
	}

	/**
	 * Downloads the app-new banner image on a worker thread and posts setImageBitmap to the view's
	 * UI queue. If decoding or the download fails, bmp is null and the image is cleared.
	 */
	public void loadAppNewImage(){
		// 通信が絡むのでThread内で
		// 画像読み込み
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This runs on the worker thread and only finds the view; every change to the view
				// happens in the posted runnable.
				appnewimage = (ImageView)findViewById(R.id.appnew);
				URL imgUrl = null;
				try {
					imgUrl = new URL("http://apps.example/pr/and_s_new.png");
					Log.d("setImageBitmap", "url1");
				} catch (MalformedURLException e) {
					e.printStackTrace();
					Log.d("setImageBitmap", "printStackTrace");
				}

				bmp = null;
				try {
					bmp = BitmapFactory.decodeStream(imgUrl.openConnection().getInputStream());
					Log.d("setImageBitmap", "bmp");
				} catch (IOException e) {
					e.printStackTrace();
					Log.d("setImageBitmap", "printStackTrace2");
				}

				// setImageBitmapはUIスレッドから実行
				appnewimage.post(new Runnable() {
					@Override
					public void run() {
						appnewimage.setImageBitmap(bmp);
					}
				});
				Log.d("setImageBitmap", "setImageBitmap");
			}
		}).start();
	}



	/**
	 * Sizes the prologue screen: the start-quiz button gets the seishin_kaisibt size times
	 * gamenbairitu, and the text box gets 80% of the width and 40% of the height. Example: on 720
	 * x 1280 the box is 576 x 512.
	 */
	public void layoutPrologue() {
		Button buttonbar = (Button)findViewById(R.id.bar_kaishi);
		Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.seishin_kaisibt);
		img_width = image.getWidth();
		img_height = image.getHeight();
		img_scaledwidth=img_width *gamenbairitu;
		img_scaledheight=img_height*gamenbairitu;
		buttonbar.setWidth((int) img_scaledwidth);
		buttonbar.setHeight((int) img_scaledheight);

		TextView textView_pro = (TextView)findViewById(R.id.textView_pro);
		int prowidth=(int)(gamenwidth*0.8);
		int proheight=(int)(gamenheight*0.4);
		textView_pro.setWidth(prowidth);
		textView_pro.setHeight(proheight);
		Log.v("gamenwidth","gamenwidth="+gamenwidth);
		Log.v("textView_prowidth","textView_prowidth="+prowidth);
		Log.v("textView_proheight","textView_proheight="+proheight);
		if(gamenwidth>799&&gamendpi<321){
			Log.v("gamen","gamentablet");
			textView_pro.setTextSize(30);
			TextView TextView_pro2 = (TextView)findViewById(R.id.TextView_pro2);
			TextView_pro2.setTextSize(24);
			TextView sai = (TextView)findViewById(R.id.sai);
			sai.setTextSize(30);
			// This local TextView only shadows the int field age; the field is unchanged.
			TextView age = (TextView)findViewById(R.id.age);
			age.setTextSize(30);


		}


	}

	/**
	 * Sizes the preresult screen just added by nextQuestion: the result button is scaled by
	 * gamenbairitu, and both prologue-style texts are 80% of the screen width, with the first also
	 * 40% of the height.
	 */
	public void layoutResultButton() {
		Button buttonbar = (Button)findViewById(R.id.kekka);
		Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.seishin_kekkahebt);
		img_width = image.getWidth();
		img_height = image.getHeight();
		img_scaledwidth=img_width *gamenbairitu;
		img_scaledheight=img_height*gamenbairitu;
		buttonbar.setWidth((int) img_scaledwidth);
		buttonbar.setHeight((int) img_scaledheight);


		TextView textView_pro = (TextView)findViewById(R.id.textView_pro);
		TextView TextView_pro2 = (TextView)findViewById(R.id.TextView_pro2);
		int prowidth=(int)(gamenwidth*0.8);
		int proheight=(int)(gamenheight*0.4);
		textView_pro.setWidth(prowidth);
		textView_pro.setHeight(proheight);
		TextView_pro2.setWidth(prowidth);
		if(gamenwidth>799&&gamendpi<321){
			Log.v("gamen","gamentablet");

			textView_pro.setTextSize(24);
			TextView_pro2.setTextSize(24);

		}


	}


	/**
	 * While no interstitial is loaded, this makes a new request and checks again five seconds
	 * later, and the chain stops at the first check that finds an ad loaded. loadTitleImages calls
	 * it on every title visit, so more than one chain can run at once.
	 */
	public void reloadInterstitial(){//インスタースティシャル広告の確認とロード

		if (interstitialAd.isLoaded()) {
			Log.v("interstitialcheck","ロード完了");
			return;
		}
		else{
			AdRequest interstitialAdRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(interstitialAdRequest);
			Log.v("interstitialcheck","繰り返し");
			scheduleInterstitialCheck();
		}

	}

	/**
	 * Each call starts a new Timer whose task runs once after 5000 ms.
	 */
	public void scheduleInterstitialCheck(){ //五秒後にインタースティシャルを再確認する
		new Timer().schedule(new InterstitialCheckTask(), 5000);

	}
	/**
	 * Built on the main thread by scheduleInterstitialCheck, so its Handler posts
	 * reloadInterstitial back to the main thread from the Timer thread.
	 */
	class InterstitialCheckTask extends TimerTask {

		Handler handler = new Handler();

		public void run() {
			//UIスレッドで実行する
			handler.post(new Runnable() {
				public void run() {
					reloadInterstitial();
				}
			});
		}
	}




}
