package info.androidx.ladycalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.LadyDetail;
import info.androidx.ladycalenf.db.LadyDetailDao;
import info.androidx.ladycalenf.db.MedicineDao;
import info.androidx.ladycalenf.db.Todo;
import info.androidx.ladycalenf.db.TodoDao;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 月報
 */

@SuppressWarnings("deprecation")
public class LadyMonthListActivity extends Activity {

	/**
	 * Intent extra key for the current date string, both read on start and passed on to the
	 * screens opened from here.
	 */
	public static final String	KEY_HIDUKE = "KEY_HIDUKE";

	private Lady	mLady;
	private LadyDao			mLadyDao;
	private LadyDetail		mLadyDetail;
	private LadyDetailDao	mLadyDetailDao;
	private TodoDao			mTodoDao;
	private MedicineDao		mMedicineDao;
	private ExpandableListView mExapandlistView;
	private ImageView		mBtnOpenclose;
	private ImageView		mBtnPrevDay;
	private ImageView		mBtnNextDay;
	private ImageView		mImageApp;
	private ImageView		mImageHelp;
	private TextView		mTextEmpty;
	private ExpandableListAdapter mExpAdapter;
	private ArrayList<String> groupData;
	private ArrayList<ArrayList<Lady>> childData;
	/**
	 * Whether all groups should be shown expanded; setOpenclose applies it after every reload.
	 */
	private boolean			mIsOpen = false;
	/**
	 * Current date string in the form read in onCreate; its first seven characters are the
	 * year-month prefix kept in mNengetu.
	 */
	private String			mHiduke;
	private String			mNengetu;
	private static Display mDisplay;
	private Dialog			mDialog;
	private EditText		mEditTextTag;
	/**
	 * Search text from the dialog; when empty, the list is filtered by month instead of by
	 * content.
	 */
	private String			mSeekWord;
	private Calendar		mTmpcal;
	private SharedPreferences	sharedPreferences;
	private int year;
	private int month;
	private int day;
	private int				mListNum = 0;

	private static final String KEY1 = "GROUP";
	private static final String KEY2 = "CHILD";

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.handmonthlist);
		mDisplay = getWindowManager().getDefaultDisplay();
		mTmpcal = Calendar.getInstance();

		//共通情報プリファレンスインスタンス作成
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		//共通情報の呼び出し
		FuncApp.getSharedPreferences(sharedPreferences, this);
		// outList only builds the list while this is zero.
		mListNum = 0;
		mLadyDao = new LadyDao(this);
		mLadyDetailDao = new LadyDetailDao(this);
		mTodoDao = new TodoDao(this);
		mMedicineDao = new MedicineDao(this);

		mSeekWord  = "";

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.main);
		RelativeLayout layout01 = (RelativeLayout) findViewById(R.id.BtnSeirir);
		layout01.setOnClickListener(seiriClickListener);
		// The settle-up entry is hidden when FuncApp reports that the edit tab is not in use.
		if (!FuncApp.isUseTab("LadyEditActivity")) {
			layout01.setVisibility(View.GONE);
		}

		RelativeLayout layout03 = (RelativeLayout) findViewById(R.id.BtnMemo);
		layout03.setOnClickListener(memolistClickListener);

		//画像の取得
		mImageApp = (ImageView) findViewById(R.id.imageApp);
		mImageHelp = (ImageView) findViewById(R.id.imageHelp);

		mImageApp.setOnClickListener(imageAppClickListener);
		mImageHelp.setOnClickListener(imageHelpClickListener);

		// A resource value of "Y" collapses the app link image to zero width instead of removing
		// it.
		if (getText(R.string.cmnnolink).toString().equals("Y")) {  //リンク不要
			mImageApp.getLayoutParams().width=0;
		}

		//畳むボタンの取得
		mBtnOpenclose = (ImageView) findViewById(R.id.BtnFit);
		mBtnOpenclose.setOnClickListener(opencloseClickListener);

		//前月ボタンの取得
		mBtnPrevDay = (ImageView) findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(prevClickListener);

		//次月ボタンの取得
		mBtnNextDay = (ImageView) findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(nextClickListener);

		//テキストビューの取得
		mTextEmpty = (TextView) findViewById(R.id.TextviewEmpty);

		//エキスパンダブルリストビューの取得
		mExapandlistView = (ExpandableListView) findViewById(R.id.ExpandableListView);
		// The empty view shows the month prefix followed by the empty message, and setList
		// refreshes that text on every reload.
		mExapandlistView.setEmptyView(findViewById(R.id.TextviewEmpty));
		mExapandlistView.setOnChildClickListener(childClickListener);

		//取得データがあれば適用する
		mHiduke = "";
		Bundle bundle = getIntent().getExtras();
		// Without this extra, mHiduke stays empty and mNengetu stays unset, so the month filter
		// depends on it being passed.
		if (bundle != null && bundle.get("KEY_HIDUKE") != null) {
			mHiduke = bundle.getString("KEY_HIDUKE");
			// Characters 0–3 hold the year, 5–6 the month and 8–9 the day, so the extra must
			// follow this fixed layout or parsing throws.
			mNengetu = mHiduke.substring(0,7);
			this.year = Integer.parseInt(mHiduke.substring(0,4));
			this.month = Integer.parseInt(mHiduke.substring(5,7));
			this.day = Integer.parseInt(mHiduke.substring(8,10));
		}

		//リスト抽出
		outList();
	}

	/**
	 * Applies mIsOpen to every group. It must run after each setAdapter, because a freshly set
	 * adapter starts with all groups collapsed.
	 */
	private void setOpenclose() {
		//畳む展開の背景画像設定、グループ指定
		if (mIsOpen) {
			mBtnOpenclose.setImageResource(R.drawable.zzshrink);
			for (int i = 0; i < mExpAdapter.getGroupCount(); i++) {
				if (!mExapandlistView.isGroupExpanded(i)) mExapandlistView.expandGroup(i);
			}
		}else{
			mBtnOpenclose.setImageResource(R.drawable.zzexpand);
			for (int i = 0; i < mExpAdapter.getGroupCount(); i++) {
				if (mExapandlistView.isGroupExpanded(i)) mExapandlistView.collapseGroup(i);
			}
		}
	 }

	public void outList(){
		if (mListNum != 0) return;
		//リスト候補の取得
		setList();
    }

	/*
	 * リスト候補の取得
	 */
	public void setList(){
		//設定
		groupData = new ArrayList<String>();
		childData = new ArrayList<ArrayList<Lady>>();
		// mNengetu appears in the empty text even during a search, so the label shows the last
		// browsed month.
		mTextEmpty.setText(mNengetu + " " + getText(R.string.empty).toString());

		//検索語の引用符をエスケープ
		String seekWord = mSeekWord.replace("'", "''");
		// A prefix match on the date column selects every date in the current month. A non-empty
		// search word replaces this with a content match across all dates, so stepping months
		// while a search is active still shows the search results.
		String stmt = "hiduke like '" + mNengetu + "%'";
		if (!mSeekWord.equals("")) {
			stmt = "content like '%" + seekWord + "%'";
		}
		//グループレコード取得(groupbyで一覧作成)
		List<Lady> groupList = mLadyDao.listHidukeGroup(stmt, "hiduke");
		for (int i = 0; i < groupList.size(); i++) {
			//グループ毎にdaoから読み込み
			stmt = "hiduke = ?";
			if (!mSeekWord.equals("")) {
				stmt += " AND content like '%" + seekWord + "%'";
			}
			String[] selectionArgs = {groupList.get(i).getHiduke()};
			List<Lady> childList = mLadyDao.list(stmt, selectionArgs, "title");
			//薬読込み
			List<Todo> todoList = mTodoDao.list("hiduke" + " = ?"
											   ,selectionArgs,"title");

			ArrayList<Lady>list = new ArrayList<Lady>();
			// Set to true as soon as any record of the date carries data. When that happens, the
			// whole day is kept, including its empty records.
			boolean isContinue = false;
			//Listの詰め替え
			for (Lady lady : childList) {
				String tmp = "";
				// Concatenating the memo, diary, mood, symptom and check strings gives an empty
				// result only when all of them are empty.
				tmp = lady.getContent() + lady.getContent2() + MainActivity.outKibunString(lady)
					+ MainActivity.outSyojyo(lady, this) + MainActivity.outHcheck(lady, this);
				if(!tmp.equals("")) {isContinue = true;}
				if (lady.getStart().equals("Y"))  {isContinue = true;}
				if (lady.getEnd().equals("Y"))    {isContinue = true;}
				// A temperature of "" or "0" counts as not entered.
				if (!lady.getTaion().equals("") && !lady.getTaion().equals("0"))   {isContinue = true;}
				if (lady.getSex().equals("Y"))        {isContinue = true;}
				if (todoList.size() > 0) {
					for (Todo todo : todoList){
						todo.setMedicine(mMedicineDao.load(todo.getIdmedicine()));
					}
					lady.setExtetion2(FuncApp.getMedicineString(this,todoList,groupList.get(i).getHiduke()));
					isContinue = true;
				}
				list.add(lady);
			}
			// Dates with no data are dropped, so groupData and childData stay the same length and
			// aligned by index.
			if (isContinue) {
				//日付をセット
				groupData.add(groupList.get(i).getHiduke());
				childData.add(list);
			}
		}

		// アダプターのセット
		mExpAdapter = new LadyMonthListAdapter(
                this,
                groupData,
                childData
                );
		mExapandlistView.setAdapter(mExpAdapter);
		mExapandlistView.setGroupIndicator(getResources().getDrawable(R.drawable.zzexpandlist));

		setOpenclose();
	}

	//startActivityForResultで呼び出した画面から戻った場合に実行させたい処理
	@Override
	protected void onActivityResult(int requestCode,
		int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//再検索
		setList();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 0 is the only menu entry and is handled in onMenuItemSelected.
		menu.add(0, 0, 0, R.string.tagtitle).setIcon(android.R.drawable.ic_menu_search);
		return true;
	}

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	super.onMenuItemSelected(featureId, item);
    	switch (item.getItemId()) {
    	case 0:
			mDialog = new Dialog(this);
			// レイアウト設定
			mDialog.setContentView(R.layout.dialogtag);
			mDialog.setTitle(R.string.tagtitle);

			TableRow		tableRow;
			tableRow = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
			// The dialog title row takes the color configured in FuncApp.
			tableRow.setBackgroundColor(FuncApp.mBuyMainBackColor); //設定した配色

			//ID設定（EditText）
			mEditTextTag = (EditText) mDialog.findViewById(R.id.EditTextTag);

			//ID設定（Button）
			Button btnSeek = (Button) mDialog.findViewById(R.id.BtnRegist);
			btnSeek.setText(R.string.todosearch);
			Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
			
			//イベントの登録（クリック時の処理）
			btnSeek.setOnClickListener(seekDialogClickListener);
			btnCancel.setOnClickListener(cancelDialogClickListener);

			// 表示設定
			mDialog.show();
    		break;
    	}
    	return true;
    }

    /** 整理ボタンリスナー
     *
     */
	private OnClickListener seiriClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			//振動イベント
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);

			Intent intent = new Intent(LadyMonthListActivity.this , LadyStartList2Activity.class);
			// The current date is passed on so that the other list opens on the same month, and
			// this screen is then closed.
			intent.putExtra(KEY_HIDUKE, mHiduke);
			startActivity(intent);
			finish();
		}
	};

    /** メモボタンリスナー
     *
     */
	private OnClickListener memolistClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			//振動イベント
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);

			// Restarts this same screen on the current date and closes this one. The new instance
			// starts with an empty search word, so this also clears a search.
			Intent intent = new Intent(LadyMonthListActivity.this , LadyMonthListActivity.class);
			intent.putExtra(KEY_HIDUKE, mHiduke);
			startActivity(intent);
			finish();
		}
	};

    /** 次月ボタンリスナー
     *
     */
	private OnClickListener nextClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			//振動イベント
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);

			//次月に設定
			mTmpcal = UtilString.toCalendar(mHiduke,mTmpcal);
			// Calendar.add clamps the day to the length of the target month, so day 31 moving into
			// a 30-day month becomes day 30.
			mTmpcal.add(GregorianCalendar.MONTH, 1);
			year = mTmpcal.get(GregorianCalendar.YEAR);
			// Calendar months are zero-based, so one is added before formatting.
			month = mTmpcal.get(GregorianCalendar.MONTH) + 1;
			day = mTmpcal.get(GregorianCalendar.DATE);
			mHiduke = UtilString.dateformat(year,month,day);
			mNengetu = mHiduke.substring(0,7);
            //リスト候補の取得
			setList();
		}
	};

    /** 前月ボタンリスナー
     *
     */
	private OnClickListener prevClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			//振動イベント
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);

			//前月に設定
			mTmpcal = UtilString.toCalendar(mHiduke,mTmpcal);
			// Same month step as the next-month button, but backward, with the same clamping of
			// the day to the shorter month.
			mTmpcal.add(GregorianCalendar.MONTH, -1);
			year = mTmpcal.get(GregorianCalendar.YEAR);
			month = mTmpcal.get(GregorianCalendar.MONTH) + 1;
			day = mTmpcal.get(GregorianCalendar.DATE);
			mHiduke = UtilString.dateformat(year,month,day);
			mNengetu = mHiduke.substring(0,7);
            //リスト候補の取得
			setList();
		}
	};

    /** 畳むボタンリスナー
    *
    */
	private OnClickListener opencloseClickListener = new OnClickListener() {
    	public void onClick(View v) {
			//振動イベント
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);

			// Flips the expand-all state and applies it to the groups already shown, without
			// reloading.
			mIsOpen = !mIsOpen;
    		//畳む展開の背景画像設定、グループ指定
			setOpenclose();
    	}
    };

    /** イメージボタンリスナー
     *
     */
	private OnClickListener imageAppClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			//振動イベント
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);

			// Opens the URL stored in resources with whatever app handles ACTION_VIEW.
			Uri uri = Uri.parse(getText(R.string.appurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	};

    /** ヘルプボタンリスナー
     *
     */
	private OnClickListener imageHelpClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			//振動イベント
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);

			//ヘルプ画面起動
			Intent intent = new Intent(LadyMonthListActivity.this
									  ,HelpActivity.class);
			startActivity(intent);
		}
	};

	 /**
     * 子要素クリックリスナー
     */
    public ExpandableListView.OnChildClickListener childClickListener
                       = new ExpandableListView.OnChildClickListener()
    {
    	@Override
        public boolean onChildClick(ExpandableListView parent, View v,
                int groupPosition, int childPosition, long id)
        {
			//振動イベント
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);

    		//グループ番号から子要素のオブジェクトを取得
    		Lady lady = (Lady) mExpAdapter.getChild(groupPosition, childPosition);

    		 //指定したクラスをインテントで取得
            Intent intent = new Intent(LadyMonthListActivity.this, LadyListActivity.class);
			intent.putExtra("KEY_ROWID",lady.getRowid());
			// Request code 0 is not checked; any return from the edit screen triggers a reload in
			// onActivityResult.
			startActivityForResult(intent, 0);
            // Returning false lets the list view go on with its default click handling.
            return false;
        }
    };
	/** 検索ダイアログボタンリスナー
    *
    */
	private OnClickListener seekDialogClickListener = new OnClickListener() {
		public void onClick(View v) {
			//検索条件取得
			mSeekWord = mEditTextTag.getText().toString();
			//リスト候補の取得
			setList();
			mDialog.dismiss();
		}
	};

   /** ダイアログキャンセルボタンリスナー
   *
   */
	private OnClickListener cancelDialogClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
	       mDialog.dismiss();
		}
	};

}
