package com.mitatix.batterylife.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the widget with Robolectric as its host: places it, delivers the battery level given as
 * -Dlevel=N, runs the service the code starts and prints what the widget shows. The tests use its
 * host methods too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void Run() {
		int widgetId = PlaceWidget();
		// The battery level is the system property "level", or 100 when it is unset or not a whole
		// number.
		SendBatteryLevel(Integer.getInteger("level", 100));
		View widget = WidgetView(widgetId);

		TextView title = widget.findViewById(R.id.LifeTextView);
		System.out.println(title.getVisibility() == View.VISIBLE ? title.getText() : "(no title)");
		for (List<String> row : Hearts(widget)) {
			System.out.println(String.join(" ", row));
		}
	}

	static Application App() {
		return RuntimeEnvironment.getApplication();
	}

	/** Places the widget as the home screen does, which calls onUpdate. */
	static int PlaceWidget() {
		return shadowOf(AppWidgetManager.getInstance(App()))
				.createWidget(BatteryLifeWidgetProvider.class, R.layout.health_bar_widget2x10);
	}

	/** Sends the sticky battery broadcast as the system does, with no level when level is null. */
	static void SendBatteryLevel(Integer level) {
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		if (level != null) {
			battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
		}
		App().sendStickyBroadcast(battery);
		// Idling the main looper runs the battery receivers before this returns, so callers see
		// the stored level.
		ShadowLooper.idleMainLooper();
	}

	/** Runs each service start that the code asked for, in order; returns how many ran. */
	static int RunStartedServices() {
		int count = 0;
		Intent service;
		// Each recorded start is taken once and in order, so a service that starts another is also
		// run before the loop ends.
		while ((service = shadowOf(App()).getNextStartedService()) != null) {
			Robolectric.buildService(BatteryLifeWidgetProvider.UpdateWidgetUiService.class, service)
					.create().startCommand(0, 1);
			count++;
		}
		return count;
	}

	static View WidgetView(int widgetId) {
		// The widget's view is set by the service, so pending starts must run first or the view
		// would lag one redraw behind.
		RunStartedServices();
		return shadowOf(AppWidgetManager.getInstance(App())).getViewFor(widgetId);
	}

	/** The drawable name of each heart, row by row. */
	static List<List<String>> Hearts(View widget) {
		List<List<String>> rows = new ArrayList<>();
		ViewGroup base = widget.findViewById(R.id.BaseLayout);
		// Child 0 of BaseLayout is skipped; only the children after it are read as heart rows.
		for (int r = 1; r < base.getChildCount(); r++) {
			ViewGroup rowView = (ViewGroup) base.getChildAt(r);
			List<String> row = new ArrayList<>();
			for (int c = 0; c < rowView.getChildCount(); c++) {
				row.add(DrawableName((ImageView) rowView.getChildAt(c)));
			}
			rows.add(row);
		}
		return rows;
	}

	static String DrawableName(ImageView view) {
		return App().getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
	}
}
