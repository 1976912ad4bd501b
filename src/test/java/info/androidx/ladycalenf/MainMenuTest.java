/*
 * Robolectric tests for MainActivity's options menu and page buttons, built on the helpers in
 * MainActivityTest. Menu items are chosen by their numeric ids through clickMenuItem, and the
 * dialogs they open are filled in with keypad and pickDate. Each test then checks the stored
 * preferences, the redrawn day cells, or the next intent the activity started.
 */
package info.androidx.ladycalenf;

import static info.androidx.ladycalenf.MainActivityTest.backFromList;
import static info.androidx.ladycalenf.MainActivityTest.cell;
import static info.androidx.ladycalenf.MainActivityTest.click;
import static info.androidx.ladycalenf.MainActivityTest.keypad;
import static info.androidx.ladycalenf.MainActivityTest.launch;
import static info.androidx.ladycalenf.MainActivityTest.prefs;
import static info.androidx.ladycalenf.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;
import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.Medicine;
import info.androidx.ladycalenf.db.MedicineDao;
import java.io.File;
import java.io.FileInputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The calendar's menu items and buttons: settings, password, mail and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Before
    public void laterStart() {
        // Same later-start setup as MainActivityTest, so no help pages appear and no login is left
        // over.
        MainActivityTest.notFirstStart();
    }

    /** Picks a date in the date picker shown last. */
    static void pickDate(int y, int m, int d) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based: pickDate(2027, 1, 4) sets month 0, January.
        picker.updateDate(y, m - 1, d);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper by the button's listener, so its effects are visible
        // to the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String started(Activity a) {
        // Removes the intent it returns from the queue, so each call sees the next one.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void baseAndPillSettingsAreKeptAndRedrawn() {
        MainActivity a = launch().get();
        Lady start = new Lady();
        start.setHiduke("2027-01-04");
        start.setStart("Y");
        new LadyDao(a).save(start);
        backFromList(a, "2027-01-01");

        // a 30-day cycle moves the ovulation day from the 18th to the 20th
        shadowOf(a).clickMenuItem(1);
        Dialog base = ShadowDialog.getLatestDialog();
        click(base.findViewById(R.id.BtnBasePeriod));
        // The keypad's OK only fills in the field; the base dialog's own OK below is what stores
        // it.
        keypad("30");
        base.findViewById(R.id.BtnOk).performClick();
        assertEquals("30", prefs().getString("baseperiod_key", ""));
        // With a 30-day cycle, Jan 4 + 30 = Feb 3, and 14 days before that is Jan 20.
        assertEquals(R.drawable.flower3, shadowOf(cell(a, 20, R.id.calcellimgrt).getBackground()).getCreatedFromResId());
        // the keypad cleared, nothing typed: the calendar keeps drawing, with the default 28 days
        shadowOf(a).clickMenuItem(1);
        base = ShadowDialog.getLatestDialog();
        click(base.findViewById(R.id.BtnBasePeriod));
        // The keypad's clear button empties the earlier 30 before OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnCalcClear).performClick();
        keypad("");
        base.findViewById(R.id.BtnOk).performClick();
        // Back to Jan 18, the same day as with the default 28 days.
        assertEquals(R.drawable.flower3, shadowOf(cell(a, 18, R.id.calcellimgrt).getBackground()).getCreatedFromResId());

        // pill sheets from the 4th; the pill-change image then shows the sheet days
        shadowOf(a).clickMenuItem(2);
        Dialog pill = ShadowDialog.getLatestDialog();
        // Ticking the checkbox turns pill use on.
        pill.findViewById(R.id.CheckBoxUsepill).performClick();
        pill.findViewById(R.id.BtnHiduke).performClick();
        pickDate(2027, 1, 4);
        pill.findViewById(R.id.BtnOk).performClick();
        assertTrue(prefs().getBoolean("mIsUsePill", false));
        assertEquals("2027-01-04", prefs().getString("mPillStartday", ""));
        View change = a.findViewById(R.id.imgpillchange);
        assertEquals(View.VISIBLE, change.getVisibility());
        // Tapping the pill-change image sets mIsPill, which switches the cells to sheet days.
        change.performClick();
        assertTrue(prefs().getBoolean("mIsPill", false));
        assertEquals("1", text(cell(a, 4, R.id.calcellimgrt)));
        // Sheet days count from the start day: the 4th is 1, so the 24th is 24 - 4 + 1 = 21.
        assertEquals("21", text(cell(a, 24, R.id.calcellimgrt)));
    }

    @Test
    public void passwordIsSetConfirmedAndCleared() {
        MainActivity a = launch().get();
        // Menu item 5 opens the password dialog.
        shadowOf(a).clickMenuItem(5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.BtnPass));
        keypad("1234");
        click(dialog.findViewById(R.id.BtnRepass));
        keypad("1243");
        dialog.findViewById(R.id.BtnOk).performClick();
        assertEquals("The two passwords do not match.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A mismatch leaves the stored password empty.
        assertEquals("", prefs().getString("password_key", ""));

        // Only the repeat is typed again; the dialog still holds the first entry, 1234.
        click(dialog.findViewById(R.id.BtnRepass));
        keypad("1234");
        dialog.findViewById(R.id.BtnOk).performClick();
        assertEquals("1234", prefs().getString("password_key", ""));

        // nothing typed twice clears it
        shadowOf(a).clickMenuItem(5);
        dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.BtnPass));
        keypad("");
        click(dialog.findViewById(R.id.BtnRepass));
        keypad("");
        dialog.findViewById(R.id.BtnOk).performClick();
        // The "-" default tells a stored empty string apart from a missing key.
        assertEquals("", prefs().getString("password_key", "-"));
    }

    @Test
    public void settingChangedOnThePreferenceScreenShowsOnReturn() {
        MainActivity a = launch().get();
        View page = ((ViewFlipper) a.findViewById(R.id.flipper)).getCurrentView();
        // By default the week starts on Sunday.
        assertEquals("Sun", text(page.findViewById(R.id.caltitle01)));
        shadowOf(a).clickMenuItem(4);
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(PreferenceAppActivity.class.getName(), settings.getComponent().getClassName());

        // Written before the result arrives, so the return redraw reads it; "1" puts Monday first.
        prefs().edit().putString("startweek_key", "1").commit();
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // The same page view is redrawn in place, so the reference taken earlier shows the new
        // header.
        assertEquals("Mon", text(page.findViewById(R.id.caltitle01)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void calendarMailSendsTheCalendarAsJpeg() throws Exception {
        // The native graphics mode lets the calendar render to real pixels for the JPEG.
        MainActivity a = launch().get();
        shadowOf(a).clickMenuItem(3);
        // Confirming the alert starts the capture; the idle below runs its posted work.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(MainActivity.SCREENFILE)) {
            in.read(head);
        }
        assertEquals((byte) 0xFF, head[0]);
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xD8, head[1]);
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through the app's FileProvider authority, not as a plain file path.
        assertEquals("info.androidx.ladycalenf.fileprovider", uri.getAuthority());
        assertTrue(new File(a.getFilesDir(), "work/screen.jpg").length() > 0);
    }

    @Test
    public void stopPeriodDialogKeepsThePause() {
        MainActivity a = launch().get();
        // Menu item 13 opens the dialog that sets the pause period.
        shadowOf(a).clickMenuItem(13);
        Dialog stop = ShadowDialog.getLatestDialog();
        stop.findViewById(R.id.BtnHidukeFrom).performClick();
        pickDate(2027, 1, 10);
        stop.findViewById(R.id.BtnHidukeTo).performClick();
        pickDate(2027, 3, 1);
        stop.findViewById(R.id.BtnOk).performClick();
        // Both ends are stored as yyyy-MM-dd strings.
        assertEquals("2027-01-10", prefs().getString("mHihyoujistart", ""));
        assertEquals("2027-03-01", prefs().getString("mHihyoujiend", ""));
    }

    @Test
    public void buttonsStartTheirScreens() {
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        backFromList(a, "2027-01-20");

        a.findViewById(R.id.BtnGraph).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnGraph3).performClick();
        Intent graph = shadowOf(a).getNextStartedActivity();
        assertEquals(Graph2Activity.class.getName(), graph.getComponent().getClassName());
        // BtnGraph3 in the graph dialog opens Graph2Activity with KEY_SYUBETU 4.
        assertEquals(4, graph.getIntExtra("KEY_SYUBETU", 0));

        a.findViewById(R.id.BtnList).performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(LadyStartList2Activity.class.getName(), list.getComponent().getClassName());
        // The list screen is given the selected date.
        assertEquals("2027-01-20", list.getStringExtra("KEY_HIDUKE"));

        View page = ((ViewFlipper) a.findViewById(R.id.flipper)).getCurrentView();
        page.findViewById(R.id.BtnWeek).performClick();
        assertEquals(WeekActivity.class.getName(), started(a));
        page.findViewById(R.id.BtnPill).performClick();
        // With no medicine stored, BtnPill opens the medicine editor.
        assertEquals(MedicineEditActivity.class.getName(), started(a));
        Medicine medicine = new Medicine();
        medicine.setTitle("Pill");
        new MedicineDao(a).save(medicine);
        c.pause().resume();
        page.findViewById(R.id.BtnPill).performClick();
        assertEquals(MedicineTodoActivity.class.getName(), started(a));
    }

    @Test
    public void helpVersionAndBattery() {
        MainActivity a = launch().get();
        // Menu item 11 opens the help screen.
        shadowOf(a).clickMenuItem(11);
        assertEquals(HelpActivity.class.getName(), started(a));

        // the help image steps through six pages, then opens the help screen
        a.findViewById(R.id.imageHelp).performClick();
        View help = a.findViewById(R.id.helpview);
        assertEquals(View.VISIBLE, help.getVisibility());
        for (int i = 0; i < 6; i++) {
            // Each ACTION_DOWN advances the help image by one page; the sixth hides the view and
            // starts the help screen.
            a.findViewById(R.id.nexthelpview).dispatchTouchEvent(
                    MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        }
        assertEquals(View.GONE, help.getVisibility());
        assertEquals(HelpActivity.class.getName(), started(a));

        shadowOf(a).clickMenuItem(12);
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        // Menu item 12 shows the version notes with their title.
        assertEquals(a.getText(R.string.veruptitle), shadowOf(note).getTitle());

        // Menu item 15 asks the system to ignore battery optimisations.
        shadowOf(a).clickMenuItem(15);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                shadowOf(a).getNextStartedActivity().getAction());
    }
}
