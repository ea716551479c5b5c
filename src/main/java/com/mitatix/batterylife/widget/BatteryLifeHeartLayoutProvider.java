/*
 * Builds the widget's views as a grid of heart images whose fill stages together show the battery
 * level. Each heart covers an equal share of 0 to 100, so heart i starts at i times that share.
 * The battery level minus that start, divided by the share, picks one of five fill stages. A
 * switch on the heart style then turns the stage into a drawable. Hearts are found by view
 * identifiers named RowNColumnM, looked up by name at run time. Tapping the base layout opens
 * SettingsActivity.
 */
package com.mitatix.batterylife.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

public class BatteryLifeHeartLayoutProvider extends BatteryLifeLayoutProvider {
	
	public BatteryLifeHeartLayoutProvider(int totalRows, int totalColumns, int layoutResourceId) {
		this.TotalRows = totalRows;
		this.TotalColumns = totalColumns;
		this.LayoutResourceId = layoutResourceId;
	}
	
	private final int TotalRows;
	private final int TotalColumns;
	private final int LayoutResourceId;

	public RemoteViews GetRemoteViews(Context context, int batteryLevel, Settings settings)
	{
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), LayoutResourceId);
		
		updateViews.setTextViewText(R.id.LifeTextView, settings.TitleText);
		updateViews.setViewVisibility(R.id.LifeTextView, settings.ShowTitle ? View.VISIBLE : View.GONE);
		updateViews.setImageViewResource(
			R.id.BackgroundImageView, 
			(settings.ShowBackground ? R.drawable.dark_background : R.drawable.transparent_background));
		
		int totalHearts = TotalRows * TotalColumns;
		// Share of the 0 to 100 range covered by one heart; for a 2 by 10 grid that is 100 / 20 =
		// 5.
		float rangeIncreasePerHeart = 100f / totalHearts;
		for (int i = 0; i < totalHearts; i++) {
			// Only two row indices exist: the first TotalColumns hearts go in row 0, and every
			// later heart goes in row 1.
			int rowIndex = (i >= TotalColumns) ? 1 : 0;	
			int column = i % TotalColumns;
			
			// Worked case for a 2 by 10 grid at level 37: heart 6 starts at 30, leaving 7, which
			// is a ratio of 1.4 and gives full. Heart 7 starts at 35, leaving 2, which is a ratio
			// of 0.4 and gives one quarter. Heart 8 starts at 40, leaving -3, which gives empty.
			float currentCap = i * rangeIncreasePerHeart;
			float currentBatteryLevel = batteryLevel - currentCap;
			
			int resourceId = MapResourceId(currentBatteryLevel, rangeIncreasePerHeart, settings.HeartStyle);
			// The built name, such as Row1Column3, must match an id in the chosen layout; the
			// lookup goes by name rather than through the R constants.
			int viewId = context.getResources().getIdentifier("Row" + rowIndex + "Column" + column, "id", context.getPackageName());

			updateViews.setImageViewResource(viewId, resourceId);
		}
		
	    Intent intent = new Intent(context, SettingsActivity.class);
	    // Uses request code 0 and no flags, so every build asks for the same pending intent to
	    // SettingsActivity.
	    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
	    
	    updateViews.setOnClickPendingIntent(R.id.BaseLayout, pendingIntent);
		
		return updateViews;
	}
	
	protected int MapResourceId(float heartLevel, float rangeIncreasePerHeart, int heartStyle)
	{
		// The ratio is how many heart-shares of battery remain from this heart's start. Values of
		// 1 or more give full, and negative values fall through to empty. For example, a ratio of
		// 0.6 gives half.
		float heartRatio = heartLevel / rangeIncreasePerHeart;
		
		int resourceId;
		if (heartRatio >= 1.0f)
		{
			resourceId = MapFull(heartStyle);
		}
		else if (heartRatio >= 0.75f)
		{
			resourceId = MapThreeQuarters(heartStyle);
		}
		else if (heartRatio >= 0.5f)
		{
			resourceId = MapHalf(heartStyle);
		}
		else if (heartRatio >= 0.25f)
		{
			resourceId = MapOneQuarter(heartStyle);
		}
		else
		{
			resourceId = MapEmpty(heartStyle);
		}

		return resourceId;
	}
	
	/**
	 * The cases are the styles in Settings.HeartStyles; any other style throws.
	 */
	private int MapEmpty(int heartStyle) {
		switch(heartStyle) {
		case Settings.HeartStyles.BORDERLESS_8BIT:
			return R.drawable.borderless_8bit_empty;
		case Settings.HeartStyles.BORDERED_8BIT:
			return R.drawable.bordered_8bit_empty;
		case Settings.HeartStyles.SMOOTH_LIGHT:
			return R.drawable.smooth_light_empty;
		case Settings.HeartStyles.SMOOTH_DARK:
			return R.drawable.smooth_dark_empty;
		case Settings.HeartStyles.CINEMATIC:
			return R.drawable.cinematic_empty;
		case Settings.HeartStyles.MINIATURE_8BIT:
			return R.drawable.miniature_8bit_empty;
		case Settings.HeartStyles.LEGACY:
			return R.drawable.legacy_empty;
		default:
			throw new RuntimeException("No mapping found");
		}
	}
	
	/**
	 * For MINIATURE_8BIT both this method and MapThreeQuarters return the half drawable, so that
	 * style shows only three stages: empty, half and full.
	 */
	private int MapOneQuarter(int heartStyle) {
		switch(heartStyle) {
		case Settings.HeartStyles.BORDERLESS_8BIT:
			return R.drawable.borderless_8bit_onequarter;
		case Settings.HeartStyles.BORDERED_8BIT:
			return R.drawable.bordered_8bit_onequarter;
		case Settings.HeartStyles.SMOOTH_LIGHT:
			return R.drawable.smooth_light_onequarter;
		case Settings.HeartStyles.SMOOTH_DARK:
			return R.drawable.smooth_dark_onequarter;
		case Settings.HeartStyles.CINEMATIC:
			return R.drawable.cinematic_onequarter;
		case Settings.HeartStyles.MINIATURE_8BIT:
			return R.drawable.miniature_8bit_half;
		case Settings.HeartStyles.LEGACY:
			return R.drawable.legacy_onequarter;
		default:
			throw new RuntimeException("No mapping found");
		}
	}
	
	private int MapHalf(int heartStyle) {
		switch(heartStyle) {
		case Settings.HeartStyles.BORDERLESS_8BIT:
			return R.drawable.borderless_8bit_half;
		case Settings.HeartStyles.BORDERED_8BIT:
			return R.drawable.bordered_8bit_half;
		case Settings.HeartStyles.SMOOTH_LIGHT:
			return R.drawable.smooth_light_half;
		case Settings.HeartStyles.SMOOTH_DARK:
			return R.drawable.smooth_dark_half;
		case Settings.HeartStyles.CINEMATIC:
			return R.drawable.cinematic_half;
		case Settings.HeartStyles.MINIATURE_8BIT:
			return R.drawable.miniature_8bit_half;
		case Settings.HeartStyles.LEGACY:
			return R.drawable.legacy_half;
		default:
			throw new RuntimeException("No mapping found");
		}
	}
	
	private int MapThreeQuarters(int heartStyle) {
		switch(heartStyle) {
		case Settings.HeartStyles.BORDERLESS_8BIT:
			return R.drawable.borderless_8bit_threequarters;
		case Settings.HeartStyles.BORDERED_8BIT:
			return R.drawable.bordered_8bit_threequarters;
		case Settings.HeartStyles.SMOOTH_LIGHT:
			return R.drawable.smooth_light_threequarters;
		case Settings.HeartStyles.SMOOTH_DARK:
			return R.drawable.smooth_dark_threequarters;
		case Settings.HeartStyles.CINEMATIC:
			return R.drawable.cinematic_threequarters;
		case Settings.HeartStyles.MINIATURE_8BIT:
			return R.drawable.miniature_8bit_half;
		case Settings.HeartStyles.LEGACY:
			return R.drawable.legacy_threequarters;
		default:
			throw new RuntimeException("No mapping found");
		}
	}
	
	private int MapFull(int heartStyle) {
		switch(heartStyle) {
		case Settings.HeartStyles.BORDERLESS_8BIT:
			return R.drawable.borderless_8bit_full;
		case Settings.HeartStyles.BORDERED_8BIT:
			return R.drawable.bordered_8bit_full;
		case Settings.HeartStyles.SMOOTH_LIGHT:
			return R.drawable.smooth_light_full;
		case Settings.HeartStyles.SMOOTH_DARK:
			return R.drawable.smooth_dark_full;
		case Settings.HeartStyles.CINEMATIC:
			return R.drawable.cinematic_full;
		case Settings.HeartStyles.MINIATURE_8BIT:
			return R.drawable.miniature_8bit_full;
		case Settings.HeartStyles.LEGACY:
			return R.drawable.legacy_full;
		default:
			throw new RuntimeException("No mapping found");
		}
	}
}
