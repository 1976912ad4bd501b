/*
 * Shows one week of records as seven day cells in a two-page flipper, starting from the date in
 * mHiduke and aligned to the configured first weekday. onCreate reads the extras, sizes the cells
 * from the display and calls setData, which moves the shown date, flips which page is current,
 * rebuilds that page's cells with initView and then fills the cells with database rows. Horizontal
 * swipes on any cell part go through flipperTouchListener, which calls setData one week back or
 * ahead before animating the flipper to the refilled page. Tapping a row opens the edit screen,
 * and its result redraws the current week.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.LadyDetailDao;
import info.androidx.ladycalenf.db.MedicineDao;
import info.androidx.ladycalenf.db.Todo;
import info.androidx.ladycalenf.db.TodoDao;
import info.androidx.ladycalenf.util.Kubun;
import info.androidx.ladycalenf.util.RecodeDateTime;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 週間表示
 *
 */
public class WeekActivity extends Activity {
    // バンドルキー用項目名
    public static final String KEY_HIDUKE	= "KEY_HIDUKE";
    /**
     * Extra carrying a status bar height in pixels; any value above zero replaces the one measured
     * in onCreate.
     */
    public static final String KEY_STATUS   = "KEY_STATUS";

    /**
     * Date being shown, as a yyyy-MM-dd string; setData rewrites it after each shift so later
     * calls start from the new date.
     */
    private String mHiduke;
    private int mStatusBarHeight;

    /**
     * Holds the two week pages; mViewNow tracks which of mViewWeek1 or mViewWeek2 is filled next.
     */
    private ViewFlipperExt mFlipper;
    private View mViewWeek1;
    private View mViewWeek2;
    private View mViewNow;
    /**
     * Cell size in pixels, computed once in onCreate and applied to every cell by initView.
     */
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Touch-down position shared by every view using flipperTouchListener, read again on touch-up
     * to measure the swipe.
     */
    private float lastTouchX;
    private float lastTouchY;

    private LadyDao mLadyDao;
    private LadyDetailDao mLadyDetailDao;
    private SharedPreferences sharedPreferences;

    /**
     * Working calendar reused by setData; initView uses mTmpcal2 so it does not move this one.
     */
    private Calendar mTmpcal = Calendar.getInstance();
    private Calendar mTmpcal2 = Calendar.getInstance();
    private DateFormat dfyyyymmdd = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Modes for setData: 0 and 1 shift by one month, 2 and 4 by seven days, INICAL by nothing.
     */
    private static final int NEXTCAL    =  2;          // 次週
    private static final int NEXTCALNUM =  0;          // 次月
    private static final int PREVCALNUM =  1;          // 前月
    private static final int NOWCAL     =  3;
    private static final int PREVCAL    =  4;          // 前週

    // 初期表示時
    public static final int INICAL      = 9;

    /**
     * Today's date, captured once in onCreate, used by initView to highlight the matching cell.
     */
    private int year;
    private int month;
    private int day;

    // 表示範囲
    public static final Integer[] mWeekView = {
    	R.id.weekviewcell1,
    	R.id.weekviewcell2,
    	R.id.weekviewcell3,
    	R.id.weekviewcell4,
    	R.id.weekviewcell5,
    	R.id.weekviewcell6,
    	R.id.weekviewcell7,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.weekview);

    	// 設定情報の読み込み
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs before setData, whose code reads FuncApp fields such as mStartweek_key and the
        // colour settings.
        FuncApp.getSharedPreferences(sharedPreferences, this);
        this.mLadyDao = new LadyDao(this);
        this.mLadyDetailDao = new LadyDetailDao(this);
        mTodoDao = new TodoDao(this);
        mMedicineDao = new MedicineDao(this);

        // Stays empty when no KEY_HIDUKE extra arrives.
        mHiduke = "";

        Bundle extras = getIntent().getExtras();
        if( extras != null ) {
            if( extras.get(KEY_HIDUKE) != null ) {
                mHiduke = extras.getString(KEY_HIDUKE);
            }
            if( extras.get(KEY_STATUS) != null ) {
                mStatusBarHeight = extras.getInt(KEY_STATUS);
            }
        }

        Display disp = getWindowManager().getDefaultDisplay();

        int statusBarHeight;
        // Known height-plus-width sums map to fixed status bar heights; any other size measures a
        // system drawable instead.
        int sumY = disp.getHeight() + disp.getWidth();
    	if (sumY == 560) {
        	statusBarHeight = 19;
        }
        else if (sumY == 800) {
        	statusBarHeight = 25;
        }
        else if (sumY == 1280) {
        	statusBarHeight = 38;
        }
        else if (sumY == 1334) {
        	statusBarHeight = 29;
        }
        else {
	        // statusbarの大きさを取得
	        int identifier = getResources().getIdentifier("stat_notify_sync_noanim", "drawable", "android");
	        statusBarHeight = BitmapFactory.decodeResource(this.getResources(), identifier).getHeight();
        }
    	// Order matters: the passed-in height beats the measured one, and the Build.MODEL match
    	// below beats both.
    	if (mStatusBarHeight > 0) {
    		statusBarHeight = mStatusBarHeight;
    	}

    	// kindle fire hd 8.9
        if (Build.MODEL.indexOf("Kindle") >= 0) {
    		statusBarHeight = 52;
        }

        // アイテムごとのviewの高さを算出　横は半分に設定
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Example in portrait, 800 pixels tall with a 25-pixel bar: (800 - 50) / 3 = 250
            // pixels per cell, and width is half the screen.
            this.mViewHeight = ( disp.getHeight() - (statusBarHeight * 2)) / 2;
            this.mViewWidth = disp.getWidth() /3 ;
        } else {
            this.mViewHeight = ( disp.getHeight() - (statusBarHeight * 2)) / 3;
        	this.mViewWidth = disp.getWidth() / 2;
        }

        this.mViewWeek1 = this.findViewById( R.id.LinearLayoutWeek1 );
        this.mViewWeek2 = this.findViewById( R.id.LinearLayoutWeek2 );
        // The first page starts as current, so the first non-initial setData fills the second.
        this.mViewNow   = this.mViewWeek1;

        this.mFlipper = (ViewFlipperExt)this.findViewById(R.id.flipper);
    	this.mFlipper.setOnTouchListener(flipperTouchListener);

        year    = Calendar.getInstance().get(Calendar.YEAR);
        month   = Calendar.getInstance().get(Calendar.MONTH) + 1;
        day     = Calendar.getInstance().get(Calendar.DATE);

        // INICAL fills the current page without toggling to the other one.
        setData(INICAL);
    }

    /*
     * ListViewにデータを設定するメソッド
     * @param mode       画面表示モード　INICAL, NEXTCALNUM, PREVCALNUM, PREVCAL, NEXTCAL
     */
    public void setData(int mode) {
        // mHiduke is the caller's KEY_HIDUKE; an empty or unreadable one would make
        // UtilString.toCalendar return null.
        mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);

        // 初期表示時以外はviewの切替を行う
        if (mode != INICAL) {
        	// flipperはviewが2つのため交互に切り替える
	        if(this.mViewNow == this.mViewWeek1){
	            // Toggling before filling means the page not on screen is rebuilt, and the flipper
	            // then shows it.
	            this.mViewNow = this.mViewWeek2;
	        }else {
	            this.mViewNow = this.mViewWeek1;
	        }
        }

        // カレンダーモードの場合、カレンダーの日付を変換
        if (mode == NEXTCALNUM) {
            // Only one of these four branches can match, since each compares mode against a
            // different constant.
            mTmpcal.add(Calendar.MONTH, 1);
        }
        if (mode == PREVCALNUM) {
            mTmpcal.add(Calendar.MONTH, -1);
        }
        if (mode == NEXTCAL) {
            mTmpcal.add(Calendar.DATE, 7);
        }
        if (mode == PREVCAL) {
            mTmpcal.add(Calendar.DATE, -7);
        }

        // flipperにデータを設定する。
        mHiduke = dfyyyymmdd.format(mTmpcal.getTime());

        // データにtitleを設定しviewへリセットをかける。
        mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
        // initView clears every cell's adapter, so cells without data below stay empty.
        initView();

        // 週間で現在表示している1週間の開始と終わりの日付を設定
        int week = UtilString.toCalendar(mHiduke, mTmpcal).get(Calendar.DAY_OF_WEEK);

        mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);

      	// Steps back to the configured first weekday. Example: Wednesday gives 4, key 0 gives -(3
      	// - 0) = -3, back to Sunday; Sunday gives 1, key 1 gives +1, which is positive so it
      	// becomes -6, back to the previous Monday.
      	int addCal = - ((week - 1) - FuncApp.mStartweek_key);
     	if (addCal > 0) {
     		addCal -= 7;
     	}
     	mTmpcal.add(Calendar.DATE, addCal);

     	String hidukekidu = dfyyyymmdd.format(mTmpcal.getTime());

        // The range runs first day plus six, so it covers exactly the seven cells.
        mTmpcal.add(Calendar.DATE, 6);
        String hidukesyu = dfyyyymmdd.format(mTmpcal.getTime());

     	// String comparison orders like dates because zero-padded yyyy-MM-dd values sort
     	// lexicographically.
     	String whereCond = "hiduke >= '" + hidukekidu + "'";
    	whereCond += " and hiduke <= '" + hidukesyu + "'";
        // listの値をセットしていく
        List<Lady> list = mLadyDao.listHidukeGroup(whereCond, "hiduke");
        // Todoリストもつくる
     	String whereCond2 = "hiduke >= '" + hidukekidu + "'";
    	whereCond2 += " and hiduke <= '" + hidukesyu + "'";
        List<Todo> listTodo = mTodoDao.list(whereCond2, null, "title");

        for (int i=0 ; i < list.size(); i++) {
            // 設定するlistを求めてからデータを設定していく。
            Calendar work = UtilString.toCalendar(
        		list.get(i).getFromy(),
        		list.get(i).getFromm(),
        		list.get(i).getFromd(),
            		mTmpcal
            		);
            week = work.get(Calendar.DAY_OF_WEEK);
            // その日付のデータを抽出する。
            String hiduke = list.get(i).getHiduke();
            String where = "hiduke = ?";
            String [] args = { hiduke };
        	String orderby = "title";

	        List<Lady> list2 = mLadyDao.list(where, args, orderby);

            if (list2.size() > 0 || listTodo.size() > 0) {

            	// 0日月火...5 6土のため1引いて-する。
            	int addWeek = (week -1) - FuncApp.mStartweek_key;
            	// Column index from the weekday. Example: Tuesday gives 3, key 1 gives (2 - 1) =
            	// 1; Sunday with key 1 gives -1, wrapped to 6, the last cell.
            	if (addWeek < 0) {
            		addWeek += 7;
            	}
            	for (int j = 0; j < list2.size(); j++) {
                    // Every row shown here is flagged with "Y" before the adapter renders it.
                    list2.get(j).setExtetion("Y");;
            	}

                if (listTodo.size() > 0) {
                	List<Todo> listDaily = new ArrayList<Todo>();
                	// その日の内服データを取得する。
                	for (Todo todo: listTodo) {
                		// Compared against the grouped date, which equals the hiduke used for
                		// list2.
                		if (todo.getHiduke().equals(list.get(i).getHiduke())) {
                			listDaily.add(todo);
                		}
                	}
                	if (listDaily.size() > 0) {
                        for (Todo todo: listDaily) {
                        	todo.setMedicine(mMedicineDao.load(todo.getIdmedicine()));
                        }
                        // The same text is set on every row of that date, so it repeats in each
                        // row of the cell.
                        String prtStr = FuncApp.getMedicineString(this, listDaily, list.get(i).getHiduke());
                        // とりあえずコンバートしたものを設定
                    	for (int j = 0; j < list2.size(); j++) {
                			list2.get(j).setExtetion2(prtStr);
                    	}
                	}
                }

                // Looks up the ListView inside the weekday cell on the page being filled.
                ListView listView = (ListView)mViewNow.findViewById(
            		mWeekView[addWeek]
            		).findViewById(R.id.ListView01);
                listView.setOnItemClickListener(listOnItemClickListener);
	            MainListAdapter adapter = new MainListAdapter(this, R.layout.mainlist_row, list2);
                listView.setAdapter(adapter);
            }
        }
    }


    /** リストがクリックされた場合の処理。（編集処理） */
    private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // clickされた項目を取得
        	Lady lady = (Lady)parent.getAdapter().getItem(position);

            // バイブレーションさせる。
            UtilEtc.exeVibrator(WeekActivity.this, FuncApp.mIsVibrate);
            // The edit screen receives only the row id; startActivityForResult with request code 0
            // lets onActivityResult redraw afterwards.
            Intent intent = new Intent(WeekActivity.this, FuncApp.getFirstLadyEditClass() );
            intent.putExtra("KEY_ROWID", lady.getRowid());
            startActivityForResult(intent, 0);
        }
    };

    /*
     * 結果を受け取った場合の処理。（Viewから処理から呼ばれる場合）
     * Viewからの復帰は日付をもとにした再描画を行う。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Redraws with INICAL so the page stays the same and only its data refreshes.
        if (requestCode == 0) {
	        setData(INICAL);
        }
    }

    private TodoDao mTodoDao;
    private MedicineDao mMedicineDao;

    /**
     * 表示画面を設定します。(カレンダ画面以外向け)
     */
    private void initView() {
        // Reads mHiduke into mTmpcal2, leaving mTmpcal untouched for setData.
        Calendar calen = UtilString.toCalendar(mHiduke, mTmpcal2);

  	    int week = calen.get(Calendar.DAY_OF_WEEK);

      	// Same week-start step as setData, so cell 0 is the configured first weekday and the
      	// titles match the data columns.
      	int addCal = - ((week - 1) - FuncApp.mStartweek_key);
     	if (addCal > 0) {
     		addCal -= 7;
     	}
     	calen.add(Calendar.DATE, addCal);

        // Each pass formats one cell and then advances calen by one day, so cell i shows first day
        // plus i.
        for (int i=0; i< mWeekView.length; i++) {
	        View view = mViewNow.findViewById(mWeekView[i]);

            // viewの各パラメータを設定する
	        LinearLayout layout = (LinearLayout)view.findViewById(R.id.weekviewcell);
	        layout.setBackgroundColor(FuncApp.mCalenderbackcolor);
	        // Sizes come from onCreate; the last two cells get half height so the bottom row fits.
	        layout.getLayoutParams().width = this.mViewWidth;
	        // 5,6は最後の行なので半分にしてでかさを調整する
	        if (i >= 5) {
	        	layout.getLayoutParams().height = this.mViewHeight / 2;
	        }
	        else {
	        	layout.getLayoutParams().height = this.mViewHeight;
	        }
            // Title, cell, list and empty text all share the swipe and long-click listeners, so a
            // swipe works wherever it starts.
            layout.setOnTouchListener(flipperTouchListener);
            layout.setOnLongClickListener(weekLongClickListener);

	        TextView textviewTitle = (TextView)view.findViewById(R.id.TextviewTitle);

	        // 曜日から色を設定する
            //1が日曜から7が土曜を表す
            switch (calen.get(Calendar.DAY_OF_WEEK)-1) {
            // DAY_OF_WEEK minus one is 0 for Sunday and 6 for Saturday, which get their own
            // colours.
            case 0:
            	textviewTitle.setBackgroundColor(FuncApp.mCalendertitleSuncolor);
            	textviewTitle.setTextColor(FuncApp.mFont_WeekTitleSunColor);
                break;
            case 6:
            	textviewTitle.setBackgroundColor(FuncApp.mCalendertitleSatcolor);
            	textviewTitle.setTextColor(FuncApp.mFont_WeekTitleSatColor);
                break;
            default:
            	textviewTitle.setBackgroundColor(FuncApp.mCalendertitlecolor);
            	textviewTitle.setTextColor(FuncApp.mFont_WeekTitleColor);
                break;
            }

            // 本日は色を変更
            int yearwk = calen.get(Calendar.YEAR);
            int monthwk = calen.get(Calendar.MONTH) + 1;
            int daywk = calen.get(Calendar.DATE);
            // Today's highlight is set after the weekday colour, so it replaces it.
            if ((year == yearwk && month == monthwk && day == daywk)) {
            	textviewTitle.setBackgroundColor(getResources().getColor(R.color.todayback));
            }

            // 日付および曜日を表示する
	        textviewTitle.setText(
            		RecodeDateTime.toStaticStringNotime(calen.getTimeInMillis()) + " "
            		+ this.getText(ConstApp.WEEKNANME[calen.get(Calendar.DAY_OF_WEEK)-1])
            		);
	        textviewTitle.setOnTouchListener(flipperTouchListener);
	        textviewTitle.setOnLongClickListener(weekLongClickListener);

	        ListView listview = (ListView)view.findViewById(R.id.ListView01);

	        // データが存在しない場合の表示
	        TextView viewEmpty = (TextView)view.findViewById(R.id.TextviewEmpty);

	        viewEmpty.setOnTouchListener(flipperTouchListener);
	        viewEmpty.setOnLongClickListener(weekLongClickListener);
	        // The empty text shows whenever the list has no adapter or no rows.
	        listview.setEmptyView(viewEmpty);
	        listview.setOnTouchListener(flipperTouchListener);

	        // Clears rows left from the week this page showed last time.
	        listview.setAdapter(null);
	        calen.add(Calendar.DATE, 1);
        }
    }

    /** windowviewを操作するためのtouchListener */
    private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
    	@Override
    	public boolean onTouch(View v, MotionEvent event) {
    		// Swipe threshold in pixels set by the sensitivity setting: 1 gives 10, 2 gives 15, 4
    		// gives 30, 5 gives 40, and any other value keeps 25.
    		int touch = 25;
    		// 移動値の判定はタッチ感度の設定で変更する。
    		if (FuncApp.mTouchsensitivity == 1) {
    			touch += -15;
    		}
    		else if (FuncApp.mTouchsensitivity == 2) {
    			touch = 15;
    		}
    		else if (FuncApp.mTouchsensitivity == 4) {
    			touch += 5;
    		}
    		else if (FuncApp.mTouchsensitivity == 5) {
    			touch += 15;
    		}

	    	// Only down and up events are handled; move events fall through and return false.
	    	switch(event.getAction()) {
	    	case MotionEvent.ACTION_DOWN:
	    		// Touchスタート
	    		lastTouchX = event.getX();
	    		lastTouchY = event.getY() ;
	    		break;
	        case MotionEvent.ACTION_UP:
	        	float nowTouchX = event.getX();
	        	float nowTouchY = event.getY();
	        	int direction = 0;

	        	// Directions: 1 up, 2 down, 3 right, 4 left, each needing travel beyond the
	        	// threshold.
	        	if(lastTouchY > nowTouchY) {
	        		// _____上へフリック
		        	if ((lastTouchY - nowTouchY) > touch) {
		        		direction = 1;
		        	}
	            }
	        	// touch予定の座標pixel以上移動した場合に実行

	        	if(lastTouchY < nowTouchY) {
	            	if (( nowTouchY - lastTouchY) > touch) {
	            		direction = 2;
	            	}
	            }
	        	//→右へフリック
	        	if (lastTouchX < nowTouchX ) {
			       	if (( nowTouchX - lastTouchX) > touch) {
			       		// A horizontal swipe wins over a vertical one only when its distance is
			       		// larger; with a 25 threshold, 40 across and 30 down becomes 3.
			       		if (direction == 0 || Math.abs(nowTouchX - lastTouchX) > Math.abs(nowTouchY - lastTouchY)) {
			       			direction = 3;
			       		}
			       	}
	        	}

	        	//←左へフリック
	        	if (lastTouchX > nowTouchX ) {
		        	if (( lastTouchX - nowTouchX) > touch) {
		        		if (direction == 0 || Math.abs(nowTouchX - lastTouchX) > Math.abs(nowTouchY - lastTouchY)) {
		        			direction = 4;
		        		}

	                }
	        	}
	        	// ListViewで縦に大きく移動した場合は別の方向として扱う。
	        	if (v instanceof ListView) {
	        		// On a ListView a vertical travel beyond five thresholds becomes 11 or 12,
	        		// which no branch below handles, so the list keeps scrolling.
	        		if (direction == 1 || direction == 2) {
	        			if (Math.abs(lastTouchY - nowTouchY) > (touch * 5)) {
	        				direction += 10;
	    	        	}
	        		}
	        	}

	        	// clickイベントの判定。
	        	if (direction == 0) {
	        		// Returning false lets the view's own click, item-click and long-click
	        		// handling proceed.
	        		Log.v("aaa", "click");
		    		return false;
	        	}


	        	// Right swipe moves to the previous week; setData fills the incoming page before
	        	// showPrevious reveals it.
	        	if (direction == 3) {
	        		Log.v("aaa", "right");
	        		// _____〈画面スクロール_____
		        	mFlipper.setInAnimation(Kubun.inFromLeft);
		        	mFlipper.setOutAnimation(Kubun.outToRight);
		        	setData(PREVCAL);
		            mFlipper.showPrevious();
		        	return true;
	        	}

	        	// Left swipe moves to the next week, with the mirrored animations.
	        	if (direction == 4) {
	        		Log.v("aaa", "left");
		        	// _____〉画面スクロール_____
		        	mFlipper.setInAnimation(Kubun.inFromRight);
		        	mFlipper.setOutAnimation(Kubun.outToLeft);
		        	setData(NEXTCAL);
	                mFlipper.showNext();
		        	return true;
	        	}
	            // Vertical swipes return false, so no week change happens.
	            return false;
	    }
	    return false;
    	}
    };

    /** 長押し用のlistener（処理なし） */
    private View.OnLongClickListener weekLongClickListener = new View.OnLongClickListener() {
    	@Override
    	public boolean onLongClick(View v) {
    		// Returning false marks the long press as not consumed.
    		return false;
    	}
    };

}
