/*
 * Stand-in for part of the pen vendor's SDK, which cannot be had here: the app's listener for pen hover events and the pen's side button.
 */
package com.samsung.spensdk.applistener;

import android.view.MotionEvent;
import android.view.View;

public interface SPenHoverListener {
	boolean onHover(View view, MotionEvent event);

	void onHoverButtonDown(View view, MotionEvent event);

	void onHoverButtonUp(View view, MotionEvent event);
}
