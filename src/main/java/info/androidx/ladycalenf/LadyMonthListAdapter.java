/*
 * Renders the day groups and record children built by LadyMonthListActivity, showing the date
 * string as the group row and an HTML summary of one record as each child row. getChildView stores
 * the record in mLady, and getMemo then reads that field to build the text. This makes getMemo
 * depend on being called right after mLady is set. The lists are kept by reference, so they must
 * stay unchanged while this adapter is attached.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;

import java.io.File;
import java.util.ArrayList;

public class LadyMonthListAdapter extends BaseExpandableListAdapter {
    private Context context = null;
    private ArrayList<String> groups = null;
    private ArrayList<ArrayList<Lady>> children = null;

    private BitmapFactory.Options mBmOp;
    private int mviewWidth = 0;
    private int mviewHeight = 0;
    private Lady mLady;
    private LadyDao mLadyDao;
	private String strSmallPic;
	private File file;
	private Bitmap mBitmap;

    public LadyMonthListAdapter(Context context, ArrayList<String> groups,
                        ArrayList<ArrayList<Lady>> children){
        this.context = context;
        this.groups = groups;
        this.children = children;

        mBmOp = new BitmapFactory.Options();
		// A sample size of 2 decodes at half width and half height, so 800x600 becomes 400x300,
		// and RGB_565 uses 2 bytes per pixel.
		mBmOp.inSampleSize=2; //1/2で小サイズ
		mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;

		// The context must be an Activity, or this cast throws.
		Display disp = ((Activity) context).getWindowManager().getDefaultDisplay();
    	mviewWidth = disp.getWidth();
    	mviewHeight = disp.getHeight();
		mLadyDao = new LadyDao(context);

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions within a group, and getGroupId likewise returns the group
        // position.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, 
    		boolean isLastChild, View convertView, ViewGroup parent) {
        
        mLady = (Lady) getChild(groupPosition, childPosition);
        // Rows are inflated only when no recycled view is passed in; recycled rows just get their
        // text replaced.
        if (null == convertView) {
        	LayoutInflater inflater = (LayoutInflater) context
    		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expandrow2, null);
        }
        TextView textView = (TextView) convertView
        .findViewById(R.id.TextviewMemo);
        textView.setText(getMemo());
        return convertView;
    }

   // 項目の内容をgetします
    private CharSequence getMemo() {
        //ここでは取得データ(mLady)の連結文字列を設定

    	String tmp = "";
    	// line holds one fragment at a time and tmp collects the whole HTML, in this order:
    	// start/end flags, temperature, heart, memo block, medicines, diary, pill.
    	String line = "";

    	//データの設定
    	if (mLady.getStart().equals("Y")) {line = "<img src=\"zzpink_dot\"><font color=#ff99ff>" + context.getText(R.string.pstart) + "</font><br>"; tmp = tmp + line;}
    	if (mLady.getEnd().equals("Y")) {line = "<img src=\"zzpink_dot\"><font color=#ff99ff>" + context.getText(R.string.pend) + "</font><br>"; tmp = tmp + line;}
    	if (!mLady.getTaion().equals("") && !mLady.getTaion().equals("0")) {line = "<img src=\"zzpink_dot\">" + context.getText(R.string.temperature) + ":" + mLady.getTaion() +"<br>"; tmp = tmp + line;}
    	if (mLady.getSex().equals("Y")) {line = "<img src=\"heart\"><br>"; tmp = tmp + line;}
		String content = "";
		if (!mLady.getContent().equals("")){ //メモがあれば抽出(改行タグ設定)
			// The memo is HTML-escaped before newlines become br tags, so user text cannot add
			// markup. The leading br puts the memo on its own line below its label.
			content = "<br>" + TextUtils.htmlEncode(mLady.getContent()).replaceAll("\n","<br>");
		}

		//体調、気分、異常、HPチェック合わせて１行とする
		String kibun = MainActivity.outKibunString(mLady);
		String syojyo = MainActivity.outSyojyo(mLady, context);
		String hcheck = MainActivity.outHcheck(mLady, context);
		String memo = "";

    	if(!content.equals("")) {memo += "<img src=\"zzpink_dot\">" + context.getText(R.string.content) + ":" + content + "<br>";}
    	if(!kibun.equals("")) {memo += "<img src=\"zzpink_dot\">" + context.getText(R.string.kibun) + ":" + kibun + "<br>";}
    	if(!syojyo.equals("")) {memo += "<img src=\"zzpink_dot\">" + context.getText(R.string.syojyo) + ":" + syojyo + "<br>";}
    	if(!hcheck.equals("")) {memo += "<img src=\"zzpink_dot\">" + context.getText(R.string.hcheck) + ":" + hcheck + "<br>";}

    	// The memo block holds the memo, mood, symptom and check lines, each added only when
    	// non-empty.
    	if (!memo.equals("")){
    		tmp = tmp + memo;
    	}
    	if (!mLady.getExtetion2().equals("")) {
    		// The medicine text from the activity is inserted as given, without escaping.
    		tmp = tmp + "<img src=\"zzpink_dot\">" + context.getText(R.string.medicine) + "<br>"
    				+ mLady.getExtetion2() + "<br>";
    	}

    	//日記
    	memo = "";
    	memo = mLady.getContent2();
		if (!memo.equals("")){
			// The diary is escaped and its line breaks converted the same way as the memo.
			memo = TextUtils.htmlEncode(memo).replaceAll("\n","<br>");
    		tmp = tmp + "<img src=\"zzpink_dot\">" + context.getText(R.string.diary) + "<br>" + memo + "<br>";
    	}
    	if (mLady.getPill().equals("Y")) {line = "<img src=\"zzpink_dot\">" + context.getText(R.string.pill) + "<br>"; tmp = tmp + line;}
        //htmlフォーマットから文字列に変換
        return FuncApp.getFromHtml(context,tmp);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
    	return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }
    @Override
    public int getGroupCount() {
        return groups.size();
    }
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, 
    		View convertView, ViewGroup parent) {
        String groupitem = (String) getGroup(groupPosition);
        if(null == convertView){
        	LayoutInflater inflater = (LayoutInflater) context
        	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expandrow1, null);
        }
        TextView textView 
        = (TextView) convertView.findViewById(R.id.textHiduke);
        // The group row shows the raw date string used as the group key.
        textView.setText(groupitem);
       return convertView;
    }
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
    	return true;
    }
    @Override
	public boolean areAllItemsEnabled(){
		return true;
	}

}
