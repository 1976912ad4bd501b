/*
 * Shows start records in an ExpandableListView grouped by date. setList picks the distinct dates
 * of start records, either within the year prefix taken from KEY_HIDUKE or, once a search word is
 * set, among records whose content contains it. Under each date it lists that date's records
 * ordered by title, filtered by the same word when searching. The options-menu dialog sets
 * mSeekWord and rebuilds the list. Tapping a child opens LadyListActivity with its row id, and the
 * memo list button passes the date on to LadyMonthListActivity.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.LadyDetail;
import info.androidx.ladycalenf.db.LadyDetailDao;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class LadyStartListActivity extends Activity {

	private LadyDao mLadyDao;
	private LadyDetailDao mLadyDetailDao;
	private String mHiduke;
	private String mNengetu;
	private String mSeekWord;

	private EditText mEditTextTag; // タグ

	private Button mBtnMemoList; // メモボタン
	private Dialog mDialog; // ダイアログ

	private static Display mDisplay;

	private SharedPreferences sharedPreferences;

	/**
	 * outList builds the list only while this is 0, which onCreate sets.
	 */
	private int mListNum = 0;
	private Calendar mTmpcal = Calendar.getInstance();
	private Lady mLady;
	private LadyDetail mLadyDetail;

	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	private static final String KEY1 = "GROUP";
	private static final String KEY2 = "CHILD";

	private ExpandableListView mExapandlistView;
	private ArrayList<String> groupData;
	private ArrayList<ArrayList<Lady>> childData;

	private ExpandableListAdapter mExpAdapter;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.handstartlist);

		mDisplay = getWindowManager().getDefaultDisplay();

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mListNum = 0;

		mLadyDao = new LadyDao(this);

		mLadyDetailDao = new LadyDetailDao(this);

		mSeekWord = "";

		// レイアウトを取得
		LinearLayout mLayoutMain = (LinearLayout) findViewById(R.id.main);

		// 画面の背景色設定
		mLayoutMain.setBackgroundColor(FuncApp.mBuyMainBackColor);

		mExapandlistView = (ExpandableListView) findViewById(R.id.ExpandableListView);
		mExapandlistView.setEmptyView(findViewById(R.id.TextviewEmpty));

		// メモリストボタン押下時
		mBtnMemoList = (Button) findViewById(R.id.BtnMemolist);
		mBtnMemoList.setOnClickListener(memolistClickListener);

		mHiduke = "";

		// 他のアクティビティからの遷移の場合（年月取得）
		Bundle extras = getIntent().getExtras();
		// Any non-null extra passes this check, including an empty one, so the date passed must
		// have at least four characters for the substring below.
		if (extras != null && extras.get(KEY_HIDUKE) != null) {
			mHiduke = extras.getString(KEY_HIDUKE);
			// The year prefix that setList matches against hiduke when no search word is set.
			mNengetu = mHiduke.substring(0, 4);

			// 遷移元の年月を設定
			mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);

			SimpleDateFormat formatter = new SimpleDateFormat("MMMMM yyyy",
					Locale.US);

			// The button label becomes the full month name and year in US English, followed by the
			// memolist string.
			mBtnMemoList.setText(formatter.format(mTmpcal.getTime())
					+ " " + getText(R.string.memolist));
		}

		outList();

	}

	// 一覧を作成する
	public void outList() {
		// 新規モードの場合
		if (mListNum == 0) {
			setList();
		}
	}

	// 一覧を表示する
	public void setList() {

		// The two lists run in parallel: index i of groupData is a date and index i of childData
		// holds that date's records.
		groupData = new ArrayList<String>();
		childData = new ArrayList<ArrayList<Lady>>();

		List<Lady> listLeagLadyG;
		List<Lady> listLeagLadyC;

		String where;

		// SQL文字列リテラル用に引用符をエスケープ
		String seekWord = mSeekWord.replace("'", "''");
		// String.valueOf turns a null mNengetu, from a launch without a date, into the text
		// "null", so the year filter matches only hiduke values that begin with it.
		String nengetu = String.valueOf(mNengetu).replace("'", "''");

		// 検索ワードの場合
		if (!mSeekWord.equals("")) {
			where = "start = 'Y' AND "
					+
					"content like '%" + seekWord
					+ "%'";
		} else {
			where = "start = 'Y' AND hiduke like '" + nengetu + "%'";
		}

		// タグで取得

		listLeagLadyG = mLadyDao.listHidukeGroup(where,
				"hiduke DESC");

		// One group and one child query per distinct date.
		for (int i = 0; i < listLeagLadyG.size(); i++) {
			groupData.add(listLeagLadyG.get(i).getHiduke());

			// When searching, the content filter is repeated so each group shows only its matching
			// records, not every record on that date.
			if (!mSeekWord.equals("")) {
				where = "hiduke = ? AND " +
						"content like '%" + seekWord + "%'";
			} else {
				where = "hiduke = ?";
			}

			// The date goes in as a bound argument for the ? placeholder, not as quoted text.
			String[] whereArgsG = new String[] { listLeagLadyG.get(i)
					.getHiduke() };
			listLeagLadyC = mLadyDao
					.list(
							where,
							whereArgsG, "title");

			// Copied into an ArrayList because childData is declared to hold ArrayList elements.
			ArrayList<Lady> childSubData = new ArrayList<Lady>();
			for (int j = 0; j < listLeagLadyC.size(); j++) {
				childSubData.add(listLeagLadyC.get(j));
			}
			childData.add(childSubData);
		}

		// The field is typed as the ExpandableListAdapter interface, so it is cast back to set it
		// on the view.
		mExpAdapter = new LadyStartListAdapter(this, groupData, childData);
		mExapandlistView.setAdapter((LadyStartListAdapter) mExpAdapter);
		// The child listener is attached again on every rebuild along with the new adapter.
		mExapandlistView.setOnChildClickListener(childClickListener);
	}

	// メモリストボタン押下時実行
	private View.OnClickListener memolistClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			UtilEtc.exeVibrator(LadyStartListActivity.this, FuncApp.mIsVibrate);

			Intent intent = new Intent(
					LadyStartListActivity.this,
					LadyMonthListActivity.class);
			intent.putExtra(KEY_HIDUKE, mHiduke);
			startActivity(intent);
		}
	};

	// リスト選択時実行
	public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			UtilEtc.exeVibrator(LadyStartListActivity.this, FuncApp.mIsVibrate);

			// getChild reads from the childData built in setList, using the same group and child
			// indexes.
			Lady married = (Lady) mExpAdapter.getChild(groupPosition,
					childPosition);

			Intent i = new Intent(LadyStartListActivity.this,
					LadyListActivity.class);
			i.putExtra("KEY_ROWID", married.getRowid());

			// Started with request code 0.
			startActivityForResult(i, 0);

			// Returning false reports the click to the ExpandableListView as not handled.
			return false;
		}
	};

	// メニュー・サブメニュー定数
	private static final int MENU_GROUP_SEEK = 0; // タグ

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		super.onMenuItemSelected(featureId, item);

		// Only id 0 opens the search dialog; any other id falls through and still returns true.
		switch (item.getItemId()) {
		case MENU_GROUP_SEEK:

			// A new dialog is built on each selection, and mDialog and mEditTextTag are reassigned
			// so the OK and cancel handlers act on the dialog now shown.
			mDialog = new Dialog(this);
			mDialog.setContentView(R.layout.dialogtag);
			mDialog.setTitle(R.string.tagtitle);

			// タイトルバー
			TableRow mRowTitle = (TableRow) mDialog
					.findViewById(R.id.TableRowTitle);
			mRowTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

			// テキストボックス取得
			mEditTextTag = (EditText) mDialog.findViewById(R.id.EditTextTag);

			// OKボタンをクリックした時の処理
			Button okBtn = (Button) mDialog.findViewById(R.id.BtnRegist);
			okBtn.setText(R.string.todosearch);
			// キャンセル
			Button cancelBtn = (Button) mDialog.findViewById(R.id.BtnCancel);

			okBtn.setOnClickListener(seekDialogClickListener);
			cancelBtn.setOnClickListener(cancelDialogClickListener);

			// ダイアログ表示
			mDialog.show();

			break;
		}
		return true;
	}

	// タグ検索画面からの復帰
	private View.OnClickListener seekDialogClickListener = new View.OnClickListener() {
		public void onClick(View view) {

			// 検索ワードを取得
			mSeekWord = mEditTextTag.getText().toString();

			// 一覧作成
			setList();

			// Dismissed only after the list has been rebuilt with the new word.
			mDialog.dismiss();

		}
	};

	// タグ入力画面含むダイアログのキャンセル
	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			mDialog.dismiss();
		}
	};

}
