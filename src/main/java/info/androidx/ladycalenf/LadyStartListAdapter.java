/*
 * Backs an expandable list whose groups are strings matched against the hiduke column and whose
 * children are Lady records. Each group row looks up its record through LadyDao and, when that
 * record's start or end flag is "Y", shows the day count from UtilString.differenceDays between
 * the group string and the latest earlier row whose start is 'Y'. Each child row renders its
 * record as HTML with inline drawables through getMemo, which reads the shared mLady field, so
 * getChildView sets that field first. Tapping a child hands its hiduke back to the hosting
 * Activity and closes it, so the context must be an Activity.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LadyStartListAdapter extends BaseExpandableListAdapter {
	private BitmapFactory.Options mBmOp;
	private Context context;
	/**
	 * Record that getMemo renders; each getChildView call and each click overwrites it, so it only
	 * holds the row most recently bound or tapped.
	 */
	private Lady mLady;
	private ArrayList<String> groups; 
    private ArrayList<ArrayList<Lady>> children;
    private Bitmap mBitmap;
    private LadyDao mLadyDao;
	private File file;
	private String strSmallPic;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	
	public LadyStartListAdapter(Context context, 
                            ArrayList<String> groups, 
                            ArrayList<ArrayList<Lady>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		// Decoding with inSampleSize 2 halves each side, so a 400x300 image decodes to 200x150,
		// and RGB_565 stores 2 bytes per pixel.
		mBmOp = new BitmapFactory.Options();  
		mBmOp.inSampleSize = 2;  
		mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;
        // The cast means a context that is not an Activity fails here with a ClassCastException.
        Display disp = ((Activity)context).getWindowManager().getDefaultDisplay();
        mviewWidth = disp.getWidth();
        mviewHeight = disp.getHeight();

		mLadyDao = new LadyDao(context);
	}
	
    public Object getChild(int groupPosition, int childPosition) {
	    return children.get(groupPosition).get(childPosition);
    }
      
    public int getChildrenCount(int groupPosition) {
	    return children.get(groupPosition).size();
    }
  
    public Object getGroup(int groupPosition) {
	    return groups.get(groupPosition);
    }
    
    public int getGroupCount() {
	    return groups.size();
    }
    
    /**
     * Ids are plain positions, so they stay stable only while the lists handed in are not
     * reordered.
     */
    public long getChildId(int groupPosition, int childPosition) {
	    return childPosition;
    }
    
    public long getGroupId(int groupPosition) {
	    return groupPosition;
    }
  
    public boolean hasStableIds() {
	    return true;
    }
    
	public View getGroupView(int groupPosition, boolean isExpanded, 
			View convertView, ViewGroup parent) {
		String item = (String) getGroup(groupPosition);
		// Recycled rows are reused as they are, so every view below is reset on each call.
		if(convertView == null) {
            LayoutInflater
               inflater = (LayoutInflater) 
               context.getSystemService
                   (Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate
            (R.layout.expandrow1, null);
		}
		TextView tv1 = convertView.findViewById(R.id.textHiduke);
		tv1.setText(item);
        TextView tv2 = convertView.findViewById(R.id.textgroup);
		// Selects rows whose hiduke equals the group string, ordered by hiduke.
		String whereRC = "hiduke = ?";
		String[] whereArgsRC = {item};
		List<Lady> mAllLady = mLadyDao.list(whereRC,
				whereArgsRC,
				"hiduke");
		String b = "";
		// Only the first matching row is checked, and the start flag is tested before the end
		// flag.
		if (mAllLady.size() > 0) {
			if (mAllLady.get(0).getStart().equals("Y")) {
				// Strictly earlier rows with start 'Y', sorted descending and limited to one, give
				// the most recent previous start.
				String whereRC3 = "hiduke < '" + item + "'";
				whereRC3 = whereRC3 + " AND start = 'Y'";
				List<Lady> mAllLady3 = mLadyDao.listLimit(whereRC3,
						"hiduke DESC",
						1);
				if (mAllLady3.size() > 0) {
					b = String.valueOf(UtilString.differenceDays(item, mAllLady3.get(0).getHiduke()));
				}
			} else if (mAllLady.get(0).getEnd().equals("Y")) {
				String whereRC3 = "hiduke < '" + item + "'";
				whereRC3 = whereRC3 + " AND start = 'Y'";
				List<Lady> mAllLady3 = mLadyDao.listLimit(whereRC3,
						"hiduke DESC",
						1);
				if (mAllLady3.size() > 0) {
					b = String.valueOf(UtilString.differenceDays(item, mAllLady3.get(0).getHiduke()));
				}
			}
		}
        // When no count applies, b stays empty, which also clears a count left on a recycled row.
        tv2.setText(b);
		return convertView;
	}
    
	public View getChildView(final int groupPosition, 
                             final int childPosition, 
			       	         boolean isLastChild, 
                             View convertView, 
                             ViewGroup parent) {
		// mLady must be set before getMemo runs, because getMemo takes no argument.
		mLady = (Lady) getChild(groupPosition, childPosition);
		if(convertView == null) {
    		LayoutInflater inflater = (LayoutInflater) context
		    		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		convertView = inflater.inflate(R.layout.expandrow2, null);
		}
    	TextView text = convertView.findViewById(R.id.TextviewMemo);
    	text.setText(getMemo());
	    text.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	// Fetched again at click time because mLady may have been overwritten by later
	        	// rows; the captured final positions select this row.
	        	mLady = (Lady) getChild(groupPosition, childPosition);
	            UtilEtc.exeVibrator(context, FuncApp.mIsVibrate);
		        Intent mIntent = new Intent(context, MainActivity.class);
		        // The hiduke goes back under KEY_HIDUKE with RESULT_OK, and finish returns control
		        // to whichever activity started this one for a result.
		        mIntent.putExtra("KEY_HIDUKE", mLady.getHiduke());
				((Activity)context).setResult(Activity.RESULT_OK, mIntent);
	            ((Activity)context).finish();
	          }
        });			
		return convertView;
	}

    private CharSequence getMemo() {
    	String s = "";
    	if (!mLady.getTaion().equals("")) {
			s = s + "<img src=\"circle4\">" + context.getText(R.string.temperature) + ":" + mLady.getTaion() + "<br>";
    	}
    	if (mLady.getSex().equals("Y")) {
			s = s + "<img src=\"heart\">" + "<br>";
    	}
    	// User text goes through htmlEncode so its characters are not read as tags, and newlines
    	// become <br>; the leading <br> starts the text below its label.
    	String content = "";
    	if (!mLady.getContent().equals("")) {
    		content = content + "<br>" + TextUtils.htmlEncode(mLady.getContent()).replaceAll("\n", "<br>");
    	}
		// The content, kibun, syojyo and hcheck lines are always emitted, even when their values
		// are empty.
		s = s + "<img src=\"circle4\">" + context.getText(R.string.content) + ":" + content + "<br>";
		s = s + "<img src=\"circle4\">" + context.getText(R.string.kibun) + ":" + MainActivity.outKibunString(mLady) + "<br>";
		s = s + "<img src=\"circle4\">" + context.getText(R.string.syojyo) + ":" + MainActivity.outSyojyo(mLady, context) + "<br>";
		s = s + "<img src=\"circle4\">" + context.getText(R.string.hcheck) + ":" + MainActivity.outHcheck(mLady, context) + "<br>";
    	String t = mLady.getContent2();
    	if (!t.equals("")) {
    		t = TextUtils.htmlEncode(t).replaceAll("\n", "<br>");
			s = s + "<img src=\"circle4\">" + context.getText(R.string.diary) + "<br>" + t + "<br>";
    	}
    	String u = mLady.getPill();
    	if (u.equals("Y")) {
			s = s + "<img src=\"circle4\">" + context.getText(R.string.pill) + "<br>";
    	}
        // The ImageGetter resolves each img src such as "circle4" as a drawable resource name in
        // this package.
        Spanned htmlSpan = Html.fromHtml(s, new Html.ImageGetter() {
	         public Drawable getDrawable(String source) {
                    int id;
                    id = context.getResources().
                    	    		  getIdentifier
                           	      		(source, "drawable", context.getPackageName());
                    Drawable d = context.getResources()
                    						      .getDrawable(id);
                    // Html draws an image only within its bounds, so they are set to the
                    // drawable's intrinsic size.
                    d.setBounds(0,0,(int)d.getIntrinsicWidth(),
	                       (int)d.getIntrinsicHeight()
	           		  );
                    return d;
            }
        }
        , null);   		
		return htmlSpan;
	}

	/**
	 * Returning true lets child rows be selected.
	 */
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
	
	public boolean areAllItemsEnabled() {
		return true;
	}
}
