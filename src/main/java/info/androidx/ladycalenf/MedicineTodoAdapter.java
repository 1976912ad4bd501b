package info.androidx.ladycalenf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import info.androidx.ladycalenf.db.Medicine;
import info.androidx.ladycalenf.db.MedicineDao;
import info.androidx.ladycalenf.db.Todo;
import info.androidx.ladycalenf.db.TodoDao;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;

import java.util.Calendar;
import java.util.List;

/**
 * Keeps its own reference to the list handed to the superclass, so removals and inserts made
 * through items are the same ones ArrayAdapter sees.
 */
public class MedicineTodoAdapter extends ArrayAdapter<Todo> {

	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_CATEGORI = "KEY_CATEGORI";

	public static final int ACTIVITY_EDIT = 0;

	private List<Todo> items;
	/**
	 * Overwritten on each getView call, so it only describes the row bound most recently; the
	 * handlers below do not rely on it.
	 */
	private Todo item;
	private LayoutInflater inflater;

	private String mMode;
	private Calendar mTmpcal = Calendar.getInstance();
	private String mNowdate;
	private Context mcontext;

	private MedicineDao mMedicineDao;
	private TodoDao mTodoDao;

	private SharedPreferences sharedPreferences;
	/**
	 * Read once from the "time24_key" preference, defaulting to true; it drives both the
	 * TimePickerDialog mode and UtilString.getHour12 formatting.
	 */
	private boolean mIs24Hours;

	private ImageView imageviewEdit;

	/**
	 * The context must be an Activity, because it is cast to one in the body; any other Context
	 * throws ClassCastException.
	 */
	public MedicineTodoAdapter(Context context, int resource, List<Todo> iobjects) {
		super(context, resource, iobjects);

		mcontext = context;
		
		((Activity)context).getWindowManager().getDefaultDisplay();

		sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences, context);
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

		// Each adapter opens its own DAOs. Every save and delete in the handlers goes through
		// these two instances.
		mMedicineDao = new MedicineDao(context);
		mTodoDao = new TodoDao(context);

		 this.items = iobjects;
		 inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	// ----------------------------------------------------
	// ListViewのセル設定
	// ----------------------------------------------------
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Recycled rows arrive with whatever visibility and check state they were last given.
		// Every branch below therefore resets each control it uses, instead of assuming layout
		// defaults.
		View itemView = convertView;

		if (itemView == null) {

			// The layout is inflated only when there is no recycled view to reuse; it is inflated
			// without a parent.
			itemView = inflater.inflate(R.layout.medicinetodo_row, null);
			
		}

		item = items.get(position);

		if (item != null) {

			LinearLayout linearCheck = (LinearLayout) itemView.findViewById(R.id.LinearCheck);
			TextView textviewTitle = (TextView) itemView.findViewById(R.id.TextviewTitle);
			TextView textviewContent = (TextView) itemView.findViewById(R.id.TextviewContent);
			CheckBox checkBoxCheck = (CheckBox) itemView.findViewById(R.id.CheckBoxCheck);
			RelativeLayout  linearTitle = (RelativeLayout) itemView.findViewById(R.id.LinearTitle);
			Button btnCheckall = (Button) itemView.findViewById(R.id.CheckAll);
			Button btnJikan = (Button) itemView.findViewById(R.id.BtnJikan);
			Button btnAdd = (Button) itemView.findViewById(R.id.BtnAdd);
			Button btnDel = (Button) itemView.findViewById(R.id.BtnDel);
			
			// Baseline state before the row kind is decided: header and all action buttons hidden,
			// bulk button shown. The branches then switch on only what they need.
			linearTitle.setVisibility(View.GONE);
			btnJikan.setVisibility(View.GONE);
			btnAdd.setVisibility(View.GONE);
			btnDel.setVisibility(View.GONE);
			btnCheckall.setVisibility(View.VISIBLE);
			// A negative idmedicine marks a header row. It shows its title and hides the check
			// area, and it also hides its bulk button when its own tonpuku flag is "Y".
			if(item.getIdmedicine()<0){
				linearTitle.setVisibility(View.VISIBLE);
				textviewTitle.setVisibility(View.VISIBLE);
				textviewTitle.setText(item.getTitle());
				linearCheck.setVisibility(View.GONE);
				if(item.getTonpuku().equals("Y")){
					btnCheckall.setVisibility(View.GONE);
				}
			}else{
				
				Todo iobj = items.get(position);
				
				// lMedicine is non-null only when the attached Medicine exists and has
				// getTonpuku() equal to "Y". The same test is repeated in every handler to choose
				// the branch, so both places must change together.
				Medicine lMedicine = null;
				if(iobj.getMedicine()!=null
						&& iobj.getMedicine().getTonpuku().equals("Y")){
					lMedicine = iobj.getMedicine();
				}

				if(lMedicine!=null){
					checkBoxCheck.setVisibility(View.GONE);
					// A null rowid means this tonpuku entry has no stored record yet, so only Add
					// is offered. A stored entry shows its jikana time and a delete button.
					if(iobj.getRowid()==null){
						btnJikan.setVisibility(View.GONE);
						btnAdd.setVisibility(View.VISIBLE);
					}else{
						btnJikan.setVisibility(View.VISIBLE);
						btnJikan.setText(iobj.getJikana());
						btnDel.setVisibility(View.VISIBLE);
						btnAdd.setVisibility(View.GONE);
					}
				}else{
					// A slot counts as done only when both its excheck and check flags are "Y".
					// Slots are tested a, b, c, d and a later match overwrites lJikana. For
					// example, if b and d both qualify, the button shows jikand.
					String lJikana = "";
					boolean lChecked = false;
					if(item.getExchecka().equals("Y")&&
							item.getChecka().equals("Y")){
						lChecked = true;
						lJikana = item.getJikana();
					}
					if(item.getExcheckb().equals("Y")&&
							item.getCheckb().equals("Y")){
						lChecked = true;
						lJikana = item.getJikanb();
					}
					if(item.getExcheckc().equals("Y")&&
							item.getCheckc().equals("Y")){
						lChecked = true;
						lJikana = item.getJikanc();
					}
					if(item.getExcheckd().equals("Y")&&
							item.getCheckd().equals("Y")){
						lChecked = true;
						lJikana = item.getJikand();
					}
					// A done row replaces the checkbox with its time and a delete button; an
					// undone row shows only the checkbox.
					if(lChecked){
						checkBoxCheck.setVisibility(View.GONE);
						btnJikan.setVisibility(View.VISIBLE);
						btnJikan.setText(lJikana);
						btnDel.setVisibility(View.VISIBLE);
					}else{
						checkBoxCheck.setVisibility(View.VISIBLE);
						btnJikan.setVisibility(View.GONE);
						btnDel.setVisibility(View.GONE);
					}
				}
				
				textviewTitle.setVisibility(View.GONE);
				linearCheck.setVisibility(View.VISIBLE);
				textviewContent.setText(item.getTitle());
				// Cleared on every bind so a recycled row does not keep the previous row's tick.
				checkBoxCheck.setChecked(false);
				if(item.getIdmedicine()<0){
					
					if(item.getExchecka().equals("Y")&&
							item.getChecka().equals("Y")){
						checkBoxCheck.setChecked(true);
					}
					if(item.getExcheckb().equals("Y")&&
							item.getCheckb().equals("Y")){
						checkBoxCheck.setChecked(true);
					}
					if(item.getExcheckc().equals("Y")&&
							item.getCheckc().equals("Y")){
						checkBoxCheck.setChecked(true);
					}
					if(item.getExcheckd().equals("Y")&&
							item.getCheckd().equals("Y")){
						checkBoxCheck.setChecked(true);
					}
				}
				
				// Delete asks for confirmation first. For a row whose Medicine and own tonpuku
				// flag are both not "Y", OK only unchecks the enabled slots through setTodo and
				// keeps the row. Otherwise the record is deleted and the row removed from the
				// list.
				btnDel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View vv) {
						UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
						AlertDialog.Builder alertDialogBuilder = null;
						alertDialogBuilder = new AlertDialog.Builder(mcontext);
						alertDialogBuilder.setTitle(R.string.app_name);
						alertDialogBuilder.setMessage(R.string.deleteMsg);
						alertDialogBuilder.setPositiveButton("OK", 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Todo iobj = items.get(position);
								Medicine lMedicine = null;
								if(iobj.getMedicine()!=null
										&& iobj.getMedicine().getTonpuku().equals("Y")){
									lMedicine = iobj.getMedicine();
								}
								if(lMedicine==null
										&& !iobj.getTonpuku().equals("Y")){
									// pChecked false makes setTodo write empty check and time
									// values into each enabled slot and save, rather than deleting
									// the shared daily record.
									setTodo(iobj, null, position, lMedicine, false);
								}else{
									mTodoDao.delete(iobj);
								    items.remove(position);
								    notifyDataSetChanged();
								}
							}
						});
						alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					}
				});
				
				// Opens a time picker seeded with the current time, or with the row's stored time
				// when there is one.
				btnJikan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick( View view) {
						UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
						Calendar mcal = Calendar.getInstance();
						int hour = mcal.get(Calendar.HOUR_OF_DAY);
					    int minute = mcal.get(Calendar.MINUTE);
					    
						Todo iobj = items.get(position);
						String lJikan = "";
						Medicine lMedicine = null;
						if(iobj.getMedicine()!=null
								&& iobj.getMedicine().getTonpuku().equals("Y")){
							lMedicine = iobj.getMedicine();
						}
						if(lMedicine!=null){
							lJikan = iobj.getJikana();
						}else{
							// The slots are tested in order a, b, c, d with no else, so the last
							// enabled slot supplies the time. A slot is enabled here even if it is
							// unchecked, unlike the display logic above.
							if(iobj.getExchecka().equals("Y")){
								lJikan = iobj.getJikana();
							}
							if(iobj.getExcheckb().equals("Y")){
								lJikan = iobj.getJikanb();
							}
							if(iobj.getExcheckc().equals("Y")){
								lJikan = iobj.getJikanc();
							}
							if(iobj.getExcheckd().equals("Y")){
								lJikan = iobj.getJikand();
							}
						}
						// A stored value that splits on ":" into exactly two parts replaces the
						// default. For example "08:05" gives hour 8 and minute 5; any other shape
						// leaves the current time in place.
						if(!lJikan.equals("")){
							String[] array = lJikan.split( ":" ) ;
							if(array.length==2){
								hour = Integer.valueOf(array[0]);
								minute = Integer.valueOf(array[1]);
							}
						}
						TimePickerDialog.OnTimeSetListener init = new TimePickerDialog.OnTimeSetListener() {
							// The chosen time is zero-padded, then passed through getHour12 with
							// the 24-hour flag, and shown on the button at once. For a tonpuku row
							// only jikana changes; for other rows the stored record is merged in
							// before the enabled slots get the new time.
							public void onTimeSet(TimePicker tp, int hour, int minute) {
								String lTime = UtilString.getHour12(UtilString.pad(hour) + ":" + UtilString.pad(minute), mIs24Hours);
								btnJikan.setText(lTime);
								Todo iobj = items.get(position);
								Medicine lMedicine = null;
								if(iobj.getMedicine()!=null
										&& iobj.getMedicine().getTonpuku().equals("Y")){
									lMedicine = iobj.getMedicine();
								}
								if(lMedicine!=null){
									items.get(position).setJikana(lTime);
								}else{
									// Loads the stored record so the list entry picks up checks,
									// times and comments saved by other handlers before its own
									// slot is changed. When there is no stored record, this
									// returns iobj itself.
									Todo iobjs = getSavedTodo(iobj);
									
									items.get(position).setRowid(iobjs.getRowid());
									items.get(position).setChecka(iobjs.getChecka());
									items.get(position).setJikana(iobjs.getJikana());
									items.get(position).setCommenta(iobjs.getCommenta());
									items.get(position).setCheckb(iobjs.getCheckb());
									items.get(position).setJikanb(iobjs.getJikanb());
									items.get(position).setCommentb(iobjs.getCommentb());
									items.get(position).setCheckc(iobjs.getCheckc());
									items.get(position).setJikanc(iobjs.getJikanc());
									items.get(position).setCommentc(iobjs.getCommentc());
									items.get(position).setCheckd(iobjs.getCheckd());
									items.get(position).setJikand(iobjs.getJikand());
									items.get(position).setCommentd(iobjs.getCommentd());
									// Each enabled slot, not just one, gets the picked time. With
									// exchecka and excheckc both "Y", both jikana and jikanc are
									// set.
									if(iobj.getExchecka().equals("Y")){
										items.get(position).setJikana(lTime);
									}
									if(iobj.getExcheckb().equals("Y")){
										items.get(position).setJikanb(lTime);
									}
									if(iobj.getExcheckc().equals("Y")){
										items.get(position).setJikanc(lTime);
									}
									if(iobj.getExcheckd().equals("Y")){
										items.get(position).setJikand(lTime);
									}
								}
								// Both branches end in a save of the list entry itself, so the
								// list and the store agree after the dialog.
								mTodoDao.save(items.get(position));
							}
						};
						
						// The ContextThemeWrapper gives the picker the Material light dialog theme
						// whatever the activity theme is.
						TimePickerDialog tpd = new TimePickerDialog(new ContextThemeWrapper(mcontext,
                                android.R.style.Theme_Material_Light_Dialog),init, hour, minute, mIs24Hours);
						tpd.show();
					}
				});

				btnAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick( View v) {
						UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
						Todo iobj = items.get(position);
						Medicine lMedicine = null;
						if(iobj.getMedicine()!=null
								&& iobj.getMedicine().getTonpuku().equals("Y")){
							lMedicine = iobj.getMedicine();
						}
						if(lMedicine!=null){
							Calendar  mcal = Calendar.getInstance();
						    int hour = mcal.get(Calendar.HOUR_OF_DAY);
						    int minute = mcal.get(Calendar.MINUTE);
							String lTime = UtilString.pad(hour) + ":" + UtilString.pad(minute);
							iobj.setChecka("Y");
							iobj.setJikana(lTime);
							Todo iobjn = mTodoDao.save(iobj);
							// The Medicine is put on the returned object so that getView's tonpuku
							// test picks the Add/Time layout for the inserted row.
							iobjn.setMedicine(lMedicine);
							if(iobjn.getRowid() != null){
								items.add(position, iobjn);
								notifyDataSetChanged();
							}
						}
					}
				});
			}
			
			// The bulk button names the first enabled slot, in else-if order a, b, c, d, in its
			// confirmation message, so only one slot label ever appears.
			btnCheckall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v) {
					UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
					
					Todo iobj = items.get(position);
					String lDay = "";
					if(iobj.getExchecka().equals("Y")){
						lDay = mcontext.getText(R.string.daya).toString();
					}else if(iobj.getExcheckb().equals("Y")){
						lDay = mcontext.getText(R.string.dayb).toString();
					}else if(iobj.getExcheckc().equals("Y")){
						lDay = mcontext.getText(R.string.dayc).toString();
					}else if(iobj.getExcheckd().equals("Y")){
						lDay = mcontext.getText(R.string.dayd).toString();
					}
					
					AlertDialog.Builder alertDialogBuilder = null;
					alertDialogBuilder = new AlertDialog.Builder(mcontext);
					alertDialogBuilder.setTitle(R.string.app_name);
					alertDialogBuilder.setMessage(mcontext.getText(R.string.alldonebtn)+" " + lDay);
					// ON works only when the tapped row is a header. For every row that is not
					// tonpuku and has idmedicine of 0 or more, each slot enabled on both the
					// header and that row gets check "Y" and the current time. Fields of the other
					// slots come from the stored record.
					alertDialogBuilder.setPositiveButton("ON", 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Calendar  mcal = Calendar.getInstance();
							int hour = mcal.get(Calendar.HOUR_OF_DAY);
							int minute = mcal.get(Calendar.MINUTE);
							String lJikan = UtilString.pad(hour) + ":" + UtilString.pad(minute);
							Todo lTodo = items.get(position);

							if(lTodo.getIdmedicine()<0){
								for (Todo iobj : items) {
									if(!iobj.getTonpuku().equals("Y")
											&& iobj.getIdmedicine()>=0){
										if(lTodo.getExchecka().equals("Y")){
											if(iobj.getExchecka().equals("Y")){
												// Loaded per slot, so the second matching slot sees
												// what the first slot's save just wrote. The rowid
												// copied from it ties the save to the stored record.
												Todo iobjs = getSavedTodo(iobj);
												
												iobj.setRowid(iobjs.getRowid());
												iobj.setIdmedicine(iobj.getIdmedicine());
												iobj.setMedicine(iobj.getMedicine());
												iobj.setChecka("Y");
												iobj.setChecka("Y");
												iobj.setJikana(lJikan);
												iobj.setCommenta(iobjs.getCommenta());
												iobj.setCheckb(iobjs.getCheckb());
												iobj.setJikanb(iobjs.getJikanb());
												iobj.setCommentb(iobjs.getCommentb());
												iobj.setCheckc(iobjs.getCheckc());
												iobj.setJikanc(iobjs.getJikanc());
												iobj.setCommentc(iobjs.getCommentc());
												iobj.setCheckd(iobjs.getCheckd());
												iobj.setJikand(iobjs.getJikand());
												iobj.setCommentd(iobjs.getCommentd());
												
												// Reassigning the for-each variable does not replace
												// the list element. The list keeps the object that
												// was mutated above, and later slot blocks work on
												// the save result.
												iobj = mTodoDao.save(iobj);
											}
										}
										if(lTodo.getExcheckb().equals("Y")){
											if(iobj.getExcheckb().equals("Y")){
												Todo iobjs = getSavedTodo(iobj);
												
												iobj.setRowid(iobjs.getRowid());
												iobj.setIdmedicine(iobj.getIdmedicine());
												iobj.setMedicine(iobj.getMedicine());
												iobj.setCheckb("Y");
												iobj.setJikanb(lJikan);
												iobj.setChecka(iobjs.getChecka());
												iobj.setJikana(iobjs.getJikana());
												iobj.setCommenta(iobjs.getCommenta());
												iobj.setCommentb(iobjs.getCommentb());
												iobj.setCheckc(iobjs.getCheckc());
												iobj.setJikanc(iobjs.getJikanc());
												iobj.setCommentc(iobjs.getCommentc());
												iobj.setCheckd(iobjs.getCheckd());
												iobj.setJikand(iobjs.getJikand());
												iobj.setCommentd(iobjs.getCommentd());
												iobj = mTodoDao.save(iobj);
											}
										}
										if(lTodo.getExcheckc().equals("Y")){
											if(iobj.getExcheckc().equals("Y")){
												Todo iobjs = getSavedTodo(iobj);
												
												iobj.setRowid(iobjs.getRowid());
												iobj.setIdmedicine(iobj.getIdmedicine());
												iobj.setMedicine(iobj.getMedicine());
												iobj.setCheckc("Y");
												iobj.setJikanc(lJikan);
												iobj.setChecka(iobjs.getChecka());
												iobj.setJikana(iobjs.getJikana());
												iobj.setCommenta(iobjs.getCommenta());
												iobj.setCheckb(iobjs.getCheckb());
												iobj.setJikanb(iobjs.getJikanb());
												iobj.setCommentb(iobjs.getCommentb());
												iobj.setCommentc(iobjs.getCommentc());
												iobj.setCheckd(iobjs.getCheckd());
												iobj.setJikand(iobjs.getJikand());
												iobj.setCommentd(iobjs.getCommentd());
												iobj = mTodoDao.save(iobj);
											}
										}
										if(lTodo.getExcheckd().equals("Y")){
											if(iobj.getExcheckd().equals("Y")){
												Todo iobjs = getSavedTodo(iobj);
												
												iobj.setRowid(iobjs.getRowid());
												iobj.setIdmedicine(iobj.getIdmedicine());
												iobj.setMedicine(iobj.getMedicine());
												iobj.setCheckd("Y");
												iobj.setJikand(lJikan);
												iobj.setChecka(iobjs.getChecka());
												iobj.setJikana(iobjs.getJikana());
												iobj.setCommenta(iobjs.getCommenta());
												iobj.setCheckb(iobjs.getCheckb());
												iobj.setJikanb(iobjs.getJikanb());
												iobj.setCommentb(iobjs.getCommentb());
												iobj.setCheckc(iobjs.getCheckc());
												iobj.setJikanc(iobjs.getJikanc());
												iobj.setCommentc(iobjs.getCommentc());
												iobj.setCommentd(iobjs.getCommentd());
												mTodoDao.save(iobj);
											}
										}
										// Called once for each matching row inside the loop, not
										// once after it.
										notifyDataSetChanged();
									}
								}
							}
						}
					});
					// OFF follows the same matching rules as ON, but writes empty strings into the
					// check and time of each shared enabled slot. Comments and the other slots are
					// taken from the stored record.
					alertDialogBuilder.setNeutralButton("OFF",  new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Calendar  mcal = Calendar.getInstance();
							int hour = mcal.get(Calendar.HOUR_OF_DAY);
							int minute = mcal.get(Calendar.MINUTE);
							String lJikan = UtilString.pad(hour) + ":" + UtilString.pad(minute);
							Todo lTodo = items.get(position);

							if(lTodo.getIdmedicine()<0){
								for (Todo iobj : items) {
									if(!iobj.getTonpuku().equals("Y")
											&& iobj.getIdmedicine()>=0){
										
										if(lTodo.getExchecka().equals("Y")){
											if(iobj.getExchecka().equals("Y")){
												Todo iobjs = getSavedTodo(iobj);
												
												iobj.setRowid(iobjs.getRowid());
												iobj.setIdmedicine(iobj.getIdmedicine());
												iobj.setMedicine(iobj.getMedicine());
												iobj.setChecka("");
												iobj.setChecka("");
												iobj.setJikana("");
												iobj.setCommenta(iobjs.getCommenta());
												iobj.setCheckb(iobjs.getCheckb());
												iobj.setJikanb(iobjs.getJikanb());
												iobj.setCommentb(iobjs.getCommentb());
												iobj.setCheckc(iobjs.getCheckc());
												iobj.setJikanc(iobjs.getJikanc());
												iobj.setCommentc(iobjs.getCommentc());
												iobj.setCheckd(iobjs.getCheckd());
												iobj.setJikand(iobjs.getJikand());
												iobj.setCommentd(iobjs.getCommentd());
												
												iobj = mTodoDao.save(iobj);
											}
										}
										if(lTodo.getExcheckb().equals("Y")){
											if(iobj.getExcheckb().equals("Y")){
												Todo iobjs = getSavedTodo(iobj);
												
												iobj.setRowid(iobjs.getRowid());
												iobj.setIdmedicine(iobj.getIdmedicine());
												iobj.setMedicine(iobj.getMedicine());
												iobj.setCheckb("");
												iobj.setJikanb("");
												iobj.setChecka(iobjs.getChecka());
												iobj.setJikana(iobjs.getJikana());
												iobj.setCommenta(iobjs.getCommenta());
												iobj.setCommentb(iobjs.getCommentb());
												iobj.setCheckc(iobjs.getCheckc());
												iobj.setJikanc(iobjs.getJikanc());
												iobj.setCommentc(iobjs.getCommentc());
												iobj.setCheckd(iobjs.getCheckd());
												iobj.setJikand(iobjs.getJikand());
												iobj.setCommentd(iobjs.getCommentd());
												iobj = mTodoDao.save(iobj);
											}
										}
										if(lTodo.getExcheckc().equals("Y")){
											if(iobj.getExcheckc().equals("Y")){
												Todo iobjs = getSavedTodo(iobj);
												
												iobj.setRowid(iobjs.getRowid());
												iobj.setIdmedicine(iobj.getIdmedicine());
												iobj.setMedicine(iobj.getMedicine());
												iobj.setCheckc("");
												iobj.setJikanc("");
												iobj.setChecka(iobjs.getChecka());
												iobj.setJikana(iobjs.getJikana());
												iobj.setCommenta(iobjs.getCommenta());
												iobj.setCheckb(iobjs.getCheckb());
												iobj.setJikanb(iobjs.getJikanb());
												iobj.setCommentb(iobjs.getCommentb());
												iobj.setCommentc(iobjs.getCommentc());
												iobj.setCheckd(iobjs.getCheckd());
												iobj.setJikand(iobjs.getJikand());
												iobj.setCommentd(iobjs.getCommentd());
												iobj = mTodoDao.save(iobj);
											}
										}
										if(lTodo.getExcheckd().equals("Y")){
											if(iobj.getExcheckd().equals("Y")){
												Todo iobjs = getSavedTodo(iobj);
												
												iobj.setRowid(iobjs.getRowid());
												iobj.setIdmedicine(iobj.getIdmedicine());
												iobj.setMedicine(iobj.getMedicine());
												iobj.setCheckd("");
												iobj.setJikand("");
												iobj.setChecka(iobjs.getChecka());
												iobj.setJikana(iobjs.getJikana());
												iobj.setCommenta(iobjs.getCommenta());
												iobj.setCheckb(iobjs.getCheckb());
												iobj.setJikanb(iobjs.getJikanb());
												iobj.setCommentb(iobjs.getCommentb());
												iobj.setCheckc(iobjs.getCheckc());
												iobj.setJikanc(iobjs.getJikanc());
												iobj.setCommentc(iobjs.getCommentc());
												iobj.setCommentd(iobjs.getCommentd());
												mTodoDao.save(iobj);
											}
										}
										notifyDataSetChanged();
									}
								}
							}
						}
					});
					
					// Cancel only dismisses the dialog and changes nothing.
					alertDialogBuilder.setNegativeButton("Cancel",  new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			});
			
			// Header rows ignore checkbox taps. Non-tonpuku rows pass the new checked state to
			// setTodo. Tonpuku rows save on check and delete their stored record on uncheck.
			checkBoxCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v) {
					UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
					Calendar  mcal = Calendar.getInstance();
					int hour = mcal.get(Calendar.HOUR_OF_DAY);
					int minute = mcal.get(Calendar.MINUTE);
					String lJikan = UtilString.pad(hour) + ":" + UtilString.pad(minute);
					Todo iobj = items.get(position);
					if(iobj.getIdmedicine()>=0){
						Medicine lMedicine = null;
						if(iobj.getMedicine()!=null
								&& iobj.getMedicine().getTonpuku().equals("Y")){
							lMedicine = iobj.getMedicine();
						}
						if(lMedicine==null){
							// isChecked already reflects the tap here, so setTodo receives the
							// state the user just chose.
							setTodo(iobj, null, position, lMedicine, ((CheckBox)v).isChecked() );
						}else{
							if(((CheckBox)v).isChecked()){
								iobj.setChecka("Y");
								iobj.setJikana(lJikan);
								iobj = mTodoDao.save(iobj);
								// The new rowid and check flag are copied back into the list
								// entry. A later uncheck then sees a non-null rowid and deletes
								// the record instead of doing nothing.
								items.get(position).setRowid(iobj.getRowid());
								items.get(position).setChecka(iobj.getChecka());
								
							}else{
								iobj.setChecka("");
								iobj.setJikana("");
								// An entry that was never saved has no record to delete, so
								// unchecking it only clears its in-memory fields and keeps the
								// row.
								if(iobj.getRowid()!=null){
									mTodoDao.delete(iobj);
								    items.remove(position);
								    notifyDataSetChanged();
								}
							}
						}
					}
				}
			});

		}

		return itemView;

	}

	/**
	 * Queries by the row's hiduke and idmedicine, ordered by hiduke then _id, and returns the
	 * first match, which is the earliest _id for that date. When nothing is stored it returns the
	 * argument itself, so callers that copy fields from the result then copy the row onto itself.
	 */
	private Todo getSavedTodo(Todo iobj){
		Todo lTodo = new Todo();
		String lSelection = "hiduke = ? and idmedicine = ?";
		String lArgs[] = { iobj.getHiduke(), String.valueOf(iobj.getIdmedicine()) };
		List<Todo> iobjs = mTodoDao.list(lSelection, lArgs, "hiduke,_id");
		if(iobjs.size()>0){
			lTodo = iobjs.get(0);
		}else{
			lTodo = iobj;
		}
		return lTodo;
	}

	/**
	 * Uses the same lookup as getSavedTodo, but applies pChecked to the stored copy in each slot
	 * enabled on the list row. Checked writes "Y" and the current time; unchecked writes "" to
	 * both. For example, with a and c enabled and pChecked true at 07:30, checka and checkc become
	 * "Y", jikana and jikanc become "07:30", and b and d keep their stored values.
	 */
	private void setTodo(Todo iobj, Todo iobjBk, int position, Medicine lMedicine, boolean pChecked ){
	    
		Calendar  mcal = Calendar.getInstance();
		int hour = mcal.get(Calendar.HOUR_OF_DAY);
		int minute = mcal.get(Calendar.MINUTE);
		String lJikan = UtilString.pad(hour) + ":" + UtilString.pad(minute);
		Todo iobjs = null;

		String lSelection = "hiduke = ? and idmedicine = ?";
		String lArgs[] = { iobj.getHiduke(), String.valueOf(iobj.getIdmedicine()) };
		List<Todo> iTodos = mTodoDao.list(lSelection, lArgs, "hiduke,_id");
		if(iTodos.size()>0){
			iobjs = iTodos.get(0);
		}else{
			iobjs = iobj;
		}
		if(iobj.getExchecka().equals("Y")){
			if(pChecked){
				iobjs.setChecka("Y");
				iobjs.setJikana(lJikan);
			}else{
				iobjs.setChecka("");
				iobjs.setJikana("");
			}
		}
		if(iobj.getExcheckb().equals("Y")){
			if(pChecked){
				iobjs.setCheckb("Y");
				iobjs.setJikanb(lJikan);
			}else{
				iobjs.setCheckb("");
				iobjs.setJikanb("");
			}
		}
		if(iobj.getExcheckc().equals("Y")){
			if(pChecked){
				iobjs.setCheckc("Y");
				iobjs.setJikanc(lJikan);
			}else{
				iobjs.setCheckc("");
				iobjs.setJikanc("");
			}
		}
		if(iobj.getExcheckd().equals("Y")){
			if(pChecked){
				iobjs.setCheckd("Y");
				iobjs.setJikand(lJikan);
			}else{
				iobjs.setCheckd("");
				iobjs.setJikand("");
			}
		}
		// The saved result, not iobj, becomes the list entry, so any values that only the stored
		// record held now show on screen.
		iobjs = mTodoDao.save(iobjs);
		iobjs.setMedicine(lMedicine);
		// The enabled-slot flags come from the list row, because getView and every handler read
		// them from the list entry and this decides which slots the next tap touches.
		iobjs.setExchecka(iobj.getExchecka());
		iobjs.setExcheckb(iobj.getExcheckb());
		iobjs.setExcheckc(iobj.getExcheckc());
		iobjs.setExcheckd(iobj.getExcheckd());
		
		// Remove followed by add at the same index replaces the entry in place without shifting
		// its neighbours.
		items.remove(position);
		items.add(position, iobjs);
		
		notifyDataSetChanged();
		
	}
	
	// ----------------------------------
	// 一覧件数取得
	// ----------------------------------
	@Override
	public int getCount() {

		// The count comes from the shared items list, so inserts and removals made by the handlers
		// show after notifyDataSetChanged.
		return items.size();

	}

	@Override
	public int getPosition(Todo item) {
		// Matches by rowid equality rather than object identity, so a fresh copy loaded from the
		// store is found. Returns -1 when no entry matches.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid().equals(item.getRowid())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Removes only the first entry whose rowid matches.
	 */
	@Override
	public void remove(Todo item) {
		// The list is notified only when an entry was actually removed; with no match, nothing
		// changes and no redraw happens.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid().equals(item.getRowid())) {
				items.remove(i);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	@Override
	public Todo getItem(int position) {
		// Reads the shared list directly, so the result matches the positions the handlers use.
		return items.get(position);
	}

}
