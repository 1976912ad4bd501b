/*
 * Shows the detail rows that belong to one Lady record and lets the user add a row, toggle the
 * record's check flag, edit its tag text, mail the row images or delete the record. onCreate loads
 * the record named by the KEY_ROWID extra, or saves a new empty one when there are no extras.
 * setList then lists the details whose shopid equals that record's rowid and hands them to a
 * LadyListAdapter. setList runs again on resume and after the edit screen returns RESULT_OK, so
 * the list follows database changes. The mail path stacks each row's image into one bitmap and
 * passes the written file to a send intent.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.LadyDetail;
import info.androidx.ladycalenf.db.LadyDetailDao;
import info.androidx.ladycalenf.util.RecodeDateTime;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class LadyListActivity extends Activity implements DialogCalcImple {
	private ArrayAdapter<LadyDetail> mAdapter;
	private ListView listView;
	public static final int NUM_SUMPRICE = 0;

	// DATABASE Instance
	private LadyDao mHandDao;
	private LadyDetailDao mHandDetailDao;
	private Lady mHand;
	private LadyDetail mHandDetail;
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	//ＯＳとのセッション
	private SharedPreferences sharedPreferences;

    /**
     * Mail images are written under this folder, while row images are read from
     * MainActivity.APPDIR.
     */
    private static final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/handcalen/";
	public static final String SCREENFILE = APPDIR + "pic.png";
	private File file;

	// Intentから
	private Long mrowid;

	/**
	 * Scratch calendar handed to UtilString.toCalendar when the title date is built.
	 */
	private Calendar mTmpcal = Calendar.getInstance();

	private EditText mEditTextTag;
	private CheckBox mCheckBoxCheck;

	//画面サイズ取得用
	private static Display mDisplay;
	private Bitmap mBitmap;
	private BitmapFactory.Options mBmOp;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private String strSmallPic;

	/**
	 * *** Activity 基本メソッド
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.handlist);

		mDisplay = getWindowManager().getDefaultDisplay();
		mviewWidth  = mDisplay.getWidth();
		mviewHeight  = mDisplay.getHeight();

		// 設定情報読み込み
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// preferenceから情報取得
		FuncApp.getSharedPreferences(sharedPreferences, this);
		
		// mrowid is set only when the KEY_ROWID extra is present.
		mrowid = null;
		mHandDao = new LadyDao(this);
		mHandDetailDao = new LadyDetailDao(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.get(KEY_ROWID) != null) {
				mrowid = extras.getLong(KEY_ROWID);
				mHand = mHandDao.load(mrowid); // DB READ
			}
		} else {
			mHand = new Lady();
			mHand = mHandDao.save(mHand); // DB SAVE
		}

		// タイトルに日付を付ける
		setTitleEx();

		// *** For Background Color
		LinearLayout ll;
		ll = (LinearLayout)findViewById(R.id.main);
		ll.setBackgroundColor(FuncApp.mBuyMainBackColor);
		
		Button add = (Button) findViewById(R.id.BtnNew);
		add.setOnClickListener(newClickListener);
		
		mCheckBoxCheck = (CheckBox) findViewById(R.id.CheckBoxCheck);
		mCheckBoxCheck.setOnClickListener(checkClickListener);
		// Only the value "Y" checks the box; any other value leaves it unchecked.
		if (mHand.getChecka().equals("Y")) {
			mCheckBoxCheck.setChecked(true);
		} else {
			mCheckBoxCheck.setChecked(false);
		}

		setList();
	}

	/*
	 * (非 Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		setList();
		
		super.onResume();
	}

	/**
	 * タイトルに日付を表示
	 */
	private void setTitleEx() {

		// With an empty hiduke the default title is kept and no date is parsed.
		if (!mHand.getHiduke().equals("")) {
			Calendar cal = UtilString.toCalendar(mHand.getHiduke(), mTmpcal);
			setTitle(this.getString(R.string.app_name) + " " + RecodeDateTime.toStaticStringNotime(cal.getTimeInMillis()));
		} 
	}
	
	/**
	 *  明細リスト
	 */
	public void setList() {
		// ListViewに表示するデータ
		String[] args = { String.valueOf(mHand.getRowid()) };
		// Each call builds a fresh adapter instead of updating the old one, so mAdapter always
		// holds the latest list, which execMail and checkClickListener depend on.
		List<LadyDetail> courses = mHandDetailDao.list("shopid= ?", args);
		
		mAdapter = new LadyListAdapter(this, R.layout.handlist_row, courses);

		listView = (ListView) findViewById(R.id.ListView01);
		// TextviewEmpty is shown in place of the list when the query returns no rows.
		listView.setEmptyView(findViewById(R.id.TextviewEmpty));	//テキストビューの読み込み
		listView.setAdapter(mAdapter);
	}

	/**
	 * *** 画面の結果を持ってくるここをオーバーロード
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// Only an edit that returns RESULT_OK reloads here; onResume reloads as well.
		case (REQUEST_EDIT):
			if (resultCode == RESULT_OK) {
				setList();
			}
		}
	}

	/**
	 * *** OPTIONS
	 */
	public static final int REQUEST_EDIT = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item ids 0, 1 and 2 must match the cases in onMenuItemSelected.
        menu.add(0, 0, 0, R.string.tagtitle).setIcon(android.R.drawable.ic_menu_edit);
        menu.add(0, 1, 0, R.string.mail).setIcon(android.R.drawable.ic_menu_send);
        menu.add(0, 2, 0, R.string.deletebuy).setIcon(android.R.drawable.ic_menu_delete);
        return true;
    }
	 @Override
	 public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		case 0:
			// The dialog and its EditText are kept in fields because the regist and cancel
			// listeners read and dismiss them later.
			mDialog=new Dialog(this);
			mDialog.setContentView(R.layout.dialogtag);
			mDialog.setTitle(R.string.tagtitle);

			TableRow tr;
			tr = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
		    tr.setBackgroundColor(FuncApp.mBuyMainBackColor);

			mEditTextTag = (EditText)mDialog.findViewById(R.id.EditTextTag);
			mEditTextTag.setText(mHand.getContent());
			Button btnShopRegist = (Button)mDialog.findViewById(R.id.BtnRegist);
			Button btnCancel = (Button)mDialog.findViewById(R.id.BtnCancel);
			btnShopRegist.setOnClickListener(registDialogClickListener);
			btnCancel.setOnClickListener(cancelDialogClickListener);
			mDialog.show();
	
			break;
		case 1:
			 execMail();
			
			break;
		case 2:
			 AlertDialog.Builder adb = new AlertDialog.Builder(this);
				adb.setTitle(mHand.getTitle());
				adb.setMessage(R.string.deleteMsg);
				adb.setPositiveButton(
					"OK", 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton){
							// Row images are found through the detail list, so they are deleted
							// before the details, then the record, are removed from the database;
							// finish then closes the screen.
							String[] args = { String.valueOf(mHand.getRowid()) };
							List<LadyDetail> courses = mHandDetailDao.list("shopid= ?", args);
							// 明細の画像ファイルを削除
							for(int i=0;i<courses.size();i++){
								String strSmallPic = MainActivity.APPDIR + courses.get(i).getRowid() + ".png";
								
								File file=new File(strSmallPic);
								if (file.exists()) {
									file.delete();
								}
							}
							mHandDetailDao.delete(mHand);
							mHandDao.delete(mHand); // DB DELETE

							finish();
						}
					}
				);

				adb.setNegativeButton(
					"No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dailog,int whichButton){
						}
					}
				);

				AlertDialog ad = adb.create();

				ad.show();

			 break;
		
		default:
		}
		return true;
	}

    /*
	 *  明細の画像を縦に連結してメール送信
	 */
	private void execMail(){
		
		
		if( mAdapter.getCount()>0){
			String mName = mHand.getTitle() +System.getProperty("line.separator") ;	
			
			// inSampleSize 2 decodes each image at half width and height, in RGB_565 at two bytes
			// per pixel.
			mBmOp = new BitmapFactory.Options();
			mBmOp.inSampleSize = 2;
	        mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;
	        
			int snt=0;
			int snt2=0;
			// The first pass only measures: snt becomes the widest image and snt2 the sum of
			// heights plus one pixel per image for a separator, e.g. images of 400x100 and 300x80
			// give snt 400 and snt2 182.
			for( int i = 0 ; i < mAdapter.getCount() ; i++ ){
				strSmallPic = MainActivity.APPDIR + mAdapter.getItem(i).getRowid() + ".png";
				file=new File(strSmallPic);
				if (file.exists()) {
					mBitmap = BitmapFactory.decodeFile(file.getPath(),mBmOp);
					if(snt<mBitmap.getWidth()){
						snt=mBitmap.getWidth();
					}
					snt2+=mBitmap.getHeight()+1;
				}
			}
			 
			 // If none of the row images exist, snt and snt2 stay 0 and nothing is sent.
			 if (snt == 0) return;
			 // The canvas is filled white so the area to the right of narrower images is not left
			 // black.
			 Bitmap bitmap=Bitmap.createBitmap(snt,snt2, Bitmap.Config.RGB_565);
			 Canvas canvas=new Canvas(bitmap);
			 Paint paint =new Paint();

			 paint.setStyle(Paint.Style.FILL);
			 paint.setColor(Color.WHITE);
			 canvas.drawRect(0, 0, snt,snt2, paint);
			 
			 Paint paint2 =new Paint();
			 paint2.setColor(Color.BLACK);

			 // The second pass decodes with the same options, so sizes match the first pass; with
			 // the example above the images land at y 0 and 101, with black lines at y 100 and
			 // 181, inside the height of 182.
			 int tmppos=0;
			 for( int i = 0 ; i < mAdapter.getCount() ; i++ ){
				strSmallPic = MainActivity.APPDIR + mAdapter.getItem(i).getRowid() + ".png";
				file=new File(strSmallPic);
				if (file.exists()) {
					mBitmap = BitmapFactory.decodeFile(file.getPath(),mBmOp);
				     canvas.drawBitmap(mBitmap, 0, tmppos, null);
				     canvas.drawLine(0, tmppos+mBitmap.getHeight(), snt,tmppos+mBitmap.getHeight(),paint2);

					tmppos+=mBitmap.getHeight()+1;
				}
			 }
			 
			 String strMailPic;
			 // The mMailpic preference "0" selects PNG; any other value writes JPEG. The MIME type
			 // sent matches the format written.
			 if(FuncApp.mMailpic.equals("0")){
				 strMailPic=APPDIR + "mail.png";
			 }else{
				 strMailPic=APPDIR + "mail.jpg";
			 }
			 outputPicture(bitmap, strMailPic);
			 // outputPicture deletes the file on an IOException, so a failed write stops here
			 // without sending.
			 if (!new File(strMailPic).exists()) return;
			 
			Intent it = new Intent(Intent.ACTION_SEND);
			it.setType(FuncApp.mMailpic.equals("0") ? "image/png" : "image/jpeg");
			it.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + strMailPic));
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		}

	}
    /**
     * The old file is deleted first, so opening in append mode still starts from an empty file.
     * The same mMailpic test as in execMail picks the format, so the content matches the extension
     * and MIME type. PNG is lossless and ignores the quality value, while JPEG is written at 70.
     * On an IOException the partial file is removed.
     */
    private void outputPicture(Bitmap bitmap, String path) {
    	try {
    		File file = new File(path);
    		file.getParentFile().mkdirs();
    		if( file.exists()){
    			file.delete();
    		}
    		FileOutputStream out = new FileOutputStream(path, true);
    		if(FuncApp.mMailpic.equals("0")){
    			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    		}else{
    			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
    		}
    		out.close();
    	} catch (IOException e) {
    		e.printStackTrace();
    		new File(path).delete();
    	}
    }

    /**
     *  *** EVENT LISTNER  *
     */
	/**
	 * ダイアログ
	 */
	private Dialog mDialog;
	
	/**
	 * ボタンが押された時のリスナー
	 */
	private View.OnClickListener newClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Vibrates only as FuncApp.mIsVibrate allows, then opens the edit screen for this
			// record's rowid.
			UtilEtc.exeVibrator(LadyListActivity.this,FuncApp.mIsVibrate);
			
			Intent i = new Intent(LadyListActivity.this, LadyEditActivity.class);
			i.putExtra(LadyListActivity.KEY_ROWID, mHand.getRowid());
			startActivityForResult(i, REQUEST_EDIT);
		}
	};
	/**
	 * The flag is saved before notifyDataSetChanged because the adapter reloads each row's Lady
	 * from the database to decide whether its checkbox is shown.
	 */
	private View.OnClickListener checkClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyListActivity.this,FuncApp.mIsVibrate);
			
			CheckBox cb;
			cb = (CheckBox) v;
			
			if (cb.isChecked()) {
				mHand.setChecka("Y");
			} else {
				mHand.setChecka("N");
				
			}

			mHandDao.save(mHand); // DB save
			mAdapter.notifyDataSetChanged();

		}
  	};
  	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};
	/**
	 * The tag text is stored in the record's content, and the object returned by save replaces
	 * mHand.
	 */
	private View.OnClickListener registDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mHand.setContent(mEditTextTag.getText().toString());
			mHand = mHandDao.save(mHand); // DB SAVE

			mDialog.dismiss();
		}
	};

	
	/**
	 * The DialogCalcImple callbacks do nothing on this screen.
	 */
	@Override
	public void execCalc(String arg0, String arg1,int arg2) {
		
	}
	
	@Override
	public void backCalc(int resultCode){
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key is given no extra handling and always passes on to the default dispatch.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {

			} else if (event.getAction() == KeyEvent.ACTION_UP) {
			}
			break;
		}
		return super.dispatchKeyEvent(event);
	}

}
