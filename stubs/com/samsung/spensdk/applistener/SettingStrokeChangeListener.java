/*
 * Stand-in for part of the pen vendor's SDK, which cannot be had here: the app's listener for pen and eraser setting changes.
 */
package com.samsung.spensdk.applistener;

public interface SettingStrokeChangeListener {
	void onStrokeColorChanged(int color);

	void onStrokeAlphaChanged(int alpha);

	void onStrokeStyleChanged(int style);

	void onStrokeWidthChanged(int width);

	void onEraserWidthChanged(int width);

	void onClearAll(boolean popup);

	void onBeautifyPenStyleParameterCursiveChanged(int cursive);

	void onBeautifyPenStyleParameterDummyChanged(int dummy);

	void onBeautifyPenStyleParameterModulationChanged(int modulation);

	void onBeautifyPenStyleParameterSustenanceChanged(int sustenance);

	void onBeautifyPenStyleParameterBeautifyStyleIDChanged(int beautifyStyleId);

	void onBeautifyPenStyleParameterFillStyleChanged(int fillStyle);
}
