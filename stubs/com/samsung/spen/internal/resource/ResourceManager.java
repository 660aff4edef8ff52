/*
 * Stand-in for part of the pen vendor's SDK, which cannot be had here: where the SDK's own resources lie.
 */
package com.samsung.spen.internal.resource;

public class ResourceManager {
	private static String resourcePath;

	public static void setResourcePath(String path) {
		resourcePath = path;
	}

	public static String getResourcePath() {
		return resourcePath;
	}
}
