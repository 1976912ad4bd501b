/*
 * Feeds a list of LadyDetail rows to a list view, giving each the handedit_row layout with a
 * picture loaded from a PNG named after the row id under MainActivity.APPDIR. Screen width and
 * orientation are read once in the constructor and size every picture, and getPosition, remove and
 * getItemId all identify rows by row id rather than by object.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import info.androidx.ladycalenf.db.LadyDetail;

import java.io.File;
import java.util.List;

/**
 *
 * LadyEditのアダプター.
 *
 */
public class LadyEditAdapter extends ArrayAdapter<LadyDetail> {

	public static final String KEY_ROWID = "KEY_ROWID";

	public static final int ACTIVITY_EDIT = 0;


	private LayoutInflater inflater;

	private List<LadyDetail> items;

	private int mviewWidth = 0;
	private int mviewHeight = 0;

	private Bitmap mBitmap;
	private BitmapFactory.Options mBmOp;

	private Context mcontext;
	private SharedPreferences sharedPreferences;

	private LadyDetail mBuyDetail;
	private String strSmallPic;

	private Configuration mConfig;
	private File file;

	/**
	 * The context must be an Activity, because it is cast to one to read the display size.
	 */
	public LadyEditAdapter(Context context, int textViewResourceId,
			List<LadyDetail> objects) {
		super(context, textViewResourceId, objects);
		mcontext = context;
		Display disp = ((Activity) context).getWindowManager().getDefaultDisplay();        	
		mviewWidth = disp.getWidth();
		mviewHeight = disp.getHeight();

		mConfig = context.getResources().getConfiguration();	

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences,context);

		this.items = objects;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mBmOp = new BitmapFactory.Options();
		// Decodes at a quarter of each side, a sixteenth of the pixels, in two-byte RGB_565, to
		// keep row pictures small in memory.
		mBmOp.inSampleSize = 4;
		mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflates only when no recycled view is given; a recycled view keeps its old picture
			// until the branch below replaces or clears it.
			view = inflater.inflate(R.layout.handedit_row, null);
		}

		mBuyDetail = items.get(position);
		if (mBuyDetail != null) {
			ImageView imageViewimg1 = (ImageView) view.findViewById(R.id.imageviewimg1);
			// A row with no matching file gets its image cleared, so a recycled view does not show
			// another row's picture.
			strSmallPic = MainActivity.APPDIR + mBuyDetail.getRowid() +".png";
			file = new File(strSmallPic);
			if (file.exists()) {
				mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
				imageViewimg1.setImageBitmap(mBitmap);
				imageViewimg1.setScaleType(ImageView.ScaleType.FIT_XY);
				imageViewimg1.getLayoutParams().width = mviewWidth;
			}else{
				imageViewimg1.setImageBitmap(null);
			}

			// 縦長
			if(mConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
				// Height is a fraction of the screen width: for a 480-pixel width, 60 in portrait
				// and 48 otherwise.
				imageViewimg1.getLayoutParams().height
						= (mviewWidth/8);
			}else{

				imageViewimg1.getLayoutParams().height
						= (mviewWidth/10);
			}
		}
		return view;
	}

	@Override
	public int getCount() {
		return items.size(); // DBデータ行数
	}

	@Override
	public LadyDetail getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getPosition(LadyDetail item) {
		// Returns the index of the first row with an equal id, or -1 when none matches.
		for (int loop = 0; loop < items.size(); loop++) {
			LadyDetail test = items.get(loop);
			// Row ids are compared by value, so a reloaded copy of a row is still found.
			if (test.getRowid().equals(item.getRowid())) {
				return loop;
			}
		}
		return -1;
	}
	@Override
	public void remove(LadyDetail item) {
		// Only the first row with a matching id is removed, and the list is refreshed only when
		// one was found.
		for (int loop = 0; loop < items.size(); loop++) {
			LadyDetail test = items.get(loop);
			if (test.getRowid().equals(item.getRowid())) {
				items.remove(loop);
				notifyDataSetChanged();
				break;
			}
		}
		return;
	}

	@Override
	public long getItemId(int position) {
		// The row id doubles as the item id.
		return items.get(position).getRowid();
	}

}
