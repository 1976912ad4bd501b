/*
 * Lists every record flagged as a start, newest first, and works out an end date and a cycle
 * length for each row. setList asks LadyDao for the start records. For each one it finds the
 * earliest later end record and the earliest later start record. It stores the end date in the
 * extension field and the day gap in ret1, then hands the list to LadyStartList2Adapter. Tapping a
 * row opens LadyEditActivity by row id, and the two navigation buttons pass the KEY_HIDUKE date on
 * to the next screen and finish this one.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

// 生理開始日リスト
public class LadyStartList2Activity extends Activity {

	private LadyDao mLadyDao;
	private String mHiduke;
	private String mNengetu;
	private String mSeekWord;

	private EditText mEditTextTag; // タグ

	private ImageView mImageApp; // クレジット画像
	private ImageView mImageHelp; // ヘルプ画像
	private Button mBtnMemoList; // メモボタン
	private Dialog mDialog; // ダイアログ
	private static Display mDisplay;

	private SharedPreferences sharedPreferences;

	/**
	 * outList builds the list only while this is 0; onCreate sets it to 0 and nothing here changes
	 * it.
	 */
	private int mListNum = 0;
	private Calendar mTmpcal = Calendar.getInstance();
	private Lady mLady;

	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	private static final String KEY1 = "GROUP";
	private static final String KEY2 = "CHILD";

	private ListView mListView01;
	private ArrayList<Lady> groupData;
	private LadyStartList2Adapter mExpAdapter;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// タイトルを非表示
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.handstartlist2);

		mDisplay = getWindowManager().getDefaultDisplay();

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Called with the default preferences before any listener is wired, since every click
		// handler reads FuncApp.mIsVibrate.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mListNum = 0;

		mLadyDao = new LadyDao(this);

		mSeekWord = "";

		// レイアウトを取得
		LinearLayout mLayoutMain = (LinearLayout) findViewById(R.id.main);

		// 生理ボタン押下時
		RelativeLayout mBtnSeiri = (RelativeLayout) findViewById(R.id.BtnSeirir);
		mBtnSeiri.setOnClickListener(seiriClickListener);

		// メモリストボタン押下時
		RelativeLayout mbtnMemoList = (RelativeLayout) findViewById(R.id.BtnMemo);
		mbtnMemoList.setOnClickListener(memolistClickListener);

		// 画像イベント
		mImageApp = (ImageView) findViewById(R.id.imageApp);
		mImageHelp = (ImageView) findViewById(R.id.imageHelp);
		mImageApp.setOnClickListener(imageAppClickListener);
		mImageHelp.setOnClickListener(imageHelpClickListener);

		// アプリ起動リンクなしの場合
		if (getText(R.string.cmnnolink).toString().equals("Y")) {
			// 広告画像非表示
			mImageApp.getLayoutParams().width = 0;
		}

		mListView01 = (ListView) findViewById(R.id.ListView01);
		// TextviewEmpty is shown instead of the list when the adapter has no rows, that is, when
		// no start record exists.
		mListView01.setEmptyView(findViewById(R.id.TextviewEmpty));
		mListView01.setOnItemClickListener(listOnItemClickListener);

		// Defaults to "" so the button handlers never put a null KEY_HIDUKE; when this screen is
		// relaunched, the length check below skips an empty value.
		mHiduke = "";

		// 他のアクティビティからの遷移の場合（年月取得）
		Bundle extras = getIntent().getExtras();
		// The date extra is read only when present and non-empty. Otherwise mHiduke stays "" and
		// mNengetu stays null.
		if (extras != null && extras.getString(KEY_HIDUKE) != null
				&& extras.getString(KEY_HIDUKE).length() > 0) {
			mHiduke = extras.getString(KEY_HIDUKE);
			// Keeps the first four characters of the passed date, so the extra must be at least
			// four characters long or substring throws.
			mNengetu = mHiduke.substring(0, 4);

			// 遷移元の年月を設定
			mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);

			SimpleDateFormat formatter = new SimpleDateFormat("MMMMM yyyy",
					Locale.US);
		}

		outList();

	}

	// 一覧を作成する
	public void outList() {
		// 新規モードの場合
		if (mListNum == 0) {
			// setList is the only step taken in this mode.
			setList();
		}
	}

	// 一覧を表示する
	public void setList() {

		// A fresh list on each call keeps repeated calls from appending duplicate rows.
		groupData = new ArrayList<Lady>();

		List<Lady> listLeagLady;

		String fwhere;
		String hiduke;

		// 開始日のデータを取得
		listLeagLady = mLadyDao.list(
				"start = 'Y'", null,
				"hiduke DESC");

		// Each start record costs two extra queries, one for its end and one for the next start.
		for (Lady lady : listLeagLady) {
			List<Lady> listLeagLady2;

			// 自分の日付より後の終了日を取得
			fwhere = "end = 'Y' and hiduke > '" + lady.getHiduke() + "'";
			// Ordered by hiduke with a limit of 1, this returns the earliest end after this start.
			// The comparison is on the hiduke text, so it follows the calendar only if stored
			// dates sort as text.
			listLeagLady2 = mLadyDao
					.listLimit(fwhere, "hiduke", 1);
			if (listLeagLady2.size() > 0) {
				lady.setExtetion(listLeagLady2.get(0).getHiduke());
			} else {
				// With no later end record, the end column of the row is left blank.
				lady.setExtetion("");
			}

			// 自分の日付より後の開始日を取得
			fwhere = "start = 'Y' and hiduke > '" + lady.getHiduke() + "'";
			listLeagLady2 = mLadyDao
					.listLimit(fwhere, "hiduke", 1);
			// 期間
			if (listLeagLady2.size() > 0) {

				// ret1 is the UtilString.differenceDays result between the next start and this
				// one; the adapter prints it only when it is above 0.
				lady.setRet1(UtilString.differenceDays(listLeagLady2.get(0)
						.getHiduke(), lady.getHiduke()));
			} else {
				// The newest start, which is the first row under the DESC order, has no later
				// start and gets 0, shown as "-".
				lady.setRet1(0);
			}

			groupData.add(lady);
		}

		mExpAdapter = new LadyStartList2Adapter(this,
				R.layout.handstartlist2_row, groupData);

		// The adapter holds groupData itself, so rows line up with the query order.
		mListView01.setAdapter(mExpAdapter);
	}

	// リスト選択時実行
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			UtilEtc.exeVibrator(LadyStartList2Activity.this, FuncApp.mIsVibrate);

			// The list has no header rows, so the click position indexes the adapter's list
			// directly.
			Lady lady = mExpAdapter.getItem(position);

			Intent intent = new Intent(LadyStartList2Activity.this,
					LadyEditActivity.class);
			intent.putExtra("KEY_ROWID", lady.getRowid());
			startActivity(intent);
		}
	};

	// 生理ボタン押下時実行
	private View.OnClickListener seiriClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			UtilEtc.exeVibrator(LadyStartList2Activity.this, FuncApp.mIsVibrate);

			// Relaunches this same screen with the current date and finishes this instance, so the
			// list is queried again without stacking a second copy.
			Intent intent = new Intent(LadyStartList2Activity.this,
					LadyStartList2Activity.class);
			intent.putExtra(KEY_HIDUKE, mHiduke);
			startActivity(intent);
			finish();

		}
	};

	// メモリストボタン押下時実行
	private View.OnClickListener memolistClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			UtilEtc.exeVibrator(LadyStartList2Activity.this, FuncApp.mIsVibrate);

			Intent intent = new Intent(LadyStartList2Activity.this,
					LadyMonthListActivity.class);
			intent.putExtra(KEY_HIDUKE, mHiduke);
			startActivity(intent);
			finish();
		}
	};

	// 画像押下時実行
	private View.OnClickListener imageAppClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			UtilEtc.exeVibrator(LadyStartList2Activity.this, FuncApp.mIsVibrate);

			// The target URL comes from the appurl string resource and is opened by whatever app
			// handles ACTION_VIEW.
			Uri uri = Uri.parse(getText(R.string.appurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);

		}
	};

	// 画像押下時実行
	private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			UtilEtc.exeVibrator(LadyStartList2Activity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent(LadyStartList2Activity.this,
					HelpActivity.class);
			startActivity(intent);
		}
	};

}
