/*
 * ArrayAdapter that draws each Lady row prepared by LadyStartList2Activity as three texts: the
 * start date, the end date held in the extension field, and the day count held in ret1. It keeps
 * its own reference to the list it was given. Count, item, item id, position lookup and removal
 * all work on that list, and lookup and removal match records by row id rather than by object
 * identity.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;

import java.util.List;

// アダプタクラス
public class LadyStartList2Adapter extends ArrayAdapter<Lady> {
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final int ACTIVITY_EDIT = 0;

	private Context mcontext;
	private LadyDao mLadyDao;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private SharedPreferences sharedPreferences;

	// 一覧の配列
	private List<Lady> items;
	/**
	 * Overwritten on every getView call, so it only holds the row most recently bound.
	 */
	private Lady mLady;
	private LayoutInflater inflater;

	public LadyStartList2Adapter(Context context, int resourceId,
			List<Lady> items) {
		super(context, resourceId, items);

		// コンテキストを保持
		this.mcontext = context;
		// 画面サイズ
		Activity act = (Activity) context;
		Display disp = act.getWindowManager().getDefaultDisplay();
		mviewWidth = disp.getWidth();
		mviewHeight = disp.getHeight();

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences, context);

		mLadyDao = new LadyDao(context);
		// リストを保持
		this.items = items;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// A recycled row view is reused, and a new one is inflated only when none is offered.
		if (v == null) {
			v = inflater.inflate(R.layout.handstartlist2_row, null);
		}

		// 1行の表示内容を設定する
		mLady = items.get(position);

		if (mLady != null) {

			// 開始
			TextView textStart = (TextView) v.findViewById(R.id.TextviewStart);
			// 終了
			TextView textEnd = (TextView) v.findViewById(R.id.TextviewEnd);
			// 期間
			TextView textKikan = (TextView) v.findViewById(R.id.TextviewKikan);

			textStart.setText(mLady.getHiduke());

			textEnd.setText(mLady.getExtetion());

			// A ret1 of 0 means no later start was found and shows "-". For example, a ret1 of 28
			// shows "28".
			if (mLady.getRet1() > 0) {
				textKikan.setText(String.valueOf(mLady.getRet1()));
			} else {
				textKikan.setText("-");
			}

		}
		return v;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public int getPosition(Lady item) {
		// getRowid is compared with equals, so two separate Lady objects with the same row id
		// count as the same item; -1 means no match.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid().equals(item.getRowid())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void remove(Lady item) {
		// Only the first record with a matching row id is removed, and the list view is told to
		// redraw right away.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid().equals(item.getRowid())) {
				items.remove(i);
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public Lady getItem(int index) {
		return this.items.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The row id is unboxed to long here, so it must not be null.
		return this.items.get(index).getRowid();
	}

}
