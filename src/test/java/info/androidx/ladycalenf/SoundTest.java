/*
 * Checks SelectSoundActivity through its list, its keypad dialogs, its seek bar and the back key.
 * Results are read from default shared preferences and from the shadow AudioManager and
 * MediaPlayer. The first test sets each value and expects it stored after back. The second tracks
 * ringer mode, music volume and preview players across pause, stop, restart and destroy.
 */
package info.androidx.ladycalenf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The alarm sound settings, as the settings menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    /**
     * Presses one digit and then Ok on the DialogCalc the last button opened; it takes the latest
     * dialog, so it must run right after that button is clicked.
     */
    private void typeOnKeypad(int digit) {
        DialogCalc calc = (DialogCalc) ShadowDialog.getLatestDialog();
        calc.findViewById(digit).performClick();
        calc.findViewById(R.id.BtnOk).performClick();
    }

    @Test
    public void chosenSoundCountVibrationAndVolumeAreKeptAndANonNumberCountIsRefused() {
        SelectSoundActivity a = Robolectric.buildActivity(SelectSoundActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview);
        // Row 0 is the no-sound entry and row 20 is sound20, so a row's index matches the sound
        // number stored, as with row 5 and mSelectSound 5 below.
        assertEquals(a.getText(R.string.notsound).toString(), list.getItemAtPosition(0));
        assertEquals("sound20", list.getItemAtPosition(20));
        shadowOf(list).performItemClick(5);
        a.findViewById(R.id.BtnCountSount).performClick();
        typeOnKeypad(R.id.BtnCalc3);
        a.findViewById(R.id.BtnVibrate).performClick();
        typeOnKeypad(R.id.BtnCalc2);
        ((SeekBar) a.findViewById(R.id.seekbarVolume)).setProgress(4);
        // The preferences are read only after back, which is the step expected to store them.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(a);
        assertEquals(5, sp.getInt("mSelectSound", -1));
        assertEquals(3, sp.getInt("mCountSound", -1));
        assertEquals(2, sp.getInt("mAlermVibrator", -1));
        assertEquals(4, sp.getInt("mAlermVolume", -1));

        // execCalc is called directly with non-numeric text for the count, and the button is
        // expected to show 1 afterwards instead of that text.
        a.execCalc("x", "x", SelectSoundActivity.NUM_COUNT);
        assertEquals("1", ((Button) a.findViewById(R.id.BtnCountSount)).getText().toString());
    }

    @Test
    public void leavingWithoutBackRestoresRingerAndVolumeAndEveryPreviewIsReleased() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every data source gets empty media info so the shadow players can be prepared, and each
        // player created is collected in order so its state can be checked later.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Silent ringer and music volume 2 stand for the user's own settings, which must come back
        // when the screen is left.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        ActivityController<SelectSoundActivity> screen = Robolectric.buildActivity(SelectSoundActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.listview);
        ((SeekBar) screen.get().findViewById(R.id.seekbarVolume)).setProgress(5);
        // While the screen is open the ringer is expected to be normal, and the seek bar value 5
        // is expected as the music stream volume.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        shadowOf(list).performItemClick(5);
        shadowOf(list).performItemClick(6);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Choosing sound 6 after sound 5 must have released the first preview player, which shows
        // as its END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        // Pause and stop without back must put silent and 2 back. Restart and resume switch to
        // normal again, and destroy must restore silent and release the second player.
        screen.pause().stop();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        screen.restart().resume();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        screen.pause().stop().destroy();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }
}
