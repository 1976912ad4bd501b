/*
 * Supplies the grid cells for the mark-selection screen, one ImageView per resource id in
 * SelectMarkAdapter.mThumbIds. Each cell gets a black background when the id's decimal string is
 * in mHideImageList, and a white one otherwise. The list is first filled from FuncApp.mNouseMark;
 * after that, UseMarkActivity reads it, edits it and replaces it directly through the public
 * field.
 */
package info.androidx.ladycalenf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class UseMarkAdapter extends BaseAdapter {
    public static final String USE_COLOR = "#FFFFFF";
    public static final String NOUSE_COLOR = "#000000";
    private Context mContext;
    /**
     * Public and mutable; UseMarkActivity may replace it with a new list, and getView always reads
     * the current one.
     */
    public List<String> mHideImageList = new ArrayList<String>();

    /**
     * Constructor
     */
    public UseMarkAdapter(Context c) {
        mContext = c;
        // 表示/非表示ファイル配列を作成
        String[] files = FuncApp.mNouseMark.split(",", 0);
        for (int i = 0; i < files.length; i++) {
        	if (!files[i].equals("")) {
        		mHideImageList.add(files[i]);
        	}
        }
    }

    public int getCount() {
        // The count comes from SelectMarkAdapter.mThumbIds, not from mHideImageList, so every mark
        // appears whether it is hidden or not.
        return SelectMarkAdapter.mThumbIds.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;

        // Only new views get the 60-by-60 layout size, crop scaling and padding; a recycled view
        // keeps the settings it already has.
        if (convertView == null) {
            //        ImageView のlayout を設定する
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(60, 60));
            //        imageView scale を設定する
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //        imageView padding を設定する
            imageView.setPadding(10, 10, 10, 10);

        } else {
        	imageView = (ImageView) convertView;
        }
        // 非表示リストに含まれるか判定
        boolean blnExist = false;
        // This is a linear search of the hide list for each cell drawn, using the same string form
        // of the id that UseMarkActivity stores.
        for(String data : mHideImageList){
        	if (data.equals(String.valueOf(SelectMarkAdapter.mThumbIds[position]))) {
        		blnExist = true;
        		break;
        	}
        }
        // 画像を設定
        imageView.setImageResource(SelectMarkAdapter.mThumbIds[position]);
        // backを設定
        if (blnExist) {
        	imageView.setBackgroundColor(Color.parseColor(UseMarkAdapter.NOUSE_COLOR));
        } else {
        	imageView.setBackgroundColor(Color.parseColor(UseMarkAdapter.USE_COLOR));
        }
        return imageView;
    }

}
