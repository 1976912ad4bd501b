/*
 * Renders each Lady record as one row whose single TextView holds HTML built by getMemo and
 * converted by FuncApp.getFromHtml. The list passed to the constructor is kept and read directly
 * by getView, getCount, getItem, getPosition and remove. getPosition and remove match records by
 * rowid rather than by object identity. The constructor casts its context to Activity, so only an
 * Activity can host this adapter.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.LadyDetailDao;

import java.io.File;
import java.util.List;

public class MainListAdapter extends ArrayAdapter<Lady> {
	private BitmapFactory.Options mBmOp;
	private Context mcontext;
	private LayoutInflater inflater;
	/**
	 * Same list that was handed to super; remove changes it in place.
	 */
	private List<Lady> items;
	private Lady item; 
	private ImageView imageviewEdit;
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();
    private Bitmap mBitmap;
	private File file;
	private String strSmallPic,  mMode;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private SharedPreferences sharedPreferences;
	private Configuration mConfig;
	private boolean mIs24Hours;
	private LadyDao mBuyDao;
	private LadyDetailDao mHandDetailDao;
	public final static int ACTIVITY_EDIT 	= 0;
	public final static String KEY_ROWID = "KEY_ROWID";
	public final static String KEY_CATEGORI = "KEY_CATEGORI";
	
	public MainListAdapter(Context context, int textViewResourceId, List<Lady> items) {
		super(context, textViewResourceId, items);
		this.mcontext = context;
        Display disp = ((Activity)context).getWindowManager().getDefaultDisplay();
        mviewWidth = disp.getWidth();
        mviewHeight = disp.getHeight();
        mConfig = context.getResources().getConfiguration();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
		// time24_key defaults to true when the preference was never saved.
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);
		mBmOp = new BitmapFactory.Options();  
		mBmOp.inSampleSize = 2;  
		mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;
		mBuyDao = new LadyDao(mcontext);
		mHandDetailDao = new LadyDetailDao(mcontext);
		this.items = items;
        inflater = (LayoutInflater) context.getSystemService
        (Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused, and its text is replaced below.
		if (view == null) {
			view = inflater.inflate(R.layout.mainlist_row, null);
		}
        item = items.get(position); 
		TextView text = view.findViewById(R.id.TextviewMemo);
    	text.setText(getMemo(item));
		return view;
	}

    /**
     * s collects the header lines (start, end, temperature, heart, pill), t collects the detail
     * lines appended after them, and the medicine line comes last.
     */
    private CharSequence getMemo(Lady item) {
		String s = "";
		String t = "";
		if (item.getStart().equals("Y")) {
			s = s + "<img src=\"zzpink_dot\">" + "<font color=#ff99ff>" + mcontext.getText(R.string.pstart) + "</font><br>";
		}
		if (item.getEnd().equals("Y")) {
			s = s + "<img src=\"zzpink_dot\">" + "<font color=#ff99ff>" + mcontext.getText(R.string.pend) + "</font><br>";
		}
		// A temperature of "0" is treated like an empty one and is not shown.
		if (!item.getTaion().equals("") && !item.getTaion().equals("0")) {
			s = s + "<img src=\"zzpink_dot\">" + mcontext.getText(R.string.temperature) + ":" + item.getTaion() + "<br>";
		}
    	if (item.getSex().equals("Y")) {
			s = s + "<img src=\"heart\">" + "<br>";
    	}
    	String content = "";
    	if (!item.getContent().equals("")) {
    		content = content + "<br>" + TextUtils.htmlEncode(item.getContent()).replaceAll("\n", "<br>");
    	}
        String tKibun = MainActivity.outKibunString(item);
        String tSyojyo = MainActivity.outSyojyo(item, mcontext);
        String tHcheck = MainActivity.outHcheck(item, mcontext);
        // Joined only to test whether either flag holds any value at all.
        String tSya = item.getKnhairan() + item.getKnninsin();
        if (item.getKnhairan().equals("Y")) {
			t = t + mcontext.getText(R.string.hairan) + "<br>";
        }
        if (item.getKnninsin().equals("Y")) {
			t = t + mcontext.getText(R.string.ninsinstart) + "<br>";
        }
        // knninsin "Y" adds the start line, "N" adds the end line, and any other value adds
        // neither.
        if (item.getKnninsin().equals("N")) {
			t = t + mcontext.getText(R.string.ninsinend) + "<br>";
        }
    	if (!content.equals("")) {
    		t = t + "<img src=\"zzpink_dot\">" + mcontext.getText(R.string.content) + ":" + content + "<br>";
    	}
    	if (!tKibun.equals("")) {
    		t = t + "<img src=\"zzpink_dot\">" + mcontext.getText(R.string.kibun) + ":" + tKibun + "<br>";
    	}
    	if (!tSyojyo.equals("")) {
    		t = t + "<img src=\"zzpink_dot\">" + mcontext.getText(R.string.syojyo) + ":" + tSyojyo + "<br>";
    	}
    	if (!tHcheck.equals("")) {
    		t = t + "<img src=\"zzpink_dot\">" + mcontext.getText(R.string.hcheck) + ":" + tHcheck + "<br>";
    	}
    	String u = item.getContent2();
    	if (!u.equals("")) {
    		u = TextUtils.htmlEncode(u).replaceAll("\n", "<br>");
			t = t + "<img src=\"zzpink_dot\">" + mcontext.getText(R.string.diary) + "<br>" + u + "<br>";
    	}
    	String v = item.getPill();
    	// The pill line goes into s rather than t, so it appears before the detail lines even
    	// though it is built after them.
    	if (v.equals("Y")) {
			s = s + "<img src=\"zzpink_dot\">" + mcontext.getText(R.string.pill) + "<br>";
    	}
    	// The detail block is appended only when at least one of these source values is non-empty;
    	// the raw pill value v takes part too.
    	if (!(tSya + content + tKibun + tSyojyo + tHcheck + u + v).equals("")) {
			s = s + t;
    	}
		// The medicine text is appended last, after the detail block.
		if (!item.getExtetion2().equals("")) {
			s = s + "<img src=\"zzpink_dot\">" + mcontext.getText(R.string.medicine) + "<br>" + item.getExtetion2() + "<br>";
		}
        CharSequence htmlSpan = FuncApp.getFromHtml(mcontext, s);
		return htmlSpan;
	}
	
	@Override
    public int getCount() {
        return items.size();		
    }
    
	@Override
    public int getPosition(Lady string) {
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).getRowid().equals(string.getRowid())) {
                return i;	
            }
        return -1;
    }
    
	@Override
    public void remove(Lady string) {
        // Removes only the first row with a matching rowid and changes the caller's list directly.
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).getRowid().equals(string.getRowid())) {
                items.remove(i);
                notifyDataSetChanged();
                break;
            }
    }

	@Override
    public Lady getItem(int position) {
        return items.get(position);
    }
}
