/*
 * Checks the settings screens behind the day's records by driving them under Robolectric and
 * reading the default shared preferences they write. The mark test hides one mark in
 * UseMarkActivity, then stores two icon history rows and opens DialogMark on a plain host
 * activity. It expects the hidden mark to be missing from the full grid, and the recent grid to
 * list marks latest first. The tab test writes sort numbers and a use flag, then checks FuncApp's
 * first edit screen and which tab buttons an edit screen shows. The help test checks only the view
 * intent the help button starts.
 */
package info.androidx.ladycalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import info.androidx.ladycalenf.db.Iconhistory;
import info.androidx.ladycalenf.db.IconhistoryDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screens of the day's records: marks, tabs, and the help page. */
@RunWith(RobolectricTestRunner.class)
public class DaySettingsTest {

    /**
     * Only read here; the screens under test write to these same default preferences of the
     * application.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Sends only a key-down, which is enough for UseTabActivity to have stored its values by the
     * next assertion.
     */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Stores one icon history row with a mark id given as text and a time in hidukei; the recent
     * grid orders marks by this time, latest first.
     */
    private void used(String markid, long when) {
        Iconhistory h = new Iconhistory();
        h.setMarkid(markid);
        h.setHidukei(when);
        new IconhistoryDao(RuntimeEnvironment.getApplication()).save(h);
    }

    @Test
    public void hiddenMarksLeaveTheMarkDialogAndRecentMarksComeFirst() {
        Integer[] ids = SelectMarkAdapter.mThumbIds;
        UseMarkActivity u = Robolectric.buildActivity(UseMarkActivity.class).setup().get();
        GridView grid = u.findViewById(R.id.gridview);
        // Position 0 is clicked once and position 1 twice, so item 1 toggles back off and only
        // ids[0] ends up in nousemark.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        u.findViewById(R.id.BtnRegist).performClick();
        assertEquals(String.valueOf(ids[0]), prefs.getString("nousemark", null));
        assertTrue(u.isFinishing());

        used("5", 1000L);
        used("7", 2000L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity hosts the dialog, so no app screen's state takes part in what it shows.
        DialogMark dialog = new DialogMark(host, -1, 0);
        dialog.show();
        GridView marks = dialog.findViewById(R.id.gridview);
        ListAdapter all = marks.getAdapter();
        // Hiding one mark leaves ids.length - 1 items, and the loop checks that none of them is
        // the hidden id.
        assertEquals(ids.length - 1, all.getCount());
        for (int i = 0; i < all.getCount(); i++) assertFalse(ids[0].equals(all.getItem(i)));
        // imgCate099 switches the grid to recent marks: mark 7, used at 2000, comes before mark 5,
        // used at 1000, and each mark id is an index into mThumbIds.
        dialog.findViewById(R.id.imgCate099).performClick();
        ListAdapter recent = marks.getAdapter();
        assertEquals(ids[7], recent.getItem(0));
        assertEquals(ids[5], recent.getItem(1));
    }

    @Test
    public void tabSettingsChooseTheTabsShownAndTheFirstOne() {
        Activity t = Robolectric.buildActivity(UseTabActivity.class).setup().get();
        ((EditText) t.findViewById(R.id.TextSort2)).setText("0");
        // Turning tab 3 off stores false in mTabUse3 and hides BtnSyojyor on the edit screen,
        // while BtnNoter stays visible.
        t.findViewById(R.id.radioUseNo3).performClick();
        back(t);
        assertEquals(1, prefs.getInt("mTabSort2", -1));
        assertEquals(2, prefs.getInt("mTabSort1", -1));
        assertFalse(prefs.getBoolean("mTabUse3", true));
        assertEquals(DiaryActivity.class, FuncApp.getFirstLadyEditClass());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeelEditActivity.class).putExtra("KEY_HIDUKE", "2024-05-15");
        Activity edit = Robolectric.buildActivity(FeelEditActivity.class, intent).setup().get();
        assertEquals(View.GONE, edit.findViewById(R.id.BtnSyojyor).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.BtnNoter).getVisibility());
    }

    @Test
    public void helpButtonOpensTheHelpPage() {
        Activity h = Robolectric.buildActivity(HelpActivity.class).setup().get();
        h.findViewById(R.id.helphomepage).performClick();
        Intent view = shadowOf(h).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected address comes from the helpurl string resource and is compared as a parsed
        // Uri.
        assertEquals(Uri.parse(h.getString(R.string.helpurl)), view.getData());
    }
}
