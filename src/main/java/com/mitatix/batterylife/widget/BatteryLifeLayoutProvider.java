/*
 * Base type for objects that turn a battery level and settings into widget views.
 */
package com.mitatix.batterylife.widget;

import android.content.Context;
import android.widget.RemoteViews;

public abstract class BatteryLifeLayoutProvider {
    public abstract RemoteViews GetRemoteViews(Context context, int batteryLevel, Settings settings);
}
