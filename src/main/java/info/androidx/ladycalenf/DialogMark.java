/*
 * Shows a dialog with a grid of marks that can be filtered by a category picked from a row of
 * image buttons. Tapping a cell vibrates, then passes the cell's Integer item, its position and
 * the caller's tag to a DialogMarkImple before dismissing. The DialogMarkImple is the parent
 * dialog when one was given, otherwise the context. Tapping a category image rebuilds the grid for
 * that category code. A long press acts only in category "099": after confirmation it deletes
 * every Iconhistory row whose markid matches the cell and reloads the grid. The context must be an
 * Activity, and it must also implement DialogMarkImple when no parent dialog is passed.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import info.androidx.ladycalenf.db.Iconhistory;
import info.androidx.ladycalenf.db.IconhistoryDao;
import info.androidx.ladycalenf.util.UtilEtc;

import java.util.List;

public class DialogMark extends Dialog {

	private GridView	mGridview;
	private Context						mContext;
	/**
	 * Stays null unless a constructor takes a dialog, and it decides which object receives
	 * execMark.
	 */
	private Dialog						mDialog;
	private SharedPreferences			sharedPreferences;
	/**
	 * The grid position scrolled to on open; -1, set by the constructors without an itemid, means
	 * no scrolling.
	 */
	private int							mItemid;
	/**
	 * Returned unchanged through execMark so the receiver can tell which request is answering.
	 */
	private int							mIntRet;

	private ImageView					mImgCate000;
	private ImageView					mImgCate099;
	private ImageView					mImgCatea01;
	private ImageView					mImgCateb01;
	private ImageView					mImgCatec01;
	private ImageView					mImgCated01;
	private ImageView					mImgCatee01;
	private ImageView					mImgCatef01;
	private ImageView					mImgCateg01;
	private ImageView					mImgCateh01;
	private ImageView					mImgCatei01;
	private ImageView					mImgCatej01;
	private ImageView					mImgCatek01;
	private ImageView					mImgCatel01;
	private ImageView					mImgCatem01;
	private ImageView					mImgCaten01;
	private ImageView					mImgCateo01;
	private ImageView					mImgCatep01;
	private ImageView					mImgCateq01;
	private ImageView					mImgCater01;
	private ImageView					mImgCates01;
	private ImageView					mImgCatet01;
	private ImageView					mImgCateu01;
	private ImageView					mImgCatev01;
	private ImageView					mImgCatew01;
	private ImageView					mImgCatex01;

	/**
	 * Starts as "0" and then holds the code of the last category image tapped; deletion by long
	 * press is offered only while it is "099".
	 */
	private String		mCate = "0";
	private IconhistoryDao						mIconhistoryDao;

	public DialogMark(Context context, int intRet) {
		super(context);
		mContext = context;
		mItemid = -1;
		mIntRet = intRet;
	}

	public DialogMark(Context context, int itemid, int intRet) {
		super(context);
		mContext = context;
		mItemid = itemid;
		mIntRet = intRet;
	}

	public DialogMark(Context context, Dialog dialog, int intRet) {
		super(context);
		mContext = context;
		mDialog = dialog;
		mItemid = -1;
		mIntRet = intRet;
	}

	public DialogMark(Context context, Dialog dialog, int itemid, int intRet) {
		super(context);
		mContext = context;
		mDialog = dialog;
		mItemid = itemid;
		mIntRet = intRet;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must come before content is set, because Android rejects window features requested
		// after setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.selectgallary);

		// This cast throws ClassCastException unless the context is an Activity.
		Display mDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();

		int height = mDisplay.getHeight();
		mDisplay.getWidth();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

		FuncApp.getSharedPreferences(sharedPreferences, mContext);

		// The views below are looked up after this second call, so they come from this inflation
		// of the layout.
		setContentView(R.layout.selectgallary);
		setTitle(mContext.getText(R.string.mark));

		mIconhistoryDao = new IconhistoryDao(mContext);

		mGridview = (GridView) findViewById(R.id.gridview);
		mGridview.setOnItemClickListener(markSelectDialogClickListener);
		mGridview.setOnItemLongClickListener(markSelectLongDialogClickListener);

		android.view.ViewGroup.LayoutParams paramsL = mGridview.getLayoutParams();
		// The grid takes four fifths of the screen height, e.g. an 800 px display gives 640 px;
		// the change applies at the next layout pass.
		paramsL.height = height * 4 / 5;

		mGridview.setAdapter(new SelectMarkAdapter(mContext));

		// The constructors without an itemid leave -1, so the grid then stays at its top.
		if (mItemid >= 0) {
			mGridview.setSelection(mItemid);
		}

		mImgCate000 = (ImageView) findViewById(R.id.imgCate000);
		mImgCate099 = (ImageView) findViewById(R.id.imgCate099);
		mImgCatea01 = (ImageView) findViewById(R.id.imgCatea01);
		mImgCateb01 = (ImageView) findViewById(R.id.imgCateb01);
		mImgCatec01 = (ImageView) findViewById(R.id.imgCatec01);
		mImgCated01 = (ImageView) findViewById(R.id.imgCated01);
		mImgCatee01 = (ImageView) findViewById(R.id.imgCatee01);
		mImgCatef01 = (ImageView) findViewById(R.id.imgCatef01);
		mImgCateg01 = (ImageView) findViewById(R.id.imgCateg01);
		mImgCateh01 = (ImageView) findViewById(R.id.imgCateh01);
		mImgCatei01 = (ImageView) findViewById(R.id.imgCatei01);
		mImgCatej01 = (ImageView) findViewById(R.id.imgCatej01);
		mImgCatek01 = (ImageView) findViewById(R.id.imgCatek01);
		mImgCatel01 = (ImageView) findViewById(R.id.imgCatel01);
		mImgCatem01 = (ImageView) findViewById(R.id.imgCatem01);
		mImgCaten01 = (ImageView) findViewById(R.id.imgCaten01);
		mImgCateo01 = (ImageView) findViewById(R.id.imgCateo01);
		mImgCatep01 = (ImageView) findViewById(R.id.imgCatep01);
		mImgCateq01 = (ImageView) findViewById(R.id.imgCateq01);
		mImgCater01 = (ImageView) findViewById(R.id.imgCater01);
		mImgCates01 = (ImageView) findViewById(R.id.imgCates01);
		mImgCatet01 = (ImageView) findViewById(R.id.imgCatet01);
		mImgCateu01 = (ImageView) findViewById(R.id.imgCateu01);
		mImgCatev01 = (ImageView) findViewById(R.id.imgCatev01);
		mImgCatew01 = (ImageView) findViewById(R.id.imgCatew01);
		mImgCatex01 = (ImageView) findViewById(R.id.imgCatex01);

		mImgCate000.setOnClickListener(cateClickListener);
		mImgCate099.setOnClickListener(cateClickListener);
		mImgCatea01.setOnClickListener(cateClickListener);
		mImgCateb01.setOnClickListener(cateClickListener);
		mImgCatec01.setOnClickListener(cateClickListener);
		mImgCated01.setOnClickListener(cateClickListener);
		mImgCatee01.setOnClickListener(cateClickListener);
		mImgCatef01.setOnClickListener(cateClickListener);
		mImgCateg01.setOnClickListener(cateClickListener);
		mImgCateh01.setOnClickListener(cateClickListener);
		mImgCatei01.setOnClickListener(cateClickListener);
		mImgCatej01.setOnClickListener(cateClickListener);
		mImgCatek01.setOnClickListener(cateClickListener);
		mImgCatel01.setOnClickListener(cateClickListener);
		mImgCatem01.setOnClickListener(cateClickListener);
		mImgCaten01.setOnClickListener(cateClickListener);
		mImgCateo01.setOnClickListener(cateClickListener);
		mImgCatep01.setOnClickListener(cateClickListener);
		mImgCateq01.setOnClickListener(cateClickListener);
		mImgCater01.setOnClickListener(cateClickListener);
		mImgCates01.setOnClickListener(cateClickListener);
		mImgCatet01.setOnClickListener(cateClickListener);
		mImgCateu01.setOnClickListener(cateClickListener);
		mImgCatev01.setOnClickListener(cateClickListener);
		mImgCatew01.setOnClickListener(cateClickListener);
		mImgCatex01.setOnClickListener(cateClickListener);

	}

	private AdapterView.OnItemClickListener									markSelectDialogClickListener			= new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);

			// With no parent dialog the context itself must implement DialogMarkImple; in both
			// branches the first argument is the adapter's item and the second is the grid
			// position.
			if (mDialog == null) {
				((DialogMarkImple) mContext).execMark((Integer) mGridview.getAdapter().getItem(position), position, mIntRet);
			} else {
				((DialogMarkImple) mDialog).execMark((Integer) mGridview.getAdapter().getItem(position), position, mIntRet);
			}

			// Dismissal follows the callback, so the receiver gets the mark while this dialog is
			// still showing.
			DialogMark.this.dismiss();

		}

	};

	private View.OnClickListener cateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);

			// Views are matched by identity; a click from any other view keeps mCate unchanged,
			// but the grid is still rebuilt below.
			if (v == mImgCate000) {
				mCate = "0";
			} else if (v == mImgCate099) {
				mCate = "099";
			} else if (v == mImgCatea01) {
				mCate = "a01";
			} else if (v == mImgCateb01) {
				mCate = "b01";
			} else if (v == mImgCatec01) {
				mCate = "c01";
			} else if (v == mImgCated01) {
				mCate = "d01";
			} else if (v == mImgCatee01) {
				mCate = "e01";
			} else if (v == mImgCatef01) {
				mCate = "f01";
			} else if (v == mImgCateg01) {
				mCate = "g01";
			} else if (v == mImgCateh01) {
				mCate = "h01";
			} else if (v == mImgCatei01) {
				mCate = "i01";
			} else if (v == mImgCatej01) {
				mCate = "j01";
			} else if (v == mImgCatek01) {
				mCate = "k01";
			} else if (v == mImgCatel01) {
				mCate = "l01";
			} else if (v == mImgCatem01) {
				mCate = "m01";
			} else if (v == mImgCaten01) {
				mCate = "n01";
			} else if (v == mImgCateo01) {
				mCate = "o01";
			} else if (v == mImgCatep01) {
				mCate = "p01";
			} else if (v == mImgCateq01) {
				mCate = "q01";
			} else if (v == mImgCater01) {
				mCate = "r01";
			} else if (v == mImgCates01) {
				mCate = "s01";
			} else if (v == mImgCatet01) {
				mCate = "t01";
			} else if (v == mImgCateu01) {
				mCate = "u01";
			} else if (v == mImgCatev01) {
				mCate = "v01";
			} else if (v == mImgCatew01) {
				mCate = "w01";
			} else if (v == mImgCatex01) {
				mCate = "x01";
			}
			// A new adapter for each tap also resets the grid's scroll position to the top.
			mGridview.setAdapter(new SelectMarkAdapter(mContext, mCate));
		}
	};

	private AdapterView.OnItemLongClickListener								markSelectLongDialogClickListener		= new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

			// お気に入りじゃなかったら削除なしにする

			if (mCate.equals("099")) {
				// Vibration and the confirm prompt happen only in category "099"; in other
				// categories a long press does nothing visible.
				UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);

				AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

				dialog.setTitle(R.string.app_name);
				dialog.setMessage(R.string.deleteMsg);
				dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ＯＫ ボタン押下時の処理
						String wherearg = "markid = ?";
						// The markid value is FuncApp.getImagePos of the cell's Integer item,
						// passed as a string in the single query argument.
						String[] args = new String[] {String.valueOf(FuncApp.getImagePos((Integer) mGridview.getAdapter().getItem(position)))};
						List<Iconhistory> rList = mIconhistoryDao.list(wherearg, args, "hidukei");
						// Each matching row is deleted one by one; when the query returns no rows,
						// nothing is deleted but the grid is still reloaded.
						for (Iconhistory slist : rList) {
							mIconhistoryDao.delete(slist);
						}
						// The reload keeps the current category so that deleted marks drop out of
						// the grid.
						mGridview.setAdapter(new SelectMarkAdapter(mContext, mCate));
					}
				});
				// The negative button only closes the prompt, which AlertDialog does on any button
				// press.
				dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				dialog.create().show();
			}
			// Returning true in every case consumes the long press, so an item click never also
			// fires from it, even outside "099".
			return true;
		}
	};

}
