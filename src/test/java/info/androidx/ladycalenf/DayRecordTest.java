/*
 * Drives the day's record screens under Robolectric against a LadyDao on the test application.
 * Helpers store a Lady row for a date, start an activity with either a long KEY_ROWID or a string
 * KEY_HIDUKE extra, press back, and click a button inside a named group. Each test then reads back
 * what the screen did: the row through the same dao, the started intent through the activity's
 * shadow, or the default shared preferences. Settings screens are built from the intent the edit
 * screen started, and their changes reach the edit screen only once receiveResult is delivered to
 * it.
 */
package info.androidx.ladycalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The day's record screens, opened with the extras the calendar and the tabs send. */
@RunWith(RobolectricTestRunner.class)
public class DayRecordTest {

    /**
     * Shared by every helper and assertion, so rows a screen writes are read back through the same
     * application context.
     */
    private final LadyDao dao = new LadyDao(RuntimeEnvironment.getApplication());

    /**
     * Stores a new row holding only the date and returns what save returns; the tests take the row
     * id from that result.
     */
    private Lady day(String hiduke) {
        Lady lady = new Lady();
        lady.setHiduke(hiduke);
        return dao.save(lady);
    }

    /**
     * Chooses the putExtra overload by the value's runtime type: a Long goes in as a long extra,
     * and anything else is cast to String, so a value of any other type throws ClassCastException.
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> c, String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        if (value instanceof Long) intent.putExtra(key, (Long) value); else intent.putExtra(key, (String) value);
        return Robolectric.buildActivity(c, intent).setup();
    }

    /**
     * Sends a full back press, key-down then key-up, through dispatchKeyEvent so the activity's
     * own key handling sees both events.
     */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Finds the button inside its group view, so one button id such as radiobtn11 can be reused in
     * different groups on a screen.
     */
    private static void pick(Activity a, int group, int button) {
        a.findViewById(group).findViewById(button).performClick();
    }

    @Test
    public void recordSavesTheDayAndBackDropsAnEmptyDay() {
        Lady lady = day("2024-05-10");
        ActivityController<LadyEditActivity> c = open(LadyEditActivity.class, "KEY_ROWID", lady.getRowid());
        LadyEditActivity a = c.get();
        // The start check box is written to the row on click, before any lifecycle step, as the
        // next assertion shows.
        a.findViewById(R.id.CheckBoxStart).performClick();
        assertEquals("Y", dao.load(lady.getRowid()).getStart());
        ((EditText) a.findViewById(R.id.EditTextContent)).setText("cramps");
        // The typed content and this radio choice are read back only after the teardown below,
        // which the test relies on to persist them.
        pick(a, R.id.radioNinsin, R.id.radiobtn11);
        c.pause().stop().destroy();
        Lady saved = dao.load(lady.getRowid());
        assertEquals("cramps", saved.getContent());
        assertEquals("Y", saved.getKnninsin());

        // a day opened by date and left untouched leaves no row behind
        ActivityController<LadyEditActivity> empty = open(LadyEditActivity.class, "KEY_HIDUKE", "2024-05-20");
        // Opening by date alone has already created one row for that date.
        assertEquals(1, dao.list("hiduke = ?", new String[] {"2024-05-20"}, null).size());
        // Back on the untouched screen, followed by teardown, then removes that row, so the count
        // drops from 1 to 0.
        back(empty.get());
        empty.pause().stop().destroy();
        assertEquals(0, dao.list("hiduke = ?", new String[] {"2024-05-20"}, null).size());
    }

    @Test
    public void tabsOpenEachScreenOfTheDay() {
        Lady lady = day("2024-05-11");
        Activity a = open(FeelEditActivity.class, "KEY_ROWID", lady.getRowid()).get();
        // tabs[i] and screens[i] pair up by index; the tabs at index 1 and 5, which open
        // DiaryActivity and MedicineTodoActivity, pass the date as KEY_HIDUKE, and the others pass
        // the row id as KEY_ROWID.
        int[] tabs = {R.id.BtnSeirir, R.id.BtnNoter, R.id.BtnSyojyor, R.id.BtnKibunr, R.id.BtnHcheckr, R.id.BtnMediciner};
        Class<?>[] screens = {LadyEditActivity.class, DiaryActivity.class, ConditionEditActivity.class,
            FeelEditActivity.class, HcheckEditActivity.class, MedicineTodoActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            // The same activity is clicked six times; getNextStartedActivity removes each intent
            // as it returns it, so each pass checks only the intent its own click started.
            a.findViewById(tabs[i]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The default of -1 makes a missing KEY_ROWID fail the comparison instead of matching
            // a stored id.
            if (i == 1 || i == 5) assertEquals("2024-05-11", next.getStringExtra("KEY_HIDUKE"));
            else assertEquals(lady.getRowid().longValue(), next.getLongExtra("KEY_ROWID", -1));
        }
        // Moving to another tab finishes the current screen rather than leaving it under the next
        // one.
        assertTrue(a.isFinishing());
    }

    @Test
    public void diaryKeepsTheDaysText() {
        // The diary writes into content2 of the date's row, and here a back press alone, with no
        // teardown, is enough to store it.
        Activity a = open(DiaryActivity.class, "KEY_HIDUKE", "2024-05-12").get();
        ((EditText) a.findViewById(R.id.EditTextContent)).setText("a quiet day");
        back(a);
        assertEquals("a quiet day", dao.list("hiduke = ?", new String[] {"2024-05-12"}, null).get(0).getContent2());
    }

    @Test
    public void screensOpenedWithoutExtrasShowTodaysStoredRecord() {
        // The row is stored under BackupTest.today(), which the three screens built below without
        // any extras are expected to find by themselves.
        Lady today = day(BackupTest.today());
        today.setContent("cramps");
        today.setContent2("slept well");
        // "2|" is expected to show as a ticked CheckBoxsmile2 on the feelings screen.
        today.setKibun("2|");
        dao.save(today);
        Activity diary = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        assertEquals("slept well", ((EditText) diary.findViewById(R.id.EditTextContent)).getText().toString());
        Activity record = Robolectric.buildActivity(LadyEditActivity.class).setup().get();
        assertEquals("cramps", ((EditText) record.findViewById(R.id.EditTextContent)).getText().toString());
        Activity feel = Robolectric.buildActivity(FeelEditActivity.class).setup().get();
        assertTrue(((CheckBox) feel.findViewById(R.id.CheckBoxsmile2)).isChecked());
    }

    @Test
    public void recordOfARemovedRowClosesWithoutCrashing() {
        // No row with id 999 is stored in this test, so the screen is expected to finish itself
        // during setup instead of throwing.
        assertTrue(open(LadyEditActivity.class, "KEY_ROWID", 999L).get().isFinishing());
    }

    @Test
    public void conditionsAreSavedAndTheirNamesAndUseComeFromTheirSettings() {
        Lady lady = day("2024-05-13");
        Activity a = open(ConditionEditActivity.class, "KEY_ROWID", lady.getRowid()).get();
        // Each click is stored at once: radiobtn12 in group 1 and radiobtn13 in group 3 put 2 and
        // 3 into the first and third of fifteen pipe-separated slots, and the other slots stay 0.
        pick(a, R.id.radioSyojyo1, R.id.radiobtn12);
        pick(a, R.id.radioSyojyo3, R.id.radiobtn13);
        assertEquals("2|0|3|0|0|0|0|0|0|0|0|0|0|0|0|", dao.load(lady.getRowid()).getSyojyo());

        a.findViewById(R.id.BtnSetting).performClick();
        // The settings screen is built from exactly the intent the edit screen started, so it
        // receives whatever extras that screen passed.
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(UseConditionActivity.class.getName(), settings.getComponent().getClassName());
        Activity s = Robolectric.buildActivity(UseConditionActivity.class, settings).setup().get();
        ((EditText) s.findViewById(R.id.TextSyojyo1)).setText("Headache");
        s.findViewById(R.id.radioUseYes1).performClick();
        s.findViewById(R.id.radioUseNo2).performClick();
        // Back is the only save step here; the new name of item 1 is read from default preferences
        // straight after it.
        back(s);
        assertEquals("Headache", PreferenceManager.getDefaultSharedPreferences(s).getString("mCondtionName1", null));

        // Even a cancelled result with no data is expected to refresh the edit screen: item 1
        // takes its new name and stays visible, while item 2, set to unused, has row rowsyojyo2a
        // hidden.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("Headache", ((TextView) a.findViewById(R.id.TextSyojyo1)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rowsyojyo1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rowsyojyo2a).getVisibility());
    }

    @Test
    public void feelingsAreSaved() {
        Activity a = open(FeelEditActivity.class, "KEY_HIDUKE", "2024-05-14").get();
        // Box 5 is ticked before box 2, yet the stored value is "2|5|", so it follows box order
        // rather than click order.
        a.findViewById(R.id.CheckBoxsmile5).performClick();
        a.findViewById(R.id.CheckBoxsmile2).performClick();
        assertEquals("2|5|", dao.list("hiduke = ?", new String[] {"2024-05-14"}, null).get(0).getKibun());
    }

    /**
     * Clicks a button to open the keypad dialog, then presses one key per character: '.' maps to
     * BtnCalcPoint and each digit d to the id named BtnCalc plus d, resolved at run time. OK
     * closes the dialog. Only digits and '.' are passed in by the tests.
     */
    private static void keypad(Activity a, int button, String keys) {
        a.findViewById(button).performClick();
        // The latest dialog is the one this click opened, so each call has to close its dialog
        // before the next keypad call.
        Dialog calc = ShadowDialog.getLatestDialog();
        for (char k : keys.toCharArray()) {
            calc.findViewById(k == '.' ? R.id.BtnCalcPoint
                    : a.getResources().getIdentifier("BtnCalc" + k, "id", a.getPackageName())).performClick();
        }
        calc.findViewById(R.id.BtnOk).performClick();
    }

    @Test
    public void healthCheckTakesNumbersFromTheKeypadAndItsItemsFromTheirSettings() {
        Lady lady = day("2024-05-16");
        lady.setWeight2("heavy");
        dao.save(lady);
        Activity a = open(HcheckEditActivity.class, "KEY_ROWID", lady.getRowid()).get();
        // a stored value that is not a number is not taken as one
        assertEquals("", ((TextView) a.findViewById(R.id.BtnWeight2)).getText().toString());
        // Each keypad entry is written to the row straight away; nothing is torn down before the
        // load below.
        keypad(a, R.id.BtnWeight, "52.5");
        keypad(a, R.id.BtnBodyfatper1, "20");
        keypad(a, R.id.BtnKetuatu1, "118");
        keypad(a, R.id.BtnMyaku1, "64");
        // radiobtn11 in radioHcheck1 stores 1 in the first of the fifteen hcheck slots.
        pick(a, R.id.radioHcheck1, R.id.radiobtn11);
        Lady saved = dao.load(lady.getRowid());
        assertEquals("52.5|20|118|64", saved.getWeight() + "|" + saved.getBodyfatper() + "|" + saved.getKetuatu1() + "|" + saved.getMyaku1());
        assertEquals("1|0|0|0|0|0|0|0|0|0|0|0|0|0|0|", saved.getHcheck());
        // 10.5 equals 52.5 × 20 / 100, the entered weight times the entered body-fat percent.
        assertEquals("10.5", ((TextView) a.findViewById(R.id.TxtABodyfat)).getText().toString());

        a.findViewById(R.id.BtnSetting).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(UseHcheckActivity.class.getName(), settings.getComponent().getClassName());
        Activity s = Robolectric.buildActivity(UseHcheckActivity.class, settings).setup().get();
        ((EditText) s.findViewById(R.id.TextSyojyo1)).setText("Iron tablet");
        // Only item 2 is set to unused, and its row rowhcheck2 is expected to be hidden once the
        // result comes back.
        s.findViewById(R.id.radioUseNo2).performClick();
        back(s);
        assertEquals("Iron tablet", PreferenceManager.getDefaultSharedPreferences(s).getString("mHcheckName1", null));
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("Iron tablet", ((TextView) a.findViewById(R.id.TextHcheck1)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.rowhcheck2).getVisibility());
    }
}
