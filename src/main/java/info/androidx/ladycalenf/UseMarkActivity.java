/*
 * Lets the user choose which marks from SelectMarkAdapter.mThumbIds to hide, showing them in a
 * grid backed by UseMarkAdapter. Tapping a cell toggles that resource id, as a decimal string, in
 * the adapter's mHideImageList and recolours the cell at once. The select-all and select-none
 * buttons replace the list and redraw the grid. Only the register button stores the list: it is
 * joined with commas into FuncApp.mNouseMark, saved under "nousemark", and then
 * FuncApp.getImageList is called before the screen closes.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import info.androidx.ladycalenf.util.UtilEtc;

import java.util.ArrayList;
import java.util.List;

public class UseMarkActivity extends Activity implements AdapterView.OnItemClickListener {

	static final int REQUEST_OK = 1;

	/**
	 * Static and set to the application context in onCreate, then cleared in onDestroy.
	 */
	private static Context mContext;
	private Button mBtnRegist;
	private Button mBtnSelectAll;
	private Button mBtnSelectNoAll;
	private SharedPreferences sharedPreferences;
	private UseMarkAdapter mUseMarkAdapter;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.usegallary);

		mContext = getApplicationContext();

		// ボタンを取得
		mBtnSelectAll = (Button) findViewById(R.id.BtnSelectAll);
		mBtnSelectAll.setOnClickListener(selectClickListener);

		mBtnSelectNoAll = (Button) findViewById(R.id.BtnSelectNoAll);
		mBtnSelectNoAll.setOnClickListener(selectClickListener);

		mBtnRegist = (Button) findViewById(R.id.BtnRegist);
		mBtnRegist.setOnClickListener(registClickListener);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setOnItemClickListener(this);
		mUseMarkAdapter = new UseMarkAdapter(this);
		gridview.setAdapter(mUseMarkAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		// 振動を実行
		UtilEtc.exeVibrator(UseMarkActivity.this, FuncApp.mIsVibrate);

		// 引数 position で何番目がタップされたかを判定できる
		List<String> wrkList = new ArrayList<String>();
		boolean blnExist = false;
		for(String data : mUseMarkAdapter.mHideImageList){
			// Cells are matched through the string form of the resource id at this position, the
			// same form stored in mHideImageList.
			if (data.equals(String.valueOf(SelectMarkAdapter.mThumbIds[position]))) {
				blnExist = true;
				// The break right after remove stops the for-each before it touches the list
				// again, which avoids a ConcurrentModificationException.
				mUseMarkAdapter.mHideImageList.remove(data);

				// Only the tapped view is recoloured here; notifyDataSetChanged is not called, so
				// the grid is not rebuilt.
				v.setBackgroundColor(Color.parseColor(UseMarkAdapter.USE_COLOR));
				break;
			}
		}
		// A mark that was not hidden is added to the list and shown with the black background used
		// for hidden marks.
		if (!blnExist) {
			v.setBackgroundColor(Color.parseColor(UseMarkAdapter.NOUSE_COLOR));
			mUseMarkAdapter.mHideImageList.add(String.valueOf(SelectMarkAdapter.mThumbIds[position]));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_OK && resultCode == RESULT_OK) {
			// サブ画面から戻り値を受け取る
			String text = data.getStringExtra("TEXT");
			// Shows the "TEXT" extra only when the request code is REQUEST_OK and the result is
			// RESULT_OK.
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext = null;
	}


	private View.OnClickListener registClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// 振動を実行
			UtilEtc.exeVibrator(info.androidx.ladycalenf.UseMarkActivity.this, FuncApp.mIsVibrate);

			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UseMarkActivity.this);
			SharedPreferences.Editor editor = sharedPreferences.edit();

			// 非表示リストを作成
			String filelist = "";
			// Ids are joined in list order, for example entries "12" and "34" give "12,34"; an
			// empty list gives an empty string.
			for(String data : mUseMarkAdapter.mHideImageList){
				if (!filelist.equals("")) {
					filelist += ",";
				}
				filelist += data;
			}
			FuncApp.mNouseMark = filelist;

			// 保存
			editor.putString("nousemark", FuncApp.mNouseMark);
			editor.commit();

			// Runs after the commit, so it sees the new FuncApp.mNouseMark.
			FuncApp.getImageList();

			// Activityを終了し、呼び出し元に戻る
			finish();
		}
	};

	private View.OnClickListener selectClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// 振動を実行
			UtilEtc.exeVibrator(info.androidx.ladycalenf.UseMarkActivity.this, FuncApp.mIsVibrate);

			// Both buttons share this listener and are told apart by comparing the view reference.
			if (v == mBtnSelectNoAll) {
				// 全てのマークを非表示リストに追加
				mUseMarkAdapter.mHideImageList = new ArrayList<String>();
				for (int i = 0; i < SelectMarkAdapter.mThumbIds.length; i++) {
					mUseMarkAdapter.mHideImageList.add(String.valueOf(SelectMarkAdapter.mThumbIds[i]));
				}
			}
			if (v == mBtnSelectAll) {
				// 非表示リストを空にする
				mUseMarkAdapter.mHideImageList = new ArrayList<String>();
			}

			// Redraws every cell, and getView picks each background again from the new list.
			mUseMarkAdapter.notifyDataSetChanged();
		}
	};
}
