/*
 * Binds each LadyDetail row to a view with its image, stored as rowid + ".png" under
 * MainActivity.APPDIR, and a checkbox. For each row getView loads the parent Lady by shopid. The
 * parent's checka flag decides whether the checkbox is shown, the row's own checka sets its state,
 * and a click saves the row. The list passed in is kept as items and every override reads it
 * directly. getPosition and remove match items by rowid, not by identity.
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
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.LadyDetail;
import info.androidx.ladycalenf.db.LadyDetailDao;

import java.io.File;
import java.util.List;

public class LadyListAdapter extends ArrayAdapter<LadyDetail> {
	private LayoutInflater inflater;

	/**
	 * *** 表示するアイテムのデータ
	 */
	private List<LadyDetail> items;

	//ＯＳとのセッション
	private SharedPreferences sharedPreferences;

    private LadyDao mHandDao;
	private LadyDetailDao mHandDetailDao;
	
	public static final int ACTIVITY_EDIT=0;

	// DB
	private LadyDetail mHandDetail;

	private CheckBox mCheckBoxHandDetail;
	
	private File file;
	private Bitmap mBitmap;
	private BitmapFactory.Options mBmOp;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private String strSmallPic;
	private Context mcontext;
	
	private Configuration mConfig;
	
	// *************************************************** //
	// ***********************  一覧   ******************** //
	// *************************************************** //
	public static final String KEY_ROWID = "KEY_ROWID";

	/**
	 * @param context
	 * @param textViewResourceId
	 * @param objects
	 */
	public LadyListAdapter(Context context, int textViewResourceId,
			List<LadyDetail> objects) {
		super(context, textViewResourceId, objects);
		//画面に幅をスクリーンから取得
		mcontext = context;
		// The context must be an Activity, since it is cast to reach the window manager.
		WindowManager wm = ((Activity)context).getWindowManager();
		Display disp = wm.getDefaultDisplay();
		mviewWidth = disp.getWidth();
		mviewHeight = disp.getHeight();
		
		  mConfig = context.getResources().getConfiguration();
		// *** 設定情報読み込み
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// preferenceから情報取得
		FuncApp.getSharedPreferences(sharedPreferences,context);
		
        mHandDao = new LadyDao(context);
		mHandDetailDao = new LadyDetailDao(context);

		// リストにnewしたもの=全データを取得
		this.items = objects;

		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Images are decoded at half size in RGB_565 to reduce memory for each row.
		mBmOp = new BitmapFactory.Options();
		mBmOp.inSampleSize = 2;
        mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;
		
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (v == null) {
			v = inflater.inflate(R.layout.handlist_row, null);
		}

		// *** position=表示位置;取得行の位置を指す
		mHandDetail = items.get(position);
		
		if (mHandDetail != null) {
			mCheckBoxHandDetail = (CheckBox) v.findViewById(R.id.CheckBoxCheck);
			// One database read per row per bind gives the parent's current check flag.
			Lady mHand=mHandDao.load( mHandDetail.getShopid() ); // DB READ


			ImageView imageView = (ImageView)v.findViewById(R.id.imageviewimg1);
			strSmallPic=MainActivity.APPDIR + mHandDetail.getRowid() + ".png";
			file=new File(strSmallPic);
			if (file.exists()) {
				//写真を縮小して読み込み
				mBitmap = BitmapFactory.decodeFile(file.getPath(),mBmOp);
		        imageView.setImageBitmap(mBitmap);
		        imageView.setScaleType(ImageView.ScaleType.FIT_XY);	
		        // FIT_XY stretches the image to the full screen width and the fixed height set
		        // below.
		        imageView.getLayoutParams().width=mviewWidth;
				
			} else {
		        // A recycled view is cleared so it does not keep the previous row's picture.
		        imageView.setImageBitmap(null);  
			}

			// Height is a fraction of screen width, e.g. a 480-pixel width gives 60 in portrait
			// and 48 in landscape; the orientation is the one read when the adapter was built.
			if(mConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
				imageView.getLayoutParams().height=mviewWidth/8;
			}else{
				imageView.getLayoutParams().height=mviewWidth/10;
			}
		        
			
			if (mHandDetail.getChecka().equals("Y")) {
				mCheckBoxHandDetail.setChecked(true);
			} else {
				mCheckBoxHandDetail.setChecked(false);
			}
			
			if (mHand.getChecka().equals("Y")) {
				mCheckBoxHandDetail.setVisibility(View.VISIBLE);
			}else{
				mCheckBoxHandDetail.setVisibility(View.GONE);
			}
			
			

			// A new listener replaces the old one on a recycled view, and it captures this bind's
			// final position.
			mCheckBoxHandDetail.setOnClickListener(new CheckBox.OnClickListener() {
				public void onClick(View v) {
					mHandDetail = items.get(position);

					CheckBox cb;
					cb = (CheckBox) v;
					
					if (cb.isChecked()) {
						mHandDetail.setChecka("Y");
					} else {
						mHandDetail.setChecka("N");
					}

					mHandDetailDao.save(mHandDetail); // DB save

				}
			});
		}

		return v;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getPosition(java.lang.Object)
	 */
	@Override
	public int getPosition(LadyDetail item) {
		// Returns -1 when no item has the same rowid.
		int pos = -1;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid().equals(item.getRowid())) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#remove(java.lang.Object)
	 */
	@Override
	public void remove(LadyDetail item) {
		// Only the first item with a matching rowid is removed, and the list view is then
		// notified.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid().equals(item.getRowid())) {
				items.remove(i);
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public long getItemId(int position) {
		// The row's rowid doubles as the list item id.
		return items.get(position).getRowid();
	}

	@Override
	public LadyDetail getItem(int position) {
		return items.get(position);
	}
	
}
