/*
 * Supplies a list view with one row per Bunrui from the list given at construction, each row
 * inflated from graph_row and showing the item's name in its TextviewWord text. Building an
 * adapter also records the current display's width and height in static fields, so the most
 * recently built adapter sets them for every reader.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.androidx.ladycalenf.db.Bunrui;

import java.util.List;

/**
 * GraphAdapterクラス
 * 
 */
public class GraphAdapter extends BaseAdapter {

	/**
	 * Display size in pixels from the default display, shared by all instances and rewritten by
	 * each constructor.
	 */
	public static int mviewWidth;
	public static int mviewHeight;

	private java.util.List<Bunrui> items;
	private LayoutInflater inflater;
	private Activity mActivity;
	private Bunrui item;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 * @param allChecked
	 */
	public GraphAdapter(Activity context, List<Bunrui> allChecked) {
		mActivity = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final Display disp = context.getWindowManager().getDefaultDisplay();
		
		items = allChecked;
		mviewWidth = disp.getWidth();
		mviewHeight = disp.getHeight();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Bunrui getItem(int position) {
		// Positions at or past the end yield null rather than an exception.
		if (items.size() > position)
			return items.get(position);
		return null;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it stands, so only a null convertView costs an inflation;
		// its text is reset below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.graph_row, null);
		}
		
		item = items.get(position);
		if (item != null) {
			TextView MText = (TextView) convertView.findViewById(R.id.TextviewWord);
			MText.setText(item.getName());
		}
		return convertView;
	}
}
