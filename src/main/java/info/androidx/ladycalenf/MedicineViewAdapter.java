/*
 * Renders each medicine as a list row. The row shows the title, the content text when it is not
 * empty, and a summary line built from the medicine's fields. The summary covers the date range,
 * the flagged weekday names, the day interval, the dose slots or as-needed mark, the meal timing
 * and each enabled alarm time. Alarm times use a 12- or 24-hour clock according to the preference.
 * Position, id and removal work directly on the wrapped list and compare rows by row id.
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

import info.androidx.ladycalenf.db.Medicine;
import info.androidx.ladycalenf.db.MedicineDao;
import info.androidx.ladycalenf.util.RecodeDateTime;
import info.androidx.ladycalenf.util.UtilString;

import java.util.Calendar;
import java.util.List;

public class MedicineViewAdapter extends ArrayAdapter<Medicine> {

	/**
	 * This is the caller's own list object, so reorders made by the caller show up here.
	 */
	private List<Medicine> items;
	private Medicine mMedicine;
	private SharedPreferences sharedPreferences;
	private Context mcontext;
	private int mviewWidth=0;
	private int mviewHeight=0;
	private MedicineDao mMedicineDao;
	private LayoutInflater inflater;
	/**
	 * Read from the time24_key preference, which defaults to 24-hour.
	 */
	private boolean mIs24Hours;

	public static final int ACTIVITY_EDIT = 0;
	public static final  String KEY_ROWID = "KEY_ROWID";


	public MedicineViewAdapter(Context context, int textViewResourceId, List<Medicine> items) {
		super(context, textViewResourceId, items);
		mcontext= context;
		// The cast requires the context to be an Activity.
		Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
		mviewWidth= defaultDisplay.getWidth();
		mviewHeight= defaultDisplay.getHeight();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences, context);
		// 24-hour clock
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

		// database
    	mMedicineDao = new MedicineDao(context);
    	
		this.items = items;
		inflater =(LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
        	LayoutInflater vi = (LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.medicineview_row, null);
        }
        
        Medicine mdcn = items.get(position);
        
        TextView tt = (TextView) convertView.findViewById(R.id.TextviewCalen);
    	TextView tv = (TextView) convertView.findViewById(R.id.TextviewContent);
    	TextView tv2 = (TextView) convertView.findViewById(R.id.TextviewContent2);
    	tt.setText(mdcn.getTitle());
        // An empty content text hides its view, so it leaves no blank line.
        if( mdcn.getContent().equals("") ) tv.setVisibility(View.GONE);
        else tv.setVisibility(View.VISIBLE);

        tv.setText(mdcn.getContent());
        
        String sContent = "";
        // The date-range part is always followed by a newline, even when both dates are empty.
        sContent = getDateFormat(mdcn) + "\n";
        String sDateFormat = "" ;

        // A comma is added only once a name is already present, so Mon and Wed flagged gives the
        // two names joined by one comma.
        if( mdcn.getSun().equals("Y") == true ){
			if( sDateFormat.equals("") == false ) sDateFormat += ",";
			sDateFormat += mcontext.getText(R.string.sun) ;
        }
        if( mdcn.getMon().equals("Y") == true ){
			if( sDateFormat.equals("") == false ) sDateFormat += ",";
			sDateFormat += mcontext.getText(R.string.mon);
        }
        if( mdcn.getTue().equals("Y") == true ){
			if( sDateFormat.equals("") == false ) sDateFormat += ",";
			sDateFormat += mcontext.getText(R.string.tue);
        }
        if( mdcn.getWed().equals("Y") == true ){
			if( sDateFormat.equals("") == false ) sDateFormat += ",";
			sDateFormat += mcontext.getText(R.string.wed);
        }
        if( mdcn.getThu().equals("Y") == true ){
			if( sDateFormat.equals("") == false ) sDateFormat += ",";
			sDateFormat += mcontext.getText(R.string.thu);
        }
        if( mdcn.getFri().equals("Y") == true ){
			if( sDateFormat.equals("") == false ) sDateFormat += ",";
			sDateFormat += mcontext.getText(R.string.fri);
        }
        if( mdcn.getSat().equals("Y") == true ){
			if( sDateFormat.equals("") == false ) sDateFormat += ",";
			sDateFormat += mcontext.getText(R.string.sat);
        }
        sContent += sDateFormat;
        // The interval is shown unless it is exactly "0", so "3" appends " (label:3)".
        if( mdcn.getNitigoto2().equals("0") ) ;
        else sContent += " (" + mcontext.getText(R.string.dayinterval)  + ":" + mdcn.getNitigoto2() + ")";
        // sContent already holds the newline from the date line, so it is never empty here and
        // this newline is always added.
        if( sContent.equals("") == true ) ;
        else sContent += "\n";

		// An as-needed medicine shows only that label instead of the four dose slots.
		if( mdcn.getTonpuku().equals("Y") == true ){
			sContent += mcontext.getText(R.string.tonpuku);
		} else {
			if( mdcn.getDaya().equals("Y") == true ){
				sContent += mcontext.getText(R.string.daya);
			}
			if( mdcn.getDayb().equals("Y") == true ){
				if( mdcn.getDaya().equals("Y") == true ) sContent += ",";
				sContent += mcontext.getText(R.string.dayb);
			}
			if( mdcn.getDayc().equals("Y") == true ){
				// Each later slot gets a leading comma when any earlier slot is flagged.
				if( mdcn.getDaya().equals("Y") == true ||  mdcn.getDayb().equals("Y") == true ) sContent += ",";
				sContent += mcontext.getText(R.string.dayc);
			}
			if( mdcn.getDayd().equals("Y") == true ){
				if( mdcn.getDaya().equals("Y") == true ||  mdcn.getDayb().equals("Y") == true  ||  mdcn.getDayc().equals("Y") == true ) sContent += ",";
				sContent += mcontext.getText(R.string.dayd);
			}
		}

		sContent += " ";

		// Meal timing codes "1", "2" and "3" map to three labels, and any other value prints
		// nothing.
		if( mdcn.getEata().equals("1") == true || mdcn.getEata().equals("2") == true || mdcn.getEata().equals("3") == true ) {
			sContent += mcontext.getText(R.string.eat) + ":";
			if (mdcn.getEata().equals("1") == true) sContent += mcontext.getText(R.string.eata);
			if (mdcn.getEata().equals("2") == true) sContent += mcontext.getText(R.string.eatb);
			if (mdcn.getEata().equals("3") == true) sContent += mcontext.getText(R.string.eatc);
		}

        if( mdcn.getAlarma().equals("Y") == true ) sContent += " " + UtilString.getHour12(mdcn.getJikana(), mIs24Hours);
        if( mdcn.getAlarmb().equals("Y") == true ) sContent += " " + UtilString.getHour12(mdcn.getJikanb(), mIs24Hours);
        if( mdcn.getAlarmc().equals("Y") == true ) sContent += " " + UtilString.getHour12(mdcn.getJikanc(), mIs24Hours);
        // Only the fourth alarm time is followed by a trailing space.
        if( mdcn.getAlarmd().equals("Y") == true ) sContent += " " + UtilString.getHour12(mdcn.getJikand(), mIs24Hours) + " ";

        tv2.setText(sContent);
        
		return convertView;

	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getPosition(Medicine item) {
		for (int i = 0; i< items.size(); i++) {
			if (items.get(i).getRowid().equals(item.getRowid())) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public void remove(Medicine object) {
		for (int i = 0; i< items.size(); i++) {
			if (items.get(i).getRowid().equals(object.getRowid())) {
				items.remove(i);
				notifyDataSetChanged();
				return;
			}
		}
		
	}

	public Medicine getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return items.get(position).getRowid();
	}
	
	/**
	 * Returns "from - to" when both dates are set, "from - " with only a start date, and just the
	 * end date with no dash when only that is set. A single Calendar is reused for both
	 * conversions.
	 */
	private String getDateFormat(Medicine mdcn) {
		Calendar mTmpcal =Calendar.getInstance();
		
		String sContent = "";
        // from
        if( mdcn.getHidukeFrom().equals("") == true ) sContent += "";
        else {
            mTmpcal = UtilString.toCalendar(mdcn.getHidukeFrom() ,mTmpcal);
            sContent = RecodeDateTime.toStaticStringNotime(mTmpcal.getTimeInMillis()) ;
            sContent += " - ";
        }
        // to
        if( mdcn.getHidukeTo().equals("") == true ) sContent += "";
        else {
            mTmpcal = UtilString.toCalendar(mdcn.getHidukeTo() ,mTmpcal);
            sContent += RecodeDateTime.toStaticStringNotime(mTmpcal.getTimeInMillis()) ;
        }
		
		return sContent;
	}


	
}
