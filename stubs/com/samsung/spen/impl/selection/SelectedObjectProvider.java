/*
 * Stand-in for part of the pen vendor's SDK, which cannot be had here: what the canvas has selected. The canvas
 * hands an implementation in.
 */
package com.samsung.spen.impl.selection;

import com.samsung.samm.common.SObject;

import java.util.LinkedList;

public interface SelectedObjectProvider {
	LinkedList<SObject> getSelectedObjects(boolean copy);
}
