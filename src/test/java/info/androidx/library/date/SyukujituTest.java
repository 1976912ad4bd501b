/*
 * Runs under Robolectric so that getSyukuName gets a real Context, whose locale decides the
 * language of the holiday names. It checks one date for each kind of Japanese holiday, plus one
 * ordinary day that must give an empty name.
 */
package info.androidx.library.date;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SyukujituTest {

    @Test
    public void eachKindOfHoliday() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("National Foundation Day", Syukujitu.getSyukuName(c, "2024-02-11")); // fixed, a Sunday
        // The Monday after a holiday that falls on a Sunday becomes a substitute holiday.
        assertEquals("Substitute Holiday", Syukujitu.getSyukuName(c, "2024-02-12"));
        assertEquals("Coming of Age Day", Syukujitu.getSyukuName(c, "2024-01-08")); // 2nd Monday
        assertEquals("Vernal Equinox Day", Syukujitu.getSyukuName(c, "2024-03-20"));
        assertEquals("Autumnal Equinox Day", Syukujitu.getSyukuName(c, "2024-09-22"));
        // In 2026 Respect for the Aged Day is 21 September and the equinox is 23 September, so the
        // single day between them becomes a holiday.
        assertEquals("Citizens' Holiday", Syukujitu.getSyukuName(c, "2026-09-22")); // between 21 and 23
        assertEquals("", Syukujitu.getSyukuName(c, "2024-06-12"));
    }

    @Test
    @Config(qualifiers = "ja")
    public void japaneseNamesOnJapaneseDevice() {
        // Children's Day, 5 May 2024, is a Sunday, so the Monday that follows is a substitute
        // holiday, named in Japanese under the ja qualifier.
        assertEquals("振替休日", Syukujitu.getSyukuName(RuntimeEnvironment.getApplication(), "2024-05-06"));
    }
}
