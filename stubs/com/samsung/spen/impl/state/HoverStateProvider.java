/*
 * Stand-in for part of the pen vendor's SDK, which cannot be had here: the canvas's tool and zoom state. The canvas
 * hands an implementation in. Tool types: 1 selection, 10 pen, 11 eraser, 12 text, 14 filling.
 */
package com.samsung.spen.impl.state;

import android.graphics.Matrix;

public interface HoverStateProvider {
	int getToolType();

	boolean isMoveMode();

	boolean isPickerMode();

	float getZoomRatio();

	/** The canvas-to-screen matrix. */
	Matrix getMatrix(boolean inverse);
}
