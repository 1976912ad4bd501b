/*
 * Binds a list of Lady records to ListView rows, each row showing the record's title and its date
 * without the time. getView reuses the recycled row or inflates calen_row, then fills two
 * TextViews in black. getPosition and remove find records by equal row id rather than by object
 * identity. remove edits the same List the constructor received and then notifies the list so it
 * redraws.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.util.RecodeDateTime;
import info.androidx.ladycalenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalenViewAdapter extends ArrayAdapter<Lady> {

	// ListView
	private List<Lady> items;

	private LayoutInflater inflater;

	private ImageView		imageviewEdit;
	public static final int	ACTIVITY_EDIT					= 0;

	public static final String	KEY_ROWID		= "KEY_ROWID";
	public static final String	KEY_CATEGORI	= "KEY_CATEGORI";

	// 現在の日付を保持
	private String mNowdate;
	private LadyDao calenDao;
	private Context mcontext;
	private String mMode;
	private Lady item;
	private SharedPreferences sharedPreferences;
	private Calendar mTmpcal = Calendar.getInstance();
	private Calendar mTmpcal2 = Calendar.getInstance();

	public CalenViewAdapter(Context context, int textViewResourceId, List<Lady> objects) {
		super(context, textViewResourceId, objects);
		mcontext = context;

		((Activity)mcontext).getWindowManager().getDefaultDisplay();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		calenDao = new LadyDao(context);
		this.items = objects;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Today's date at midnight as text, e.g. "2024-03-05 00:00:00" style; it is taken once
		// when the adapter is built and does not change if the adapter outlives that day.
		mNowdate = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new Date());
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		View view = v;

		if (view == null) {
			// Inflating with a null parent means the row root's layout params are not resolved
			// against the ListView.
			view = inflater.inflate(R.layout.calen_row, null);
		}

		// This field is overwritten on every getView call, so it only holds the record bound last.
		item = items.get(position);
		if (item != null) {
			item.setTostringLong(false);

			TextView txtview = (TextView) view.findViewById(R.id.TextviewCalen);
			TextView txtdate = (TextView) view.findViewById(R.id.TextviewDate);

			txtview.setText(item.getTitle());
			txtdate.setText(getDateFormat(item));

			txtview.setTextColor(Color.BLACK);
			txtdate.setTextColor(Color.BLACK);

		}

		return view;
	}

	private String getDateFormat(Lady slist2) {
		Calendar mCal = Calendar.getInstance();
		// An empty date gives an empty label instead of being parsed; a null date throws here
		// because equals is called on it.
		if (slist2.getHiduke().equals("")) {
			return "";
		} else {
			return RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(slist2.getHiduke(), mCal).getTimeInMillis());

		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getPosition(Lady item) {
		for (int pos = 0; pos < items.size(); pos++) {
			// Returns the first index whose row id equals the given one, or -1 when none does; a
			// stored item with a null row id throws.
			if (items.get(pos).getRowid().equals(item.getRowid())) {
				return pos;
			}
		}
		return -1;
	}

	@Override
	public void remove(Lady object) {
		for (int pos = 0; pos < items.size(); pos++) {
			// Only the first match is removed; the break also stops the loop before indices
			// shifted by the removal are visited.
			if (items.get(pos).getRowid().equals(object.getRowid())) {
				items.remove(pos);
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public Lady getItem(int position) {
		return items.get(position);
	}

}
