/*
 * Stand-in for part of the pen vendor's SDK, which cannot be had here: an object on the canvas, with its bounds and
 * rotation.
 */
package com.samsung.samm.common;

import android.graphics.RectF;

public class SObject {
	private final RectF rect;
	private final float rotateAngle;

	public SObject(RectF rect, float rotateAngle) {
		this.rect = rect;
		this.rotateAngle = rotateAngle;
	}

	public RectF getRect() {
		return rect;
	}

	public float getRotateAngle() {
		return rotateAngle;
	}
}
