/*
 * Shows Lady records in a list loaded through LadyDao, filtered by an optional text search and
 * ordered by date and title. The options menu opens either a search dialog, whose OK stores the
 * search text and reloads, or a sort dialog whose radio groups update mSort and mAscdesc as they
 * change. The sort dialog's OK saves both values to the default SharedPreferences under "sort" and
 * "ascdesc" and reloads, while Cancel rereads them to undo the radio changes. onCreate loads those
 * preferences and onResume rebuilds the list, so returning to the screen shows fresh data.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;

import java.util.List;

public class CalenViewActivity extends Activity {

    private static final int REQUEST_ID = 0;
    private static final int REQUEST_TEXT = 0;

    public static final boolean FREE = false;

    private SharedPreferences sharedPreferences;
    private LadyDao calenDao;
    private ArrayAdapter<Lady> adapter;
    private ListView listView;
    private Lady mCalen;
    private Vibrator vibrator;
    private Display mDisplay;

    private int mSort;
    private String mSerachTodo;
    private int mAscdesc;

    private RadioGroup mRadioGroupSort,mRadioGroupAscdesc;
    private Button mBtnOk, mBtnCancel;
    private Dialog mDialogsort;

    // TODOリスト押下
    private OnItemClickListener listOnItemClickListener = new OnItemClickListener() {

        public void onItemClick (AdapterView<?> parent , View view , int position , long id) {
        }

    };


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calenview);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        WindowManager windowmanager = getWindowManager();
        mDisplay = windowmanager.getDefaultDisplay();
        setPreferences();
        // Must be non-null before onResume calls setList, which calls equals on it; an empty
        // string means no filter.
        mSerachTodo = "";
    }

    // 設定の取得
    private void setPreferences() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Both default to 0, meaning the first sort button and ascending order.
        mSort = sharedPreferences.getInt("sort", 0);
        mAscdesc = sharedPreferences.getInt("ascdesc", 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the screen comes back into view, including
        // after another screen changed records.
        setList();
    }

    /**
     * listを表示する
     *
     */
    private void setList() {

        String where = null;
        String[] selectionArgs = null;
        // A new DAO and adapter are created on every call, replacing the list view's previous
        // adapter.
        calenDao = new LadyDao(this);

        if (!mSerachTodo.equals("")) {
            where = "title like ? or content like ?";
            // The same text is matched anywhere in title or content, e.g. "ab" becomes "%ab%" for
            // both placeholders; it is passed as an argument, not written into the SQL.
            selectionArgs = new String[]{"%"+mSerachTodo+"%","%"+mSerachTodo+"%"};
        }
        String order = "";
        String desc = "";
        // Any nonzero value selects descending date order, giving "hiduke DESC ,title"; title
        // stays ascending as the tiebreaker.
        if ( mAscdesc != 0 )
            desc = " DESC ";

        if ( mSort == 0 ) {
            order = "hiduke" + desc + ",title";
        } else {
            order = "hiduke" + desc + ",title";
        }
        List<Lady> tmplist;

        tmplist = calenDao.list(where , selectionArgs , order);

        Context context = this;
        adapter = new CalenViewAdapter(context , R.layout.calenview_row , tmplist);
        listView = (ListView) findViewById(R.id.ListView01);
        // The empty view is shown in place of the list when the query returns no rows.
        listView.setEmptyView(findViewById(R.id.TextviewEmpty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listOnItemClickListener);

    }

    protected void onActivityResult(int requestCode , int resultCode , Intent data) {
        switch (requestCode) {

            case REQUEST_ID: {
                // Only RESULT_OK triggers a reload; any other result leaves the list as it is.
                if ( resultCode == Activity.RESULT_OK ) {
                    setList();
                }
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item ids 0 and 1 are the cases handled in onMenuItemSelected.
        menu.add(1 , 0 , Menu.NONE , R.string.todosearch).setIcon(android.R.drawable.ic_menu_search);
        menu.add(1 , 1 , Menu.NONE , R.string.sort).setIcon(android.R.drawable.ic_menu_sort_by_size);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureID , MenuItem item) {
        super.onMenuItemSelected(featureID , item);
        switch (item.getItemId()) {
            case 0: {
                // 検索
                AlertDialog.Builder dlg = new AlertDialog.Builder(this);
                final LinearLayout layout = new LinearLayout(this);
                final EditText editTextMap = new EditText(this);
                editTextMap.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT));
                layout.addView(editTextMap);
                dlg.setTitle(R.string.todosearch);

                dlg.setView(layout);
                dlg.setPositiveButton("OK" , new DialogInterface.OnClickListener() {
                    public void onClick (DialogInterface dialog , int whichButton) {
                        // Entering an empty string clears the filter, since setList adds the where
                        // clause only for non-empty text.
                        mSerachTodo = editTextMap.getText().toString();
                        setList();
                    }
                });

                dlg.show();

                break;
            }

            case 1: {
                mDialogsort = new Dialog(this);
                mDialogsort.setContentView(R.layout.dialogsort);
                mDialogsort.setTitle(R.string.sort);
                mBtnOk = (Button) mDialogsort.findViewById(R.id.BtnOk);
                mBtnCancel = (Button) mDialogsort.findViewById(R.id.BtnCancel);
                mBtnOk.setOnClickListener(okClickListener);
                mBtnCancel.setOnClickListener(cancelClickListener);
                mRadioGroupSort = (RadioGroup) mDialogsort.findViewById(R.id.radiogroupSort);
                // The listener is attached before check() below, so check() also runs it and
                // writes back the value already held.
                mRadioGroupSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged (RadioGroup group , int checkedId) {
                        if ( checkedId == R.id.radiobuttonSort1 ) {
                            mSort = 0;
                        } else if ( checkedId == R.id.radiobuttonSort2 ) {
                            mSort = 1;
                        } else {
                            // Any other id, including the third button, maps to 2.
                            mSort = 2;
                        }
                    }
                });

                if ( mSort == 0 ) {
                    mRadioGroupSort.check(R.id.radiobuttonSort1);
                } else if ( mSort == 1 ) {
                    mRadioGroupSort.check(R.id.radiobuttonSort2);
                } else {
                    mRadioGroupSort.check(R.id.radiobuttonSort3);
                }

                mRadioGroupAscdesc = (RadioGroup) mDialogsort.findViewById(R.id.radiogroupAscDesc);
                mRadioGroupAscdesc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged (RadioGroup group , int checkedId) {
                        if ( checkedId == R.id.radiobuttonAsc ) {
                            mAscdesc = 0;
                        } else {
                            mAscdesc = 1;
                        }
                    }
                });

                if ( mAscdesc == 0 ) {
                    mRadioGroupAscdesc.check(R.id.radiobuttonAsc);
                } else {
                    mRadioGroupAscdesc.check(R.id.radiobuttonDesc);
                }

                mDialogsort.show();
                break;
            }

        }
        return true;
    }

    private OnClickListener okClickListener = new OnClickListener() {
        public void onClick (View v) {
            // 設定の保存
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // commit writes the values synchronously, so they are stored before the list reloads.
            editor.putInt("sort" , mSort);
            editor.putInt("ascdesc" , mAscdesc);
            editor.commit();
            setList();
            mDialogsort.dismiss();
        }
    };

    private OnClickListener cancelClickListener = new OnClickListener() {
        public void onClick (View v) {
            // The radio listeners have already changed mSort and mAscdesc, so rereading the saved
            // preferences discards those changes.
            setPreferences();
            mDialogsort.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
