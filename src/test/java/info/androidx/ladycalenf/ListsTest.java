/*
 * Starts the list screens with the extras their callers pass and checks the rows their adapters
 * build from records stored through LadyDao and LadyDetailDao. Expandable lists are read as one
 * space-joined line of group labels, and plain lists as the text of one view in a row built by the
 * adapter. Clicks, menu items and dialogs are driven on the live activity. Their effects are read
 * from the started intent, the activity's result, default preferences, the database, or the files
 * under MainActivity.APPDIR.
 */
package info.androidx.ladycalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import info.androidx.ladycalenf.db.DatabaseOpenHelper;
import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.LadyDetail;
import info.androidx.ladycalenf.db.LadyDetailDao;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The month list, the period lists, the record list and the search list, each started as its caller starts it. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Shared with the screens through the same application context, so their writes and deletions
     * show up here.
     */
    private final LadyDao dao = new LadyDao(RuntimeEnvironment.getApplication());

    /**
     * Every test passes start and end as "Y" or empty, and the same text fills both content and
     * title.
     */
    private Lady save(String hiduke, String start, String end, String content) {
        Lady lady = new Lady();
        lady.setHiduke(hiduke);
        lady.setStart(start);
        lady.setEnd(end);
        lady.setContent(content);
        lady.setTitle(content);
        return dao.save(lady);
    }

    /**
     * Uses the same overload rule as the open helpers elsewhere: a Long becomes a long extra,
     * anything else is cast to String; the activity comes back already set up.
     */
    private static <T extends Activity> T start(Class<T> c, String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        if (value instanceof Long) intent.putExtra(key, (Long) value); else intent.putExtra(key, (String) value);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * Joins each group object's text with single spaces and trims the result, so a list with no
     * groups gives an empty string.
     */
    private static String groups(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < adapter.getGroupCount(); i++) s.append(adapter.getGroup(i)).append(' ');
        return s.toString().trim();
    }

    /**
     * Asks the adapter for a fresh view of the row rather than the one on screen, and returns the
     * text of the given child view.
     */
    private static String rowText(ListAdapter adapter, int pos, ViewGroup parent, int id) {
        return ((TextView) adapter.getView(pos, null, parent).findViewById(id)).getText().toString();
    }

    @Test
    public void monthListGroupsTheMonthByDayMovesAndOpensARecord() {
        Lady first = save("2024-05-03", "Y", "", "cramps");
        save("2024-05-20", "", "", "headache");
        save("2024-05-25", "", "", "");
        save("2024-06-02", "", "", "june note");
        LadyMonthListActivity a = start(LadyMonthListActivity.class, "KEY_HIDUKE", "2024-05-17");
        ExpandableListView list = a.findViewById(R.id.ExpandableListView);

        // Only days with text appear as groups: the empty May 25 row and the June row are left out
        // of the May list opened at May 17.
        assertEquals("2024-05-03 2024-05-20", groups(list));
        View child = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertTrue(((TextView) child.findViewById(R.id.TextviewMemo)).getText().toString().contains("cramps"));

        // One step forward shows June; two steps back from there reach April, which has no rows
        // and shows its month in TextviewEmpty.
        a.findViewById(R.id.BtnNextDay).performClick();
        assertEquals("2024-06-02", groups(list));
        a.findViewById(R.id.BtnPrevDay).performClick();
        a.findViewById(R.id.BtnPrevDay).performClick();
        assertEquals("", groups(list));
        assertTrue(((TextView) a.findViewById(R.id.TextviewEmpty)).getText().toString().startsWith("2024-04"));

        a.findViewById(R.id.BtnNextDay).performClick();
        // Back on May, BtnFit leaves the first group expanded.
        a.findViewById(R.id.BtnFit).performClick();
        assertTrue(list.isGroupExpanded(0));
        // Clicking the May 3 child opens LadyListActivity with that record's row id.
        list.performItemClick(child, 1, 0);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(LadyListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first.getRowid().longValue(), opened.getLongExtra("KEY_ROWID", -1));
    }

    @Test
    public void monthListTagDialogSearchesAllMonthsAndAnEmptyWordKeepsTheMonth() {
        save("2024-05-03", "", "", "cramps");
        save("2024-05-20", "", "", "headache");
        save("2024-07-01", "", "", "cramps again");
        LadyMonthListActivity a = start(LadyMonthListActivity.class, "KEY_HIDUKE", "2024-05-17");
        ExpandableListView list = a.findViewById(R.id.ExpandableListView);
        RoboMenu menu = new RoboMenu(a);
        // The menu is built into a RoboMenu only to check that item 0 exists; the clicks go
        // through the activity's shadow.
        a.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(0));

        // The tag search covers all months: "cramps" finds May 3 and July 1, not just the month on
        // screen.
        shadowOf(a).clickMenuItem(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditTextTag)).setText("cramps");
        dialog.findViewById(R.id.BtnRegist).performClick();
        assertEquals("2024-05-03 2024-07-01", groups(list));

        shadowOf(a).clickMenuItem(0);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditTextTag)).setText("");
        dialog.findViewById(R.id.BtnRegist).performClick();
        assertEquals("2024-05-03 2024-05-20", groups(list));
    }

    @Test
    public void startList2ShowsCyclesOpensARecordAndMovesToTheMonthList() {
        Lady first = save("2024-03-01", "Y", "", "");
        save("2024-03-06", "", "Y", "");
        save("2024-03-29", "Y", "", "");
        LadyStartList2Activity a = start(LadyStartList2Activity.class, "KEY_HIDUKE", "2024-03-29");
        ListView list = a.findViewById(R.id.ListView01);
        ListAdapter adapter = list.getAdapter();

        // Two starts give two rows, newest first. The newest has no later start, so its length
        // shows "-". The older one ends March 6 and runs 28 days from March 1 to March 29.
        assertEquals(2, adapter.getCount());
        assertEquals("2024-03-29", rowText(adapter, 0, list, R.id.TextviewStart));
        assertEquals("-", rowText(adapter, 0, list, R.id.TextviewKikan));
        assertEquals("2024-03-06", rowText(adapter, 1, list, R.id.TextviewEnd));
        assertEquals("28", rowText(adapter, 1, list, R.id.TextviewKikan));

        // Clicking row 1 opens LadyEditActivity for the March 1 record.
        list.performItemClick(adapter.getView(1, null, list), 1, adapter.getItemId(1));
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(LadyEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(first.getRowid().longValue(), edit.getLongExtra("KEY_ROWID", -1));

        // BtnMemo hands the same date to the month list and finishes this screen.
        a.findViewById(R.id.BtnMemo).performClick();
        Intent month = shadowOf(a).getNextStartedActivity();
        assertEquals(LadyMonthListActivity.class.getName(), month.getComponent().getClassName());
        assertEquals("2024-03-29", month.getStringExtra("KEY_HIDUKE"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void startList2OpensWithAnEmptyDate() {
        save("2024-03-01", "Y", "", "");
        // An empty date must not stop the list; the single stored start is still shown.
        LadyStartList2Activity a = start(LadyStartList2Activity.class, "KEY_HIDUKE", "");
        assertEquals(1, ((ListView) a.findViewById(R.id.ListView01)).getAdapter().getCount());
    }

    @Test
    public void startListShowsTheYearsStartsWithTheirCycleAndHandsADayBack() {
        save("2023-12-04", "Y", "", "");
        save("2024-03-01", "Y", "", "");
        save("2024-03-29", "Y", "", "second");
        LadyStartListActivity a = start(LadyStartListActivity.class, "KEY_HIDUKE", "2024-03-29");
        ExpandableListView list = a.findViewById(R.id.ExpandableListView);

        // The heading names the given month, and the groups are the 2024 starts, newest first. The
        // December 2023 start is not a group, yet March 1's cycle uses it: 88 days from
        // 2023-12-04.
        assertTrue(((TextView) a.findViewById(R.id.BtnMemolist)).getText().toString().startsWith("March 2024"));
        assertEquals("2024-03-29 2024-03-01", groups(list));
        View group = list.getExpandableListAdapter().getGroupView(1, false, null, list);
        assertEquals("88", ((TextView) group.findViewById(R.id.textgroup)).getText().toString());

        View child = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        TextView memo = child.findViewById(R.id.TextviewMemo);
        assertTrue(memo.getText().toString().contains("second"));
        // Tapping a memo sets RESULT_OK with that day's date as KEY_HIDUKE and finishes the
        // screen.
        memo.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("2024-03-29", shadowOf(a).getResultIntent().getStringExtra("KEY_HIDUKE"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void calenViewSearchesAndKeepsItsSortInPreferences() {
        save("2024-01-02", "", "", "alpha");
        save("2024-02-03", "", "", "beta");
        // Started without an intent; with ascdesc still unset, the January row comes first.
        CalenViewActivity a = Robolectric.buildActivity(CalenViewActivity.class).setup().get();
        ListView list = a.findViewById(R.id.ListView01);
        assertEquals("alpha", rowText(list.getAdapter(), 0, list, R.id.TextviewCalen));

        shadowOf(a).clickMenuItem(1);
        Dialog sort = ShadowDialog.getLatestDialog();
        // Choosing descending stores 1 under ascdesc and lists February's row first.
        sort.findViewById(R.id.radiobuttonDesc).performClick();
        sort.findViewById(R.id.BtnOk).performClick();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(a).getInt("ascdesc", 0));
        list = a.findViewById(R.id.ListView01);
        assertEquals("beta", rowText(list.getAdapter(), 0, list, R.id.TextviewCalen));

        shadowOf(a).clickMenuItem(0);
        AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(search).getView()).getChildAt(0)).setText("alp");
        search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the search work posted to the main looper finish before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        list = a.findViewById(R.id.ListView01);
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(a).clickMenuItem(0);
        search = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming without typing anything brings back both rows.
        search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ListView) a.findViewById(R.id.ListView01)).getAdapter().getCount());
    }

    @Test
    public void recordListFindsAndDropsAReloadedRowThroughItsAdapter() {
        Lady lady = save("2024-05-03", "", "", "");
        LadyDetailDao details = new LadyDetailDao(RuntimeEnvironment.getApplication());
        LadyDetail detail = new LadyDetail();
        detail.setShopid(lady.getRowid());
        detail = details.save(detail);
        SQLiteDatabase db = new DatabaseOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Raw SQL moves the detail to id 200 and closes the connection before the screen opens.
        // The lookups below then use objects loaded separately from the ones the adapter holds,
        // and position 0 and the removal show that the adapter still matches them.
        db.execSQL("update ladydetail set _id = 200 where _id = ?", new Object[] {detail.getRowid()});
        db.close();
        LadyListActivity a = start(LadyListActivity.class, "KEY_ROWID", lady.getRowid());
        ListView list = a.findViewById(R.id.ListView01);
        LadyListAdapter adapter = (LadyListAdapter) list.getAdapter();

        assertEquals(0, adapter.getPosition(details.load(200L)));
        adapter.remove(details.load(200L));
        assertEquals(0, list.getCount());
    }

    @Test
    public void recordListTagsSendsAndDeletesTheRecord() throws Exception {
        Lady lady = save("2024-05-03", "", "", "old tag");
        LadyDetailDao details = new LadyDetailDao(RuntimeEnvironment.getApplication());
        LadyDetail detail = new LadyDetail();
        detail.setShopid(lady.getRowid());
        detail = details.save(detail);
        // The image is named after the detail's row id under MainActivity.APPDIR, and is a real
        // 40×20 PNG so the picture sent later is a non-empty file.
        File image = new File(MainActivity.APPDIR + detail.getRowid() + ".png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LadyListActivity a = start(LadyListActivity.class, "KEY_ROWID", lady.getRowid());
        assertEquals(1, ((ListView) a.findViewById(R.id.ListView01)).getAdapter().getCount());

        // The tag dialog opens with the record's content and saving writes the new tag back into
        // content.
        shadowOf(a).clickMenuItem(0);
        Dialog tag = ShadowDialog.getLatestDialog();
        assertEquals("old tag", ((EditText) tag.findViewById(R.id.EditTextTag)).getText().toString());
        ((EditText) tag.findViewById(R.id.EditTextTag)).setText("new tag");
        tag.findViewById(R.id.BtnRegist).performClick();
        assertEquals("new tag", dao.load(lady.getRowid()).getContent());

        // Menu item 1 starts a send intent whose stream points at a non-empty file.
        shadowOf(a).clickMenuItem(1);
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(picture.getPath()).length() > 0);

        // Delete asks for confirmation; after the positive button and an idle, the record, its
        // details and the image file are all gone and the screen finishes.
        shadowOf(a).clickMenuItem(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dao.load(lady.getRowid()));
        assertTrue(details.list("shopid= ?", new String[] {String.valueOf(lady.getRowid())}).isEmpty());
        assertFalse(image.exists());
        assertTrue(a.isFinishing());
    }
}
