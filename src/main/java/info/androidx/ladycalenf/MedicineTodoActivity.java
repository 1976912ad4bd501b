package info.androidx.ladycalenf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.LadyDetail;
import info.androidx.ladycalenf.db.LadyDetailDao;
import info.androidx.ladycalenf.db.Medicine;
import info.androidx.ladycalenf.db.MedicineDao;
import info.androidx.ladycalenf.db.Todo;
import info.androidx.ladycalenf.db.TodoDao;
import info.androidx.ladycalenf.util.RecodeDateTime;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MedicineTodoActivity extends AbstractLadyEditActivity {

    public static final boolean FREE = false;
    /**
     * Replaced by a new MedicineTodoAdapter on every setList call rather than updated in place.
     */
    private ArrayAdapter<Todo> adapter;
    private Display mDisplay;

    private Button mBtnPrevDay;
    private Button mBtnNextDay;

    /**
     * Loaded ordered by sortno, title, _id in onCreate and reloaded in onActivityResult; this
     * order sets the item order inside each group.
     */
    private List<Medicine> mMedicineList;
    private MedicineDao mMedicineDao;
    private TodoDao mTodoDao;
    private String mSerachTodo;
    private Todo mTodo;
    private List<Todo> mTodoList;
    private LadyDao mLadyDao;
    private ListView mListView01;

    private Vibrator vibrator;
    private Long mrowid;
    private String mHiduke = "";
    /**
     * onActivityResult never checks the request code, so these codes all being zero does not
     * change which results are handled.
     */
    private static final int REQUEST_ID = 0;
    private static final int REQUEST_TEXT = 0;
    public static final int REQUEST_EDIT = 0;
    private static final int EDIT_ID = 0;

    /**
     * When an intent carries both extras, onCreate uses only KEY_ROWID.
     */
    public static final String KEY_ROWID = "KEY_ROWID";
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    private SharedPreferences sharedPreferences;

    private LadyDetail mHandDetail;
    private LadyDetailDao mHandDetailDao;
    private Button mBtnAdd;
    /**
     * Reused Calendar passed into UtilString.toCalendar; setList reads weekday and week of month
     * from this field right after that call, so it is expected to hold the shown date.
     */
    private Calendar mTmpcal = Calendar.getInstance();

    /**
     * Startup sets up the window, loads preferences and resolves the day's Lady record before any
     * listener can run. It then wires the buttons and list. With no medicines defined, it opens
     * the medicine editor at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above the next step.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.medicinetodo);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs before any listener or setList call, which read FuncApp.mIsVibrate and
        // FuncApp.mIsMedicineName.
        FuncApp.getSharedPreferences(sharedPreferences,this);
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

        mDisplay = getWindowManager().getDefaultDisplay();

        // Defaults the day to today; Calendar.MONTH is zero-based, so for example March reads 2
        // and is written as 3.
        mHiduke = UtilString.dateformat(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance()
                .get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        mMedicineDao = new MedicineDao(this);
        mTodoDao = new TodoDao(this);
        mHandDetail = new LadyDetail();
        mLadyDao = new LadyDao(this);
        mHandDetailDao = new LadyDetailDao(this);

        // 呼出側で指定
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Row-id path: load that Lady, take its date, then use the first LadyDetail whose
            // shopid equals the Lady's row id, inserting one when none exists.
            if(extras.get(KEY_ROWID) != null) {
                mrowid = extras.getLong(KEY_ROWID);
                mLady = mLadyDao.load(mrowid);
                mHiduke = mLady.getHiduke();
                List<LadyDetail> mLadyDetail2List = mHandDetailDao.list("shopid= ?", new String[]{String.valueOf(mLady.getRowid())});
                if (mLadyDetail2List.size() > 0) {
                    mHandDetail = mLadyDetail2List.get(0);
                } else {
                    //LadyDetailの挿入
                    mHandDetail.setShopid(mLady.getRowid());
                    // The value returned by save replaces the local object, so later use sees the
                    // stored record.
                    mHandDetail  = mHandDetailDao.save(mHandDetail);
                }
            } else if(extras.get(KEY_HIDUKE) != null) {
                mHiduke = extras.getString(KEY_HIDUKE);
                List<Lady> mLadyList = mLadyDao.list("hiduke = ?", new String[]{mHiduke},"hiduke,_id");
                if (mLadyList.size() > 0) {
                    mLady = mLadyList.get(0);
                } else {
                    mLady = new Lady();
                    mLady.setHiduke(mHiduke);
                    mLady = mLadyDao.save(mLady);
                }
            }
        } else {
            // No extras at all: same lookup and insert as the date path, using today's date.
            List<Lady> mLadyList = mLadyDao.list("hiduke = ?", new String[]{mHiduke},"hiduke,_id");
            if (mLadyList.size() > 0) {
                mLady = mLadyList.get(0);
            } else {
                mLady = new Lady();
                mLady.setHiduke(mHiduke);
                mLady = mLadyDao.save(mLady);
            }
        }

        setTab(getClass().getSimpleName());

        ImageView btn01 = (ImageView) findViewById(R.id.BtnList);
        btn01.setOnClickListener(listtClickListener);

        ImageView btn02 = (ImageView) findViewById(R.id.BtnAdd);
        btn02.setOnClickListener(addtClickListener);

        // LIstViewの取得と、空表示の指定
        mListView01 = (ListView) findViewById(R.id.ListView01);
        mListView01.setEmptyView(findViewById(R.id.TextviewEmpty));

        mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(moveClickListener);

        mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(moveClickListener);

        // Sorted the same way as in onActivityResult, so item order stays stable after returning
        // from other screens.
        mMedicineList = mMedicineDao.list(null, null, "sortno,title,_id");

        // The editor's return goes through onActivityResult, which reloads the medicine list
        // before building the rows.
        if (mMedicineList.size() <= 0) {
            Intent i = new Intent(this, MedicineEditActivity.class);
            startActivityForResult(i, REQUEST_EDIT);
        }
    }

    /**
     * Android calls onActivityResult before onResume, so returning from a started screen builds
     * the list twice: once with reloaded medicines, then again here.
     */
    @Override
    public void onResume() {
        super.onResume();

        setList();
    }


    /**
     * Shows the current day in the title without a time part; nothing is written when mHiduke is
     * empty.
     */
    private void setTitleEx() {
        if (!mHiduke.equals("")) {
            Calendar hizuke = UtilString.toCalendar(mHiduke,mTmpcal);
            TextView mTitle = (TextView) findViewById(R.id.txtyear);
            mTitle.setText(RecodeDateTime
                    .toStaticStringNotime(hizuke.getTimeInMillis()));
        }
    }

    /**
     * Shared by both day buttons and told apart by view identity. Calendar.add carries across
     * month and year ends, so stepping back from the first of a month gives the last day of the
     * month before.
     */
    private View.OnClickListener moveClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MedicineTodoActivity.this,FuncApp.mIsVibrate);

            Calendar c = UtilString.toCalendar(mHiduke, mTmpcal);

            if (v == mBtnPrevDay) {
                c.add(Calendar.DAY_OF_MONTH, -1);
            } else if (v == mBtnNextDay) {
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            int YEAR = c.get(Calendar.YEAR);
            int MONTH = c.get(Calendar.MONTH) + 1;
            int DAY = c.get(Calendar.DAY_OF_MONTH);
            mHiduke = UtilString.dateformat(YEAR, MONTH, DAY);

            // Changes only the in-memory Lady's date; nothing here saves it.
            mLady.setHiduke(mHiduke);

            setList();
        }
    };

    private void setList() {

        setTitleEx();

        List<Todo> list = new ArrayList<Todo>();
        List<Todo> daya = new ArrayList<Todo>();
        List<Todo> dayb = new ArrayList<Todo>();
        List<Todo> dayc = new ArrayList<Todo>();
        List<Todo> dayd = new ArrayList<Todo>();
        List<Todo> tonpuku = new ArrayList<Todo>();

        String title;
        Calendar c = UtilString.toCalendar(mHiduke, mTmpcal);

        int YEAR = c.get(Calendar.YEAR);
        int MONTH = c.get(Calendar.MONTH);
        // MONTH is zero-based for Calendar.set; MONTHto is one-based, as dateformat, toCalendar
        // and chkCalen receive it.
        int MONTHto = MONTH + 1;
        int DAY = c.get(Calendar.DAY_OF_MONTH);

        int youbi;
        int week;
        // The catch branch clamps the day to the month's last day. It moves mTmpcal to day 1,
        // reads the month's actual maximum, and rewrites mHiduke and mTmpcal with that day. For a
        // 28-day month the day becomes 28.
        try {
            youbi = mTmpcal.get(Calendar.DAY_OF_WEEK);
            week = mTmpcal.get(Calendar.WEEK_OF_MONTH);
        } catch (Exception e){
            // 切り替えボタンで一発移動し、例えば 30日の一か月前の2月には30日が無い可能性がある。
            mTmpcal.set(YEAR,MONTH,1);
            DAY = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
            mHiduke = UtilString.dateformat(YEAR, MONTHto, DAY);
            mTmpcal.set(YEAR,MONTH,DAY);
            youbi = mTmpcal.get(Calendar.DAY_OF_WEEK);
            week = mTmpcal.get(Calendar.WEEK_OF_MONTH);
        }

        // Refills mTmpcal with the final date so yusu is that month's length, for example 30 for a
        // 30-day month, which chkCalen receives with weekday and week of month.
        mTmpcal = UtilString.toCalendar(YEAR, MONTHto, DAY, mTmpcal);
        int yusu = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 指定日のタスクがすでにあれば取得
        List<Todo> mTodoList = mTodoDao.list("hiduke = ?", new String[]{mHiduke}, "hiduke,_id");
        if (mMedicineList != null) {
            Todo tmp;
            Todo em;
            for (Medicine em2 : mMedicineList) {
                if(MedicineUtil.chkCalen(
                     em2
                    ,YEAR
                    ,MONTHto
                    ,DAY
                    ,youbi
                    ,week
                    ,yusu )) {
                    if(!em2.getTonpuku().equals("Y")){
                        // 指定日のタスクが無い場合は仮のタスクを使用
                        tmp = new Todo();
                        for (Todo todo : mTodoList) {
                            if (todo.getIdmedicine().equals(em2.getRowid())) {
                                tmp = todo;
                                break;
                            }
                        }
                        // 該当日付値がある場合は内容置換判定
                        if (FuncApp.mIsMedicineName) {
                            if(tmp.getTitle().equals("")){
                                title = UtilString.replaceHtmlToString(em2.getTitle());
                            }else{
                                title = UtilString.replaceHtmlToString(tmp.getTitle());
                            }
                        } else {
                            title = UtilString.replaceHtmlToString(em2.getTitle());
                        }
                        // Each slot flag "Y" on the medicine yields one item in that group. The
                        // item carries only that slot's check and time, plus its Ex flag set to
                        // "Y" to mark the slot. All such items share the saved row's id.
                        if (em2.getDaya().equals("Y")) {
                            Todo e = new Todo();
                            e.setTitle(title);
                            e.setIdmedicine(em2.getRowid());
                            e.setMedicine(em2);
                            e.setHiduke(mHiduke);
                            e.setRowid(tmp.getRowid());
                            e.setChecka(tmp.getChecka());
                            e.setJikana(tmp.getJikana());
                            e.setExchecka("Y");
                            daya.add(e);
                        }
                        if (em2.getDayb().equals("Y")) {
                            Todo e = new Todo();
                            e.setTitle(title);
                            e.setIdmedicine(em2.getRowid());
                            e.setMedicine(em2);
                            e.setHiduke(mHiduke);
                            e.setRowid(tmp.getRowid());
                            e.setCheckb(tmp.getCheckb());
                            e.setJikanb(tmp.getJikanb());
                            e.setExcheckb("Y");
                            dayb.add(e);
                        }
                        if (em2.getDayc().equals("Y")) {
                            Todo e = new Todo();
                            e.setTitle(title);
                            e.setIdmedicine(em2.getRowid());
                            e.setMedicine(em2);
                            e.setHiduke(mHiduke);
                            e.setRowid(tmp.getRowid());
                            e.setCheckc(tmp.getCheckc());
                            e.setJikanc(tmp.getJikanc());
                            e.setExcheckc("Y");
                            dayc.add(e);
                        }
                        if (em2.getDayd().equals("Y")) {
                            Todo e = new Todo();
                            e.setTitle(title);
                            e.setIdmedicine(em2.getRowid());
                            e.setMedicine(em2);
                            e.setHiduke(mHiduke);
                            e.setRowid(tmp.getRowid());
                            e.setCheckd(tmp.getCheckd());
                            e.setJikand(tmp.getJikand());
                            e.setExcheckd("Y");
                            dayd.add(e);
                        }
                    }else{
                        em = new Todo();
                        for (Todo em3 : mTodoList) {
                            if (em3.getIdmedicine().equals(em2.getRowid())) {
                                em = new Todo();
                                em.setMedicine(em2);
                                if (FuncApp.mIsMedicineName) {
                                    if(em3.getTitle().equals("")){
                                        em.setTitle(UtilString.replaceHtmlToString(em2.getTitle()));
                                    }else{
                                        em.setTitle(UtilString.replaceHtmlToString(em3.getTitle()));
                                    }
                                } else {
                                    em.setTitle(UtilString.replaceHtmlToString(em2.getTitle()));
                                }
                                em.setIdmedicine(em2.getRowid());
                                em.setHiduke(mHiduke);
                                em.setRowid(em3.getRowid());
                                em.setJikana(em3.getJikana());
                                em.setChecka(em3.getChecka());
                                em.setExchecka("Y");
                                em.setTonpuku(em2.getTonpuku());
                                tonpuku.add(em);
                            }
                        }

                        // The new-entry item has no row id and takes the medicine title as stored,
                        // without the HTML replacement used for the items above.
                        em = new Todo();
                        // 新規入力用の行を追加
                        em.setTitle(em2.getTitle());
                        em.setIdmedicine(em2.getRowid());
                        em.setMedicine(em2);
                        em.setHiduke(mHiduke);
                        em.setTonpuku(em2.getTonpuku());
                        tonpuku.add(em);
                    }
                }
            }
            // 薬リストに無いタスクを抽出
            for (Todo todo : mTodoList) {
                em = todo;
                boolean todoFlag = false;
                for (Medicine em2 : mMedicineList) {
                    if (em.getIdmedicine().equals(em2.getRowid())) {
                        todoFlag = true;
                    }
                }
                if(!todoFlag){
                    // 頓服ならば
                    if(em.getTonpuku().equals("Y")){
                        tmp = new Todo();
                        tmp.setTitle(em.getTitle());
                        tmp.setIdmedicine(em.getRowid());
                        tmp.setHiduke(mHiduke);
                        tmp.setRowid(em.getRowid());
                        tmp.setChecka(em.getChecka());
                        tmp.setJikana(em.getJikana());
                        tmp.setExchecka("Y");
                        tmp.setTonpuku("Y");
                        tonpuku.add(tmp);
                        continue;
                    }

                    // Unlike the scheduled items, these rows appear only in slots whose check is
                    // "Y", and they also carry that slot's comment.
                    if (em.getChecka().equals("Y")) {
                        tmp = new Todo();
                        tmp.setTitle(em.getTitle());
                        tmp.setIdmedicine(em.getRowid());
                        tmp.setHiduke(mHiduke);
                        tmp.setRowid(em.getRowid());
                        tmp.setChecka(em.getChecka());
                        tmp.setJikana(em.getJikana());
                        tmp.setCommenta(em.getCommenta());
                        tmp.setExchecka("Y");
                        daya.add(tmp);
                    }
                    if (em.getCheckb().equals("Y")) {
                        tmp = new Todo();
                        tmp.setTitle(em.getTitle());
                        tmp.setIdmedicine(em.getRowid());
                        tmp.setHiduke(mHiduke);
                        tmp.setRowid(em.getRowid());
                        tmp.setCheckb(em.getCheckb());
                        tmp.setJikanb(em.getJikanb());
                        tmp.setCommentb(em.getCommentb());
                        tmp.setExcheckb("Y");
                        dayb.add(tmp);
                    }
                    if (em.getCheckc().equals("Y")) {
                        tmp = new Todo();
                        tmp.setTitle(em.getTitle());
                        tmp.setIdmedicine(em.getRowid());
                        tmp.setHiduke(mHiduke);
                        tmp.setRowid(em.getRowid());
                        tmp.setCheckc(em.getCheckc());
                        tmp.setJikanc(em.getJikanc());
                        tmp.setCommentc(em.getCommentc());
                        tmp.setExcheckc("Y");
                        dayc.add(tmp);
                    }
                    if (em.getCheckd().equals("Y")) {
                        tmp = new Todo();
                        tmp.setTitle(em.getTitle());
                        tmp.setIdmedicine(em.getRowid());
                        tmp.setHiduke(mHiduke);
                        tmp.setRowid(em.getRowid());
                        tmp.setCheckd(em.getCheckd());
                        tmp.setJikand(em.getJikand());
                        tmp.setCommentd(em.getCommentd());
                        tmp.setExcheckd("Y");
                        dayd.add(tmp);
                    }
                }
            }

        // 選択リストがNullならば
        } else {
            for (Todo em : mTodoList) {
                if(em.getTonpuku().equals("Y")){
                    Todo tmp = new Todo();
                    tmp.setTitle(em.getTitle());
                    tmp.setIdmedicine(em.getRowid());
                    tmp.setHiduke(mHiduke);
                    tmp.setRowid(em.getRowid());
                    tmp.setChecka(em.getChecka());
                    tmp.setJikana(em.getJikana());
                    tmp.setExchecka("Y");
                    tmp.setTonpuku("Y");
                    tonpuku.add(tmp);
                } else {
                    if (em.getChecka().equals("Y")) {
                        Todo tmp = new Todo();
                        tmp.setTitle(em.getTitle());
                        tmp.setIdmedicine(em.getRowid());
                        tmp.setHiduke(mHiduke);
                        tmp.setRowid(em.getRowid());
                        tmp.setChecka(em.getChecka());
                        tmp.setJikana(em.getJikana());
                        tmp.setExchecka("Y");
                        daya.add(tmp);

                    }
                    if (em.getCheckb().equals("Y")) {
                        Todo tmp = new Todo();
                        tmp.setTitle(em.getTitle());
                        tmp.setIdmedicine(em.getRowid());
                        tmp.setHiduke(mHiduke);
                        tmp.setRowid(em.getRowid());
                        tmp.setCheckb(em.getCheckb());
                        tmp.setJikanb(em.getJikanb());
                        tmp.setExcheckb("Y");
                        dayb.add(tmp);

                    }
                    if (em.getCheckc().equals("Y")) {
                        Todo tmp = new Todo();
                        tmp.setTitle(em.getTitle());
                        tmp.setIdmedicine(em.getRowid());
                        tmp.setHiduke(mHiduke);
                        tmp.setRowid(em.getRowid());
                        tmp.setCheckc(em.getCheckc());
                        tmp.setJikanc(em.getJikanc());
                        tmp.setExcheckc("Y");
                        dayc.add(tmp);

                    }
                    if (em.getCheckd().equals("Y")) {
                        Todo tmp = new Todo();
                        tmp.setTitle(em.getTitle());
                        tmp.setIdmedicine(em.getRowid());
                        tmp.setHiduke(mHiduke);
                        tmp.setRowid(em.getRowid());
                        tmp.setCheckd(em.getCheckd());
                        tmp.setJikand(em.getJikand());
                        tmp.setExcheckd("Y");
                        dayd.add(tmp);
                    }
                }
            }
        }

        // Header rows take their text from string resources, their slot's Ex flag, fixed negative
        // row ids and no medicine. Headers are added only for groups that have items.
        if (daya.size() > 0) {
            Todo e = new Todo();
            e.setTitle(getText(R.string.daya).toString());
            e.setExchecka("Y");
            e.setRowid(-990l);
            list.add(e);
            for (Todo em : daya) {
                list.add(em);
            }
        }

        if (dayb.size() > 0) {
            Todo e = new Todo();
            e.setTitle(getText(R.string.dayb).toString());
            e.setExcheckb("Y");
            e.setRowid(-991l);
            list.add(e);
            for (Todo em : dayb) {
                list.add(em);
            }
        }

        if (dayc.size() > 0) {
            Todo e = new Todo();
            e.setTitle(getText(R.string.dayc).toString());
            e.setExcheckc("Y");
            e.setRowid(-992l);
            list.add(e);
            for (Todo em : dayc) {
                list.add(em);
            }
        }

        if (dayd.size() > 0) {
            Todo e = new Todo();
            e.setTitle(getText(R.string.dayd).toString());
            e.setExcheckd("Y");
            e.setRowid(-993l);
            list.add(e);
            for (Todo em : dayd) {
                list.add(em);
            }
        }

        // The as-needed group is always the last group when present, after the four slot groups.
        if (tonpuku.size() > 0) {
            Todo e = new Todo();
            e.setTitle(getText(R.string.tonpuku).toString());
            e.setRowid(-993l);
            e.setTonpuku("Y");
            list.add(e);
            for (Todo em : tonpuku) {
                list.add(em);
            }
        }

        // A fresh adapter over the new list is set each time; the list is not kept between calls.
        adapter = new MedicineTodoAdapter(this, R.layout.medicineview_row, list);
        mListView01.setAdapter(adapter);
    }

    /**
     * Handles every return the same way, whatever the request or result code: reload medicines in
     * the same order as onCreate, then rebuild the list for the current day.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        mMedicineList = mMedicineDao.list(null, null, "sortno,title,_id");
        setList();
    }


    /**
     * Opens the medicine list screen; its return reloads medicines through onActivityResult.
     */
    private View.OnClickListener listtClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            UtilEtc.exeVibrator(MedicineTodoActivity.this,FuncApp.mIsVibrate);
            final Intent intent = new Intent(MedicineTodoActivity.this, MedicineViewActivity.class);
            startActivityForResult(intent, REQUEST_TEXT);
        }
    };

    /**
     * Opens the medicine editor with no extras, as onCreate does when no medicines exist; the
     * return reloads medicines.
     */
    private View.OnClickListener addtClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MedicineTodoActivity.this,FuncApp.mIsVibrate);

            final Intent i = new Intent(MedicineTodoActivity.this, MedicineEditActivity.class);
            startActivityForResult(i, REQUEST_EDIT);

        }
    };

}
