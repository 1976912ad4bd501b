/*
 * Adapts a list of Lady records to rows showing each record's title. The list passed in is kept as
 * items and used directly by getCount, getItem, getPosition and remove, which match records by row
 * id rather than by object identity.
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
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;

import java.util.List;

public class CalenAdapter extends ArrayAdapter<Lady>{
    private Lady item;
    private List<Lady> items;

    /** カレンダー検索param */
    public static final String KEY_CATEGORI = "KEY_CATEGORI";
    public static final String KEY_ROWID = "KEY_ROWID";
    public static final String KEY_HIDUKEFROM = "KEY_HIDUKEFROM";

    /** 編集のリクエストコード */
    public static final int ACTIVITY_EDIT = 0;
    private ImageView imageviewEdit;
    private SharedPreferences sharedPreferences;
    private LadyDao buyDao;
    private LayoutInflater inflater;
    private String mMode;
    private Context mcontext;

    /**
     * The context must be an Activity, because it is cast to one to reach the window manager.
     */
    public CalenAdapter(Context context, int textViewResourceId,  List<Lady> o) {
        super(context, textViewResourceId, o);
        mcontext = context;
        WindowManager wm = (WindowManager) ((Activity)context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Preferenceの初期化
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // DB初期化
        buyDao = new LadyDao(context);

        items = o;
        inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if ( v == null ) {
                // A row is inflated only when no recycled view is offered; a reused view keeps its
                // layout and only its text is replaced.
                v  = inflater.inflate(R.layout.calen_row, null);
        }
        item = (Lady) items.get(position);
        if (item != null) {
            // Switches the record to its short string form before its title is shown.
            item.setTostringLong(false);

            TextView textviewCalen  = (TextView) v.findViewById(R.id.TextviewCalen);
            textviewCalen.setText(item.getTitle());

        }
        return v;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getPosition(Lady item) {
        for (int i = 0; i < items.size(); i++) {
            // A different Lady object with the same row id counts as a match; -1 is returned when
            // none is found.
            if (items.get(i).getRowid().equals(item.getRowid())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void remove(Lady item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getRowid().equals(item.getRowid())) {
                // Removes only the first match from the backing list.
                items.remove(i);
                // Notifying right after the list changes makes the ListView redraw with the
                // shorter list; when no row id matches, nothing changes and no notification is
                // sent.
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
