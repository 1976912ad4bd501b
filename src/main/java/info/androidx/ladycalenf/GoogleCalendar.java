package info.androidx.ladycalenf;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * GoogleCalクラス
 * 
 */
public class GoogleCalendar {

	public static String AUTHORITY;
	public static final Uri CONTENT_URI;

	static {
		// The version is read from the first three characters of the release string, e.g. "4.0.3"
		// gives 4.0. A non-numeric prefix counts as 2.2, a shorter numeric string (e.g. "10") is
		// read whole, and any other shorter string counts as 0, which selects the old authority.
		float mos = 0;
		String os = Build.VERSION.RELEASE;
		if (os.length() >= 3) {
			os = os.substring(0, 3);
			if (UtilString.checkNum(os)) {
				mos = Float.valueOf(os);
			}else{
				mos = 2.2f;
			}
		} else if (os.length() > 0 && UtilString.checkNum(os)) {
			mos = Float.valueOf(os);
		} else {
			mos = 0;
		}
		
		// Releases below 2.2 use the "calendar" provider authority. Later ones use
		// "com.android.calendar", and every URI built in this class follows that choice.
		if(mos < 2.2){
			AUTHORITY = "calendar";
		}else{
			AUTHORITY = "com.android.calendar";
		}
		CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	}

	Context mcontext;

	/**
	 * コンストラクタ
	 * 
	 * @param con
	 */
	public GoogleCalendar(Context con) {
		this.mcontext = con;
	}

	/**
	 * カレンダーからイベントを取得
	 * 
	 * @param selectedDate
	 * @param intervalTime
	 * @return
	 */
	public List<Lady> getCalendar(Calendar selectedDate, long intervalTime) {
		List<Lady> list = new ArrayList<Lady>(); // リストインスタンス

		// A null date returns an empty list, never null. The same happens when no calendar is
		// selected.
		if (selectedDate != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sdf = new SimpleDateFormat("HH:mm");

			/* カレンダーIDを取得し、配列に格納 */
			Uri calendarUri = Uri.parse("content://" + AUTHORITY
					+ "/calendars");
			// Only calendars flagged selected=1 (visible=1 on newer releases) are read. The cursor
			// is closed whether or not it holds any rows.
			boolean modernCols = Build.VERSION.SDK_INT >= 14;
			Cursor cursor = mcontext.getContentResolver().query(
					calendarUri,
					new String[] { "_id",
							modernCols ? "calendar_displayName" : "displayName" },
					(modernCols ? "visible" : "selected") + "=" + 1, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String calName; //利用しないカレンダー名
				int calID; //カレンダーID
				int[] calIDs = new int[cursor.getCount()];
				String[] calNames = new String[cursor.getCount()];
				// カレンダー名とIDを配列に格納
				for (int i = 0; i < calIDs.length; i++) {
					calID = cursor.getInt(0); //カレンダーID取得
					calName = cursor.getString(1); //カレンダー名取得
					calIDs[i] = calID;
					calNames[i] = calName;
					cursor.moveToNext();
				}
				cursor.close();
				
				if(calIDs.length > 0){
					for (int jj = 0; jj < calIDs.length; jj++) {
						// 開始と終了のタイミングを記載
						Uri.Builder builder = Uri.parse("content://"
								+ AUTHORITY + "/instances/when")
								.buildUpon();
						// The query window runs from the selected date's millis to now +
						// intervalTime - 1, so the end is inclusive and one millisecond short of
						// the next interval.
						long now = selectedDate.getTimeInMillis();
						ContentUris.appendId(builder, now);
						ContentUris.appendId(builder, now + intervalTime - 1);

						// 表示項目の指定とID範囲の指定
						Cursor eventCursor = mcontext.getContentResolver()
								.query(builder.build(),
										new String[] { "_id", "title",
												"begin", "end", "allDay",
												"color", "hasAlarm",
												"description", "eventLocation", "htmlUri"},
										"Calendars._id=" + calIDs[jj],
										null, "startDay ASC, startMinute ASC");
						if(eventCursor != null){
							while (eventCursor.moveToNext()) {
								//カレンダーの各項目毎
								Long eventID = eventCursor.getLong(0); //ID
								String title = eventCursor.getString(1); //件名
								Date startDate = new Date(eventCursor.getLong(2)); //開始日
								Date endDate = new Date(eventCursor.getLong(3)); //終了日
								// Both allDay and hasAlarm are treated as true for any value other
								// than "0". A null column value would throw here.
								boolean allDay = !eventCursor.getString(4).equals("0"); //終日
								int color = eventCursor.getInt(5); //登録色
								boolean hasAlarm = !eventCursor.getString(6).equals("0"); //アラーム
								String description = eventCursor.getString(7); //説明
								String eventLocation = eventCursor.getString(8); //開催地
								String htmlUri = eventCursor.getString(9); //htmlURL

								String contents = ""; //画面表示内容
								if (description == null) {
									description = "";
								}
								if (eventLocation == null) {
									eventLocation = "";
								}
								// The location is appended on a new line only when it is
								// non-empty. Null description and location both count as empty.
								contents = description;
								if(!eventLocation.equals("")){
									contents = description + System.getProperty("line.separator") + eventLocation;
								}
								Lady item = new Lady(); //1データをセット
								// An offset of 100000 is added so calendar rows carry a rowid
								// distinct from small local ids. Event id 5 becomes 100005.
								item.setRowid(100000L + eventID);
								item.setTitle(title);
								item.setContent(contents);
								list.add(item); //リストに追加
							}
							eventCursor.close();
						}
					}
				}
			} else if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
