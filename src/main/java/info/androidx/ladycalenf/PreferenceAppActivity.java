/*
 * Builds the settings screen from R.xml.preferenceapp, then fills each choice list in code with
 * its shown labels and the value strings it stores, which FuncApp.getSharedPreferences reads back
 * under the same keys.
 */
package info.androidx.ladycalenf;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

/**
 * The settings screen (menu 4). The values go to the default preferences; MainActivity reloads
 * FuncApp from them when this screen returns (request code 2).
 */
public class PreferenceAppActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences must be loaded first, because setList finds each list by its key in this
		// hierarchy.
		addPreferencesFromResource(R.xml.preferenceapp);

		String[] levels = {"1", "2", "3", "4", "5"};
		// Labels and values pair by position, so "Normal" stores "3", the same as FuncApp's
		// default touch sensitivity.
		setList("touchsensitivity_key", new String[]{"Highest", "High", "Normal", "Low", "Lowest"}, levels);
		// テーマ番号は ConstApp の各表の位置
		setList("colortheme_key", new String[]{"Orange", "Green", "Yellow", "Red", "Blue", "Pink", "Purple"},
				new String[]{"0", "1", "2", "3", "4", "5", "6"});
		setList("startweek_key", new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
				"Friday", "Saturday"}, new String[]{"0", "1", "2", "3", "4", "5", "6"});
		// The values are not in label order: "Normal" stores "0", which is FuncApp's default for
		// this key.
		setList("calenderwide_key", new String[]{"Smallest", "Small", "Normal", "Large", "Largest"},
				new String[]{"3", "4", "0", "2", "1"});
		String[] sizes = {"Smallest", "Small", "Normal", "Large", "Largest"};
		setList("calenfontsize_key", sizes, levels);
		setList("taionfontsize_key", sizes, levels);
		setList("yoteiicon_key", new String[]{"Icon 1", "Icon 2", "Icon 3", "Icon 4", "Icon 5"},
				new String[]{"0", "1", "2", "3", "4"});
		setList("mailpic_key", new String[]{"PNG", "JPEG"}, new String[]{"0", "1"});
		// Each value is a day count, so "5 days" stores "5" and there are no 4 or 6 day choices.
		setList("basenotification_key", new String[]{"Off", "1 day", "2 days", "3 days", "5 days", "7 days"},
				new String[]{"0", "1", "2", "3", "5", "7"});
	}

	@SuppressWarnings("deprecation")
	private void setList(String key, String[] entries, String[] values) {
		ListPreference list = (ListPreference) findPreference(key);
		list.setEntries(entries);
		list.setEntryValues(values);
		// ListPreference fills "%s" with the label of the current choice, so the summary shows
		// what is selected.
		list.setSummary("%s");
	}
}
