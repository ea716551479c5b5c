/*
 * Tests the battery widget under Robolectric, using Start's host helpers to place it, send battery
 * broadcasts and run the service starts it asks for. Some tests place a widget, feed a level and
 * compare the drawable name of each heart, row by row, with expected lists. Others call
 * UpdateWidgetUiService.BuildRemoteViews directly and inflate the result to check grid, heart
 * style, title and background. The level and every setting pass through default shared
 * preferences, each written with commit before the build or redraw that must read it.
 */
package com.mitatix.batterylife.widget;

import static com.mitatix.batterylife.widget.Start.App;
import static com.mitatix.batterylife.widget.Start.Hearts;
import static com.mitatix.batterylife.widget.Start.PlaceWidget;
import static com.mitatix.batterylife.widget.Start.RunStartedServices;
import static com.mitatix.batterylife.widget.Start.SendBatteryLevel;
import static com.mitatix.batterylife.widget.Start.WidgetView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	/**
	 * The widget saves the battery level here and the settings screen writes here, so tests read
	 * and seed values through these preferences.
	 */
	private static SharedPreferences Prefs() {
		return PreferenceManager.getDefaultSharedPreferences(App());
	}

	/**
	 * Counts receivers registered for battery changes, so tests can see the provider's
	 * registration appear on enable or alarm tick and vanish on disable.
	 */
	private static int BatteryReceivers() {
		return shadowOf(App()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).size();
	}

	private static List<String> Row(String... hearts) {
		return Arrays.asList(hearts);
	}

	private static List<String> Repeat(int count, String heart) {
		return Collections.nCopies(count, heart);
	}

	/**
	 * Builds views for one level without placing a widget; tests inflate the result with apply to
	 * read what it would show.
	 */
	private static RemoteViews Build(int level) {
		return new BatteryLifeWidgetProvider.UpdateWidgetUiService().BuildRemoteViews(App(), level);
	}

	@Test
	public void PlacingArmsAlarmAndDrawsEmptyHeartsAndRemovingStopsBoth() {
		// Taken before placing, so the trigger check below accepts a first alarm about one second
		// after placement, whatever time the placement itself took; the repeat interval is 150000
		// ms, two and a half minutes.
		long now = System.currentTimeMillis();
		int widgetId = PlaceWidget();

		assertTrue(BatteryReceivers() > 0);
		AlarmManager alarms = (AlarmManager) App().getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		assertEquals(150000, alarm.getIntervalMs());
		assertTrue(alarm.getTriggerAtMs() >= now + 1000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 1000);

		View widget = WidgetView(widgetId);
		// No battery broadcast has been sent yet, so the default two by ten grid shows all twenty
		// hearts empty.
		assertEquals(Arrays.asList(Repeat(10, "borderless_8bit_empty"), Repeat(10, "borderless_8bit_empty")), Hearts(widget));
		assertEquals(View.VISIBLE, widget.findViewById(R.id.LifeTextView).getVisibility());
		assertEquals("dark_background", Start.DrawableName(widget.findViewById(R.id.BackgroundImageView)));

		// Removing the last widget, as the host tells a new provider instance.
		new BatteryLifeWidgetProvider().onReceive(App(), new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		assertEquals(0, BatteryReceivers());
	}

	@Test
	public void EnablingRegistersBatteryReceiver() {
		new BatteryLifeWidgetProvider().onEnabled(App());
		assertEquals(1, BatteryReceivers());
	}

	@Test
	public void BatteryChangeRedrawsInQuarterSteps() {
		int widgetId = PlaceWidget();
		// With twenty hearts each worth 5, level 37 fills seven hearts (35); the remaining 2 is at
		// least the quarter mark of 1.25 but under the half mark of 2.5, so the eighth heart shows
		// one quarter and the last two are empty.
		SendBatteryLevel(37);

		assertEquals(37, Prefs().getInt(BatteryLifeWidgetProvider.EXTRA_BATTERY_LEVEL, -1));
		List<String> firstRow = new ArrayList<>(Repeat(7, "borderless_8bit_full"));
		firstRow.addAll(Row("borderless_8bit_onequarter", "borderless_8bit_empty", "borderless_8bit_empty"));
		assertEquals(Arrays.asList(firstRow, Repeat(10, "borderless_8bit_empty")), Hearts(WidgetView(widgetId)));
	}

	@Test
	public void BatteryChangeWithoutLevelStoresZero() {
		PlaceWidget();
		// Seeding 80 shows that the stored 0 was written by the broadcast that had no level, not
		// left over from an empty store.
		Prefs().edit().putInt(BatteryLifeWidgetProvider.EXTRA_BATTERY_LEVEL, 80).commit();
		SendBatteryLevel(null);
		assertEquals(0, Prefs().getInt(BatteryLifeWidgetProvider.EXTRA_BATTERY_LEVEL, -1));
	}

	@Test
	public void AlarmTickRegistersAgainAndRedraws() throws Exception {
		int widgetId = PlaceWidget();
		SendBatteryLevel(100);
		RunStartedServices();
		// Only a new registration gets the sticky broadcast again and saves the level anew; the
		// new style shows that the widget was redrawn.
		Prefs().edit().clear().putString("heartStylePref", "5").commit();

		AlarmManager alarms = (AlarmManager) App().getSystemService(Context.ALARM_SERVICE);
		// Fires the alarm's pending intent as a tick would; idling the main looper then delivers
		// the broadcasts it causes.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		ShadowLooper.idleMainLooper();

		assertEquals(100, Prefs().getInt(BatteryLifeWidgetProvider.EXTRA_BATTERY_LEVEL, -1));
		// One service start means the tick caused exactly one redraw, and one receiver means
		// registering again did not leave a second one behind.
		assertEquals(1, RunStartedServices());
		assertEquals(1, BatteryReceivers());
		// Cinematic full hearts show the redraw read both the style written after the clear and
		// the level saved anew.
		assertEquals(Arrays.asList(Repeat(10, "cinematic_full"), Repeat(10, "cinematic_full")),
				Hearts(shadowOf(AppWidgetManager.getInstance(App())).getViewFor(widgetId)));
	}

	@Test
	public void HeartFillsInQuarterSteps() {
		// Each call passes a remaining amount, the share one heart holds (5) and a heart style; by
		// these cases 1.25 is the lowest amount that shows a quarter, so 1.2 and any negative
		// amount show empty.
		BatteryLifeHeartLayoutProvider hearts = new BatteryLifeHeartLayoutProvider(2, 10, R.layout.health_bar_widget2x10);
		assertEquals(R.drawable.cinematic_full, hearts.MapResourceId(5f, 5f, 5));
		assertEquals(R.drawable.cinematic_threequarters, hearts.MapResourceId(3.75f, 5f, 5));
		assertEquals(R.drawable.cinematic_half, hearts.MapResourceId(2.5f, 5f, 5));
		assertEquals(R.drawable.cinematic_onequarter, hearts.MapResourceId(1.25f, 5f, 5));
		assertEquals(R.drawable.cinematic_empty, hearts.MapResourceId(1.2f, 5f, 5));
		assertEquals(R.drawable.cinematic_empty, hearts.MapResourceId(-30f, 5f, 5));
		// The miniature style has no quarter images and shows a half heart instead.
		assertEquals(R.drawable.miniature_8bit_half, hearts.MapResourceId(1.25f, 5f, 6));
		assertEquals(R.drawable.miniature_8bit_half, hearts.MapResourceId(3.75f, 5f, 6));
	}

	@Test
	public void LayoutStylePicksGridAndFallsBackToTwoByTen() {
		// Each pair gives a layoutPref value and the layout the build must use; 9 matches no style
		// and falls back to two by ten.
		int[][] layouts = {
			{ Settings.LayoutStyles.HEARTS_ONE_BY_THREE, R.layout.health_bar_widget1x3 },
			{ Settings.LayoutStyles.HEARTS_ONE_BY_FOUR, R.layout.health_bar_widget1x4 },
			{ Settings.LayoutStyles.HEARTS_ONE_BY_EIGHT, R.layout.health_bar_widget1x8 },
			{ Settings.LayoutStyles.HEARTS_ONE_BY_TEN, R.layout.health_bar_widget1x10 },
			{ Settings.LayoutStyles.HEARTS_TWO_BY_EIGHT, R.layout.health_bar_widget2x8 },
			{ Settings.LayoutStyles.HEARTS_TWO_BY_TEN, R.layout.health_bar_widget2x10 },
			{ 9, R.layout.health_bar_widget2x10 } };
		for (int[] layout : layouts) {
			Prefs().edit().putString("layoutPref", String.valueOf(layout[0])).commit();
			assertEquals(layout[1], Build(50).getLayoutId());
		}
		// One in three hearts is a share of about 33.3, so 100 fills all three.
		Prefs().edit().putString("layoutPref", "1").commit();
		// Inflating with a null parent gives a real view tree whose hearts can be read back as
		// drawable names.
		View view = Build(100).apply(App(), null);
		assertEquals(Arrays.asList(Repeat(3, "borderless_8bit_full")), Hearts(view));
	}

	@Test
	public void HeartStylesMapAndUnknownStyleThrows() {
		String[] fullHearts = { "borderless_8bit_full", "bordered_8bit_full", "smooth_light_full",
				"smooth_dark_full", "cinematic_full", "miniature_8bit_full", "legacy_full" };
		// Styles 1 to 7 map in order to the listed drawables; at level 100 the checked heart is
		// full in every style.
		for (int style = 1; style <= 7; style++) {
			Prefs().edit().putString("heartStylePref", String.valueOf(style)).commit();
			View view = Build(100).apply(App(), null);
			assertEquals(fullHearts[style - 1], Start.DrawableName(view.findViewById(R.id.Row1Column9)));
		}
		Prefs().edit().putString("heartStylePref", "8").commit();
		// Style 8 has no mapping, so building with it throws.
		assertThrows(RuntimeException.class, () -> Build(50));
	}

	@Test
	public void TitleAndBackgroundFollowSettings() {
		// With the title off it is hidden yet still carries the custom text, and with the
		// background off the transparent drawable is used.
		Prefs().edit().putBoolean("showTitlePref", false).putBoolean("showBackgroundPref", false)
				.putString("titleTextPref", "HP").commit();
		View view = Build(50).apply(App(), null);
		TextView title = view.findViewById(R.id.LifeTextView);
		assertEquals(View.GONE, title.getVisibility());
		assertEquals("HP", title.getText().toString());
		assertEquals("transparent_background", Start.DrawableName(view.findViewById(R.id.BackgroundImageView)));
	}

	@Test
	public void TapOpensSettingsWhoseChangesReachNextRedraw() {
		int widgetId = PlaceWidget();
		// The click fires the widget's pending intent, which Robolectric records as a started
		// activity.
		WidgetView(widgetId).findViewById(R.id.BaseLayout).performClick();
		Intent opened = shadowOf(App()).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
		for (String key : Row("heartStylePref", "showBackgroundPref", "showTitlePref", "titleTextPref")) {
			assertNotNull(key, settings.findPreference(key));
		}
		ListPreference layout = (ListPreference) settings.findPreference("layoutPref");
		// Checks that the label listed for the one by four value reads "1 x 4", so entries and
		// values line up.
		assertEquals("1 x 4", layout.getEntries()[layout.findIndexOfValue(String.valueOf(Settings.LayoutStyles.HEARTS_ONE_BY_FOUR))]);
		// Setting the value saves it to the default preferences, where the next redraw picks it
		// up.
		layout.setValue(String.valueOf(Settings.LayoutStyles.HEARTS_ONE_BY_FOUR));

		// Four hearts share 100, so each is worth 25; level 20 is 0.8 of the first heart, at least
		// three quarters (18.75) but short of full, so it shows three quarters and the other three
		// are empty.
		SendBatteryLevel(20);
		assertEquals(Arrays.asList(Row("borderless_8bit_threequarters", "borderless_8bit_empty",
				"borderless_8bit_empty", "borderless_8bit_empty")), Hearts(WidgetView(widgetId)));
	}
}
