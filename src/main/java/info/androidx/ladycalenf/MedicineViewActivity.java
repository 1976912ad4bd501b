/*
 * Shows every stored medicine in a drag-sortable list, ordered by sort number and then title.
 * Tapping a row opens MedicineEditActivity for that row id, and the list is reloaded from the
 * database when that screen returns. Dragging reorders the shared in-memory list row by row, and
 * dropping writes each row's position back as its sort number. The two header images open a web
 * page taken from resources and the help screen.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.ladycalenf.db.Medicine;
import info.androidx.ladycalenf.db.MedicineDao;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MedicineViewActivity extends Activity{
	
	/**
	 * This is the intent extra holding a date string; its first four characters are kept in
	 * mNengetu.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	/**
	 * Request code for the edit screen; onActivityResult reloads the list without checking it.
	 */
	public static final int REQUEST_EDIT = 0;
	/**
	 * outList loads the list only while this is 0.
	 */
	private int mListNum =0;
	/**
	 * This list backs the adapter and is reordered in place while dragging.
	 */
	private ArrayList<Medicine> mMedicineList= new ArrayList<Medicine>();
	private MedicineViewAdapter mAdapter;
	private Calendar mTmpcal = Calendar.getInstance();

	private SharedPreferences sharedPreferences ;
	private MedicineDao mMedicineDao;
	
	private SortableListView mListView;
	private String mHiduke;
	private String mNengetu;
	private Dialog mDialog;
	private EditText mEditTextTag;
	private String mSeekWord;
	/**
	 * Index of the row being dragged, or -1 when no drag is active; it is set by DragListener.
	 */
	private int mDraggingPosition= -1;

	private static Display mDisplay;
	
	private ImageView mImageApp;
	private ImageView mImageHelp;	
	private TextView mTextEmpty;
	
	private Button mBtnMemoList;
		
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.medicineview);
        mDisplay = getWindowManager().getDefaultDisplay();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences,this);
        
        mListNum = 0;
        
        // database
    	mMedicineDao = new MedicineDao(this);
    	
    	mSeekWord = "";
    	
        LinearLayout mLayout  = (LinearLayout) findViewById(R.id.main);
        
        mImageApp = (ImageView) findViewById(R.id.imageApp);
        mImageHelp = (ImageView) findViewById(R.id.imageHelp);
        mImageApp.setOnClickListener(imageAppClickListener);
        mImageHelp.setOnClickListener(imageHelpClickListener);
        mTextEmpty = (TextView) findViewById(R.id.TextviewEmpty);
        
        // When the cmnnolink resource is "Y", the app-link image is collapsed to zero width.
        if( getText(R.string.cmnnolink).toString().equals("Y" ) ){
        	mImageApp.getLayoutParams().width = 0;
        }          

        mListView = (SortableListView) findViewById(R.id.sortListView);
        mListView.setEmptyView(findViewById(R.id.TextviewEmpty));
        mListView.setOnItemClickListener(listOnItemClickListener);
        mListView.setDragListener(new DragListener());
        // Turns on the drag callbacks handled by DragListener.
        mListView.setSortable(true);
		
		mHiduke = "";
		Bundle extra = getIntent().getExtras();
		if(extra != null) {
			if( extra.get(KEY_HIDUKE) != null ){
				
				mHiduke = extra.getString(KEY_HIDUKE);
				mNengetu = mHiduke.substring(0, 4);
				
            	// Parses the date extra into mTmpcal.
            	mTmpcal = UtilString.toCalendar(mHiduke ,mTmpcal);
            	
                SimpleDateFormat sdf = new SimpleDateFormat("MMMMM yyyy", Locale.US);

			}
		}
        
        outList();
        	
    }
    
    public void outList() {
    	
    	if( mListNum != 0 ) return;
    	
    	setList();
    	
    }
       
	/**
	 * Copies the rows into a new list and builds a fresh adapter over it, so the drag handler has
	 * a list it can reorder.
	 */
	public void setList() {
		
		mMedicineList = new ArrayList<Medicine>();
		
		// Sorting by sortno and then title means rows with equal sort numbers fall back to
		// alphabetical order.
		List<Medicine> mdcn = mMedicineDao.list(null,null, "sortno,title");
		for(int i=0;i<mdcn.size();i++){
			mMedicineList.add(mdcn.get(i));
		}
		
		mAdapter= new MedicineViewAdapter(this,R.layout.medicineview_row, mMedicineList);
		
		mListView.setAdapter(mAdapter);
		
	}
 		
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// The list reloads after every return, including a cancelled edit.
		super.onActivityResult(requestCode, resultCode, intent);
		// reload the list after editing
		setList();
	}
	
	/**
	 * Opens the tapped medicine for editing.
	 */
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener(){
		public void onItemClick(AdapterView<?> adapter,View view,int position,long id){
			
			// Vibrate
			UtilEtc.exeVibrator(MedicineViewActivity.this, FuncApp.mIsVibrate);

			Medicine item = (Medicine)(mAdapter.getItem(position));

		    Intent intent = new Intent(MedicineViewActivity.this, MedicineEditActivity.class);
			// The edit screen receives the row id under KEY_ROWID.
			intent.putExtra("KEY_ROWID", item.getRowid());
	        startActivityForResult(intent ,REQUEST_EDIT);

		}
	};

	private View.OnClickListener imageAppClickListener = new View.OnClickListener(){
		
		public void onClick(View v){
			
			// Vibrate
			UtilEtc.exeVibrator(MedicineViewActivity.this, FuncApp.mIsVibrate);

	        // URL
	    	Uri uri = Uri.parse(getText(R.string.appurl).toString());
	    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    	startActivity(intent);

		}
		
	};

	private View.OnClickListener imageHelpClickListener = new View.OnClickListener(){
		public void onClick(View v){
			
			// Vibrate
			UtilEtc.exeVibrator(MedicineViewActivity.this, FuncApp.mIsVibrate);
		
			Intent intent = new Intent(MedicineViewActivity.this, HelpActivity.class);
			startActivity(intent);
			
		}
	};

	/**
	 * Reorders the list by dragging and stores the new order.
	 */
	class DragListener extends SortableListView.SimpleDragListener {
		@Override
		public int onStartDrag(int itemIndex) {
			mDraggingPosition = itemIndex;
			mListView.invalidateViews();
			return itemIndex;
		}
		
		@Override
		public int onDuringDrag(int positionFrom, int positionTo) {
			// A negative position, from a point outside the rows, leaves the drag where it is.
			if (positionFrom < 0 || positionTo < 0) return positionFrom;
			
			if (positionFrom != positionTo) {
				// We can move the item now
				Medicine item= mAdapter.getItem(positionFrom);
				// The item is removed and then reinserted at the target position, so moving index
				// 1 to 3 in [A,B,C,D] gives [A,C,D,B].
				mMedicineList.remove(positionFrom);
				mMedicineList.add(positionTo, item);

				// The new adapter and the one attached to the list view both wrap mMedicineList,
				// so invalidateViews shows the moved row.
				mAdapter = new MedicineViewAdapter(MedicineViewActivity.this,R.layout.medicineview_row, mMedicineList);				
				mDraggingPosition = positionTo;
				mListView.invalidateViews();
				// Returning the new index makes the next callback continue from it.
				return positionTo;
			} else {
				return positionFrom;
			}
		}
		
		@Override
		public boolean onStopDrag(int positionFrom, int positionTo) {
			
			// save the current order as sort numbers
            for (int i = 0; i < mAdapter.getCount(); i++) {
                Medicine item = (Medicine) mAdapter.getItem(i);
                item.setSort(i);
                mMedicineDao.save(item);
			}
			
			mDraggingPosition = -1;
			mListView.invalidateViews();
			return super.onStopDrag(positionFrom, positionTo);
		}
	}

}
