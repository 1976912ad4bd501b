package info.androidx.ladycalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import info.androidx.ladycalenf.db.Medicine;
import info.androidx.ladycalenf.db.MedicineDao;
import info.androidx.ladycalenf.db.Todo;
import info.androidx.ladycalenf.db.TodoDao;
import info.androidx.ladycalenf.util.UtilString;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The medicine alarms: the periodic scan, an alarm going off, and the re-arming after boot. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    /**
     * An alarm holds a PendingIntent, and the shadow returns the Intent it was made from, so its
     * extras and type can be read.
     */
    private Intent saved(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void scanSchedulesTheMedicineAlarmWhichPostsItsNoticeAndPlaysTheChosenSound() throws Exception {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 2);
        while (at.get(Calendar.DATE) != Calendar.getInstance().get(Calendar.DATE)) {
            Thread.sleep(1000); // the alarm must fall on the scanned day: near midnight, wait for the next
            at = Calendar.getInstance();
            at.add(Calendar.MINUTE, 2);
        }
        // Seconds and milliseconds are zeroed because the medicine time holds only hours and
        // minutes, while the trigger time is compared to the millisecond.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        Medicine m = new Medicine();
        m.setTitle("Iron");
        m.setHidukeFrom("2024-03-01");
        m.setEata("1");
        m.setAlarma("Y");
        // Hour and minute are each passed through UtilString.pad and joined by a colon, in the
        // same form as the 08:00 in BackupTest.
        m.setJikana(UtilString.pad(at.get(Calendar.HOUR_OF_DAY)) + ":" + UtilString.pad(at.get(Calendar.MINUTE)));
        m = new MedicineDao(app).save(m);
        // Sound choice 3 is stored before the alarm fires, and the test later expects
        // R.raw.sound3.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("mSelectSound", 3).commit();

        // the scan, as MainActivity and the editor arm it
        new TodoReceiver().onReceive(app, new Intent(app, TodoReceiver.class).setType("1"));
        ScheduledAlarm medicineAlarm = null;
        ScheduledAlarm sameTimeAlarm = null;
        ScheduledAlarm scan = null;
        // Alarms with a KEY extra belong to a medicine and are told apart by a DAY of 1 or 9. Any
        // other alarm is taken as the scan, and if several lack KEY the last one is kept.
        for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if (saved(alarm).hasExtra("KEY")) {
                if ("1".equals(saved(alarm).getStringExtra("DAY"))) medicineAlarm = alarm;
                if ("9".equals(saved(alarm).getStringExtra("DAY"))) sameTimeAlarm = alarm;
            } else {
                scan = alarm;
            }
        }
        // KEY carries the medicine's row id, and the trigger is exactly the medicine time. The
        // scan is scheduled again with type 1 for a later time.
        assertEquals(m.getRowid().longValue(), saved(medicineAlarm).getLongExtra("KEY", 0));
        assertEquals(at.getTimeInMillis(), medicineAlarm.getTriggerAtMs());
        assertEquals("1", saved(scan).getType());
        assertTrue(scan.getTriggerAtMs() > at.getTimeInMillis());

        // another medicine's morning dose, ticked today, leaves this alarm's notice on
        Todo other = new Todo();
        // rowid + 1 is another medicine's id, so this tick must leave the alarm under test
        // sounding.
        other.setIdmedicine(m.getRowid() + 1);
        other.setHiduke(BackupTest.today());
        other.setChecka("Y");
        new TodoDao(app).save(other);

        // the medicine alarm goes off
        List<ShadowMediaPlayer> played = new ArrayList<>();
        // Every data source is given media info so the shadow player accepts it, and the listener
        // collects each player created.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
        new TodoReceiver().onReceive(app, saved(medicineAlarm));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the medicine's row id.
        Notification n = shadowOf(nm).getNotification(m.getRowid().intValue());
        assertNotNull(n);
        String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.contains("Iron") && text.contains(app.getText(R.string.eata)));
        // While sound.exec exists, the main looper is advanced 200 ms and the thread sleeps
        // briefly, for up to 50 rounds, about 11 seconds.
        for (int i = 0; i < 50 && app.getFileStreamPath("sound.exec").exists(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertFalse(app.getFileStreamPath("sound.exec").exists());
        // Exactly one player is expected, created from the raw resource for choice 3.
        assertEquals(1, played.size());
        assertEquals(R.raw.sound3, played.get(0).getSourceResId());

        // once this medicine's morning dose is ticked, its second alarm at that time stays silent
        Todo mine = new Todo();
        mine.setIdmedicine(m.getRowid());
        mine.setHiduke(BackupTest.today());
        mine.setChecka("Y");
        new TodoDao(app).save(mine);
        // Without this, the first alarm's notice, which has the same id, would still be present
        // when the null check runs.
        nm.cancelAll();
        new TodoReceiver().onReceive(app, saved(sameTimeAlarm));
        assertNull(shadowOf(nm).getNotification(m.getRowid().intValue()));
    }

    @Test
    public void bootArmsTheScanAgain() {
        // The shadow reports exact alarms as allowed before the boot receiver runs.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        new OnBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(TodoReceiver.class.getName(), saved(alarm).getComponent().getClassName());
        assertEquals("1", saved(alarm).getType());
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
    }
}
