package info.androidx.ladycalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * TODO テーブルDAO
 */
public class TodoDao {
	/**
	 * Created once in the constructor; every method asks it for a database and closes that
	 * database before returning.
	 */
	private DatabaseOpenHelper helper = null;

	public TodoDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * The row key _id is never put here, so an insert lets SQLite assign it and an update never
	 * changes it.
	 */
	public ContentValues setValue(Todo entity) {
		ContentValues values = new ContentValues();

		values.put("idmedicine", entity.getIdmedicine());
		values.put("title", entity.getTitle());
		values.put("content", entity.getContent());
		values.put("hiduke", entity.getHiduke());
		values.put("commenta", entity.getCommenta());
		values.put("checka", entity.getChecka());
		values.put("jikana", entity.getJikana());
		values.put("commentb", entity.getCommentb());
		values.put("checkb", entity.getCheckb());
		values.put("jikanb", entity.getJikanb());
		values.put("commentc", entity.getCommentc());
		values.put("checkc", entity.getCheckc());
		values.put("jikanc", entity.getJikanc());
		values.put("commentd", entity.getCommentd());
		values.put("checkd", entity.getCheckd());
		values.put("jikand", entity.getJikand());
		values.put("tonpuku", entity.getTonpuku());
		return values;
	}
	/**
	 * TODOデータの保存(更新/新規登録)
	 * @param entity TODO 保存対象のTODOデータ
	 * @return 保存後のTODOデータ（PKidがセットされた状態）
	 */
	public Todo save(Todo entity) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(entity);

			// A null row id marks an entity that was never stored; any other value selects the row
			// to overwrite.
			Long rowid = entity.getRowid();
			if (rowid == null) {	// PKはnullなので新規登録
				// SQLiteDatabase.insert returns the new row id, or -1 on failure; with -1 the load
				// below finds no row and save returns null.
				rowid = db.insert("todo", null, values);
			} else {
				db.update("todo", values, "_id=?", new String[] { String.valueOf(rowid) });
			}
			// Reloading returns the row as stored in the table, with the key set, rather than the
			// object passed in.
			return this.load(rowid);
		} finally {
			db.close();
		}
	}

	/**
	 * TODOデータの削除
	 * @param entity TODO 削除対象のTODOデータのPKを保持しているデータ
	 */
	public void delete(Todo entity) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// Only the row id of the entity is used; the rest of its fields play no part in the
			// delete.
			db.delete("todo", "_id=?", new String[] { String.valueOf(entity.getRowid()) });
		} finally {
			db.close();
		}
	}

	/**
	 * 削除
	 * @param RowId 削除対象のidmedicine
	 */
	public void DeleteIdCalen(Long RowId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// Matches on idmedicine, not _id, so every row carrying that value is removed in one
			// call; zero matches simply deletes nothing.
			db.delete("todo", "idmedicine=?", new String[] { String.valueOf(RowId) });
		} finally {
			db.close();
		}
	}
	/**
	 * 指定されたPKのTODOデータをDBより取得し、Entityで返す
	 * @param id TODOデータのPK値
	 * @return pkに対応するTODOデータ。存在しない場合null
	 */
	public Todo load(Long id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// Null columns select every column in table order, which is the order getRecord relies
			// on.
			Cursor cursor = db.query("todo", null, "_id=?", new String[] { String.valueOf(id) }, null, null, null);
			cursor.moveToFirst();
			Todo entity = null;
			// An empty cursor is already after the last row after moveToFirst, so a missing key
			// yields null.
			if (cursor.isAfterLast() == false) {
				entity = getRecord(cursor);
			}
			cursor.close();
			return entity;
		} finally {
			db.close();
		}
	}

	/**
	 * 全件検索
	 * @return 見つかった全TODOデータのリスト
	 */
	public List<Todo> list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// Ordered by _id, which gives insertion order when SQLite assigns the keys.
			Cursor cursor = db.query("todo", null, null, null, null, null, "_id");
			List<Todo> list = new ArrayList<Todo>();
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				Todo contact = getRecord(cursor);
				list.add(contact);
				cursor.moveToNext();
			}
			cursor.close();
			return list;
		} finally {
			db.close();
		}
	}


	/**
	 * SQLWHERE文による検索
	 * @param where SQLのwhere句 (ex: name = ? and id = ?)
	 * @param args ???のセットする値を配列に渡す
	 */
	public List<Todo> list(String where, String[] args) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Todo> list = new ArrayList<Todo>();
		try {
			// Results are always sorted by hiduke; use the three-argument overload for another
			// order.
			String orderby =  "hiduke";
			Cursor cursor = db.query("todo", null, where, args, null, null, orderby);
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				Todo contact = getRecord(cursor);
				list.add(contact);
				cursor.moveToNext();
			}
			cursor.close();
		} catch(Exception ex) {
			Log.e("error -- ", ex.toString(), ex);
		} finally {
			db.close();
		}
		return list;
	}
	/**
	 * SQLWHERE文による検索
	 * @param where SQLのwhere句 (ex: name = ? and id = ?)
	 * @param args ???のセットする値を配列に渡す
	 * @param orderby 並び順 (nullの場合は日付順)
	 */
	public List<Todo> list(String where, String[] args, String orderby) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Passing null keeps the same hiduke sort as the two-argument overload.
		if(orderby == null){
			orderby =  "hiduke";
		}
		List<Todo> list = new ArrayList<Todo>();
		try {
			Cursor cursor = db.query("todo", null, where, args, null, null, orderby);
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				Todo contact = getRecord(cursor);
				list.add(contact);
				cursor.moveToNext();
			}
			cursor.close();
		} catch(Exception ex) {
			Log.e("error -- ", ex.toString(), ex);
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * 日付ごとのグループ検索
	 * @param where
	 * @return
	 */
	public List<Todo> listHidukeGroup(String where) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			String goukei = "count(*)";
			// Groups rows by hiduke, giving one row per distinct value with its count in column 1;
			// there are no selection args, so the where text must be complete on its own.
			Cursor cursor = db.query("todo",	//FROM-TABLE名
					new String[]{"hiduke",goukei},		//カラム名称
					where,				//where句
					null,				//検索by
					"hiduke",			//groupby
					null,				//having
					"hiduke");				//orderby

			List<Todo> list = new ArrayList<Todo>();
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				Todo contact = getRecHiduke(cursor);
				list.add(contact);
				cursor.moveToNext();
			}
			cursor.close();
			return list;
		} finally {
			db.close();
		}
	}

	/**
	 * Cursorの読み取り位置の情報をTODOに変換して返す
	 * @param cursor Cursorの読み取り位置
	 * @return カーソル位置の情報から生成されたTODO
	 */
	private Todo getRecHiduke(Cursor cursor) {
		// Only hiduke is filled in; the count in column 1 is not read, and every other field keeps
		// its default.
		Todo contact = new Todo();
		contact.setHiduke(cursor.getString(0));
		return contact;
	}

	/**
	 * SQLWHERE文による検索
	 * @param where SQLのwhere句 (ex: name = ? and id = ?)
	 * @param args ???のセットする値を配列に渡す
	 */
	public boolean isData(String where, String[] args) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Todo> list = new ArrayList<Todo>();
		boolean ret = false;
		try {
			String orderby =  "hiduke";
			Cursor cursor = db.query("todo", null, where, args, null, null, orderby);
			cursor.moveToFirst();
			// True when at least one row matches; the rows themselves are never read.
			ret = cursor.isAfterLast() == false;
			cursor.close();
		} catch(Exception ex) {
			Log.e("error -- ", ex.toString(), ex);
		} finally {
			db.close();
		}
		return ret;
	}

	/**
	 * SQLWHERE文による検索
	 * @param where SQLのwhere句 (ex: name = ? and id = ?)
	 * @param args ???のセットする値を配列に渡す
	 */
	public Todo Load(String where, String[] args) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Todo contact = new Todo();
		try {
			String orderby =  "hiduke";
			Cursor cursor = db.query("todo", null, where, args, null, null, orderby);
			cursor.moveToFirst();
			if (cursor.isAfterLast() == false) {
				contact = getRecord(cursor);
			}
			cursor.close();
		} catch(Exception ex) {
			Log.e("error -- ", ex.toString(), ex);
		} finally {
			db.close();
		}
		return contact;
	}

	/**
	 * Cursorの読み取り位置の情報をTODOに変換して返す
	 * @param cursor Cursorの読み取り位置
	 * @return カーソル位置の情報から生成されたTODO
	 */
	private Todo getRecord(Cursor cursor) {
		Todo contact = new Todo();
		// Index 0 is _id and the rest follow setValue's order, for example 4 is hiduke and 17 is
		// tonpuku; a change to the table's column order shifts every index here.
		contact.setRowid(cursor.getLong(0));

		contact.setIdmedicine(cursor.getLong(1));
		contact.setTitle(cursor.getString(2));
		contact.setContent(cursor.getString(3));
		contact.setHiduke(cursor.getString(4));

		contact.setCommenta(cursor.getString(5));
		contact.setChecka(cursor.getString(6));
		contact.setJikana(cursor.getString(7));

		contact.setCommentb(cursor.getString(8));
		contact.setCheckb(cursor.getString(9));
		contact.setJikanb(cursor.getString(10));

		contact.setCommentc(cursor.getString(11));
		contact.setCheckc(cursor.getString(12));
		contact.setJikanc(cursor.getString(13));

		contact.setCommentd(cursor.getString(14));
		contact.setCheckd(cursor.getString(15));
		contact.setJikand(cursor.getString(16));

		contact.setTonpuku(cursor.getString(17));


		return contact;
	}

}
