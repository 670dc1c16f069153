/*
 * Loads the settings screen from XML and guards the search path setting. A change listener on that
 * EditTextPreference returns savePathSetting's result, and a false result rejects the new value,
 * so the stored one stays; the rejected path is shown in a long toast. checkPath answers true for
 * a path that is not allowed.
 */
package com.obnero.filefinder.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.obnero.filefinder.Constants;
import com.obnero.filefinder.R;

/**
 * 设置Activity
 * 
 */
public class SettingActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.preferences);
		
		// 搜索路径设置
		EditTextPreference searchPreference= (EditTextPreference) findPreference(Constants.KEY_SEARCH_PATH);
		// Only the search path preference is checked here.
		searchPreference.setOnPreferenceChangeListener(new PathPreferenceChangeImpl(Constants.KEY_SEARCH_PATH));
		
	}
	
	/**
	 * 设置监听方法
	 * 
	 *
	 */
	public class PathPreferenceChangeImpl implements Preference.OnPreferenceChangeListener {
		String key = "";
		 
		public PathPreferenceChangeImpl(String key) {
			this.key = key;
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			SharedPreferences sharedPreference = preference.getSharedPreferences();
			// Returning false makes the preference keep its old value.
			return savePathSetting(sharedPreference, key, newValue.toString());
		}
	}
	private boolean savePathSetting(SharedPreferences preference, String key, String value) {

		boolean isOk = true;
		// 设置path若不在SDCard上则给出提示
		if (checkPath(value)) {
			String msg = getResources().getString(R.string.s_path_error_alert);
			msg = String.format(msg, value);
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			isOk = false;
		}
		return isOk;
	}
	
	/**
	 * 检查路径是否在SDCard上
	 * @param path - 路径
	 * @return 不是SDCard： true； 是SDCard： false；
	 */
	private boolean checkPath(String path) {
		// Under /sdcard or under the storage root as the system names it; "/sdcardX" is neither.
		String root = Environment.getExternalStorageDirectory().getPath();
		// Appending "/" to both sides lets the root itself pass while blocking look-alike names:
		// "/sdcard" becomes "/sdcard/" and matches, yet "/sdcard2/x" does not.
		return !((path + "/").startsWith(Constants.SDCARD_PATH + "/") || (path + "/").startsWith(root + "/"));
	}
}
