/*
 * Reads the widget's display options from the default shared preferences, once, in the
 * constructor, into final fields, so each instance reflects the preferences as they were at
 * construction. The two style choices are stored as strings and parsed to ints; a stored value
 * that is not numeric makes parseInt throw NumberFormatException. The defaults are heart style 1,
 * layout 4 (two by ten), title and background both shown, and the title text "- LIFE -".
 */
package com.mitatix.batterylife.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings 
{
	/**
	 * These numbers are the values saved in preferences and the cases used in the heart layout
	 * provider's mapping; keep them stable for existing saved preferences.
	 */
	public final class HeartStyles {
		public static final int BORDERLESS_8BIT = 1;
		public static final int BORDERED_8BIT = 2;
		public static final int SMOOTH_LIGHT = 3;
		public static final int SMOOTH_DARK = 4;
		public static final int CINEMATIC = 5;
		public static final int MINIATURE_8BIT = 6;
		public static final int LEGACY = 7;
	};
	
	/**
	 * The values are not in grid order: 4 is two by ten and 6 is two by eight. The widget
	 * provider's layout switch maps each value to its grid.
	 */
	public final class LayoutStyles {
		public static final int HEARTS_ONE_BY_THREE = 1;
		public static final int HEARTS_ONE_BY_FOUR = 2;
		public static final int HEARTS_ONE_BY_TEN = 3;
		public static final int HEARTS_TWO_BY_EIGHT = 6;
		public static final int HEARTS_TWO_BY_TEN = 4;
		public static final int HEARTS_ONE_BY_EIGHT = 5;
	};
	
	public final int HeartStyle;
	public final int LayoutStyle;
	public final boolean ShowTitle;
	public final boolean ShowBackground;
	public final String TitleText;
	
	public Settings(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		String heartStylePref = prefs.getString(SettingKeys.HEART_STYLE, "1");
		int heartStyle = Integer.parseInt(heartStylePref);
		
		boolean showTitlePref = prefs.getBoolean(SettingKeys.SHOW_TITLE, true);
		boolean showBackgroundPref = prefs.getBoolean(SettingKeys.SHOW_BACKGROUND, true);
		
		String layoutPref = prefs.getString(SettingKeys.LAYOUT_STYLE, "4");
		int layoutStyle = Integer.parseInt(layoutPref);
		
		String titleTextPref = prefs.getString(SettingKeys.TITLE_TEXT, "- LIFE -");
		
		HeartStyle = heartStyle;
		LayoutStyle = layoutStyle;
		ShowTitle = showTitlePref;
		ShowBackground = showBackgroundPref;
		TitleText = titleTextPref;
	}
	
	/**
	 * These are the preference keys the values are saved under. Renaming one leaves values already
	 * saved under the old key unread.
	 */
	private final class SettingKeys {
		public static final String HEART_STYLE = "heartStylePref";
		public static final String LAYOUT_STYLE = "layoutPref";
		public static final String SHOW_BACKGROUND = "showBackgroundPref";
		public static final String SHOW_TITLE = "showTitlePref";
		public static final String TITLE_TEXT = "titleTextPref";
	};
}
