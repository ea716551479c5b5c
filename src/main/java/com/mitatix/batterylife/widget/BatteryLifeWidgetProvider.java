/*
 * Drives the home screen widget. A battery receiver is registered on the application context; it
 * saves each new level in the default shared preferences and starts UpdateWidgetUiService. That
 * service reads the saved level, builds views from the current Settings, pushes them to every
 * instance of this widget and stops. A repeating alarm broadcasts WIDGET_UPDATE, and each such
 * broadcast re-registers the receiver. Every registration first unregisters, so the single static
 * receiver is never registered twice. When the last widget is removed, onDisabled cancels the
 * alarm and drops the receiver.
 */
package com.mitatix.batterylife.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

public class BatteryLifeWidgetProvider extends AppWidgetProvider {
	private static final String WIDGET_UPDATE = "HEALTH_BAR_UPDATE";
	/**
	 * The alarm interval: 150000 ms is 150 seconds, or two and a half minutes.
	 */
	private static final int UPDATE_TIME_MILLIS = 150000;
	public static final String EXTRA_BATTERY_LEVEL = "BATTERY_LEVEL";
	/**
	 * Used by PushUpdate to name this provider's component when finding widget ids.
	 */
	private static final String PACKAGE_NAME = BatteryLifeWidgetProvider.class.getPackage().getName();

	/**
	 * Set once per provider object by onUpdate; while it is non-null, that object does not
	 * schedule the alarm again.
	 */
	private AlarmManager ActiveAlarmManager = null;

	/**
	 * Saves each battery change to preferences so the update service, a separate component, can
	 * read the latest level. One receiver serves every provider instance, so that it can be
	 * unregistered.
	 */
	private static BroadcastReceiver BatteryInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Falls back to 0 when the intent has no level extra.
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			Editor editor = prefs.edit();
			editor.putInt(EXTRA_BATTERY_LEVEL, level);
			// commit writes synchronously, so the level is stored before the service started below
			// reads it.
			editor.commit();

			Intent service = new Intent(context, UpdateWidgetUiService.class);
			context.startService(service);
		}

		private int ReadBatteryLevelFromSystemFile(Context context) {
			String pathName = "/sys/class/power_supply/uevent";

			try {
				InputStream inputStream = context.openFileInput(pathName);
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
	
				String line = bufferedReader.readLine();
				String totalString = "";
				while (line != null) {
					totalString += line;
					line = bufferedReader.readLine();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return -1;
		}
	};

	public BatteryLifeWidgetProvider() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		// super.onReceive routes the standard widget broadcasts to onUpdate, onEnabled and
		// onDisabled; only the alarm's custom action is handled here.
		if (WIDGET_UPDATE.equals(intent.getAction())) {
			UnregisterBatteryReceiver(context);
			context.getApplicationContext().registerReceiver(BatteryInfoReceiver,
					new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);

		IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		UnregisterBatteryReceiver(context);
		context.getApplicationContext().registerReceiver(BatteryInfoReceiver, batteryLevelFilter);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);

		// The last widget is gone: stop the repeating alarm and the battery updates.
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// This must match the pending intent created in onUpdate, with the same action and request
		// code 0. Intent matching ignores extras, so the widget-id extra added there does not
		// matter.
		alarmManager.cancel(PendingIntent.getBroadcast(context, 0, new Intent(WIDGET_UPDATE), 0));
		UnregisterBatteryReceiver(context);
	}

	/**
	 * Drops this process's registration of the battery receiver, if any, so that registering it
	 * again does not deliver each battery change twice.
	 */
	private static void UnregisterBatteryReceiver(Context context) {
		try {
			context.getApplicationContext().unregisterReceiver(BatteryInfoReceiver);
		} catch (IllegalArgumentException e) {
			// Not registered in this process yet.
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		UnregisterBatteryReceiver(context);
		context.getApplicationContext().registerReceiver(BatteryInfoReceiver, batteryLevelFilter);

		// The first alarm fires one second from now and then every UPDATE_TIME_MILLIS. An RTC
		// alarm does not wake a sleeping device.
		if (ActiveAlarmManager == null) {
			Intent updateIntent = new Intent(WIDGET_UPDATE);
			updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
			PendingIntent pendingBatteryInfo = PendingIntent.getBroadcast(context, 0, updateIntent, 0);

			ActiveAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			cal.add(Calendar.SECOND, 1);
			ActiveAlarmManager.setRepeating(AlarmManager.RTC, cal.getTimeInMillis(), UPDATE_TIME_MILLIS, pendingBatteryInfo);
		}

		// Redraws at once from the last stored level instead of waiting for the next battery
		// change.
		Intent service = new Intent(context, UpdateWidgetUiService.class);
		context.startService(service);
	}

	/**
	 * Each start runs one full pass of reading the stored level, building the views, pushing them
	 * and calling stopSelf.
	 */
	public static class UpdateWidgetUiService extends Service {
		@Override
		public void onStart(Intent intent, int startId) {
			super.onStart(intent, startId);
	
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(UpdateWidgetUiService.this);
			// Stays 0 until the receiver has stored a level, which draws every heart empty.
			final int currentLevel = prefs
					.getInt(BatteryLifeWidgetProvider.EXTRA_BATTERY_LEVEL, 0);
	
			RemoteViews views = BuildRemoteViews(UpdateWidgetUiService.this, currentLevel);
	
			PushUpdate(views);
			stopSelf();
		}

		public RemoteViews BuildRemoteViews(Context context, int batteryLevel) {
			Settings settings = new Settings(context);
			
			BatteryLifeLayoutProvider layoutProvider;
			// Any unrecognised layout value falls through to the 2 by 10 grid, which is also the
			// default layout value of 4 in Settings.
			switch (settings.LayoutStyle) {
			case Settings.LayoutStyles.HEARTS_ONE_BY_THREE:
				layoutProvider = new BatteryLifeHeartLayoutProvider(1, 3, R.layout.health_bar_widget1x3);
				break;
			case Settings.LayoutStyles.HEARTS_ONE_BY_FOUR:
				layoutProvider = new BatteryLifeHeartLayoutProvider(1, 4, R.layout.health_bar_widget1x4);
				break;
			case Settings.LayoutStyles.HEARTS_ONE_BY_TEN:
				layoutProvider = new BatteryLifeHeartLayoutProvider(1, 10, R.layout.health_bar_widget1x10);
				break;
			case Settings.LayoutStyles.HEARTS_ONE_BY_EIGHT:
				layoutProvider = new BatteryLifeHeartLayoutProvider(1, 8, R.layout.health_bar_widget1x8);
				break;
			case Settings.LayoutStyles.HEARTS_TWO_BY_EIGHT:
				layoutProvider = new BatteryLifeHeartLayoutProvider(2, 8, R.layout.health_bar_widget2x8);
				break;
			case Settings.LayoutStyles.HEARTS_TWO_BY_TEN:
			default:
				layoutProvider = new BatteryLifeHeartLayoutProvider(2, 10, R.layout.health_bar_widget2x10);
				break;
			}
			
			return layoutProvider.GetRemoteViews(context, batteryLevel, settings);
		}

		private void PushUpdate(RemoteViews remoteViews) {
			// The class name is appended by hand, so renaming this provider class requires
			// changing this string too.
			ComponentName healthBarWidget = new ComponentName(PACKAGE_NAME, PACKAGE_NAME
					+ ".BatteryLifeWidgetProvider");
			AppWidgetManager manager = AppWidgetManager.getInstance(UpdateWidgetUiService.this);
			int[] ids = manager.getAppWidgetIds(healthBarWidget);
			// Every instance of the widget receives the same views.
			manager.updateAppWidget(ids, remoteViews);
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}
}
