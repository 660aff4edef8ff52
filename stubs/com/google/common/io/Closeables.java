/*
 * Stand-in for Guava's Closeables (com.google.common.io). Guava 15.0 has closeQuietly(Closeable),
 * but on the test classpath it breaks Robolectric, and newer Guava lacks that overload; this
 * class gives the calls the same meaning: close, and swallow what closing throws.
 */
package com.google.common.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class Closeables {
	private Closeables() {
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		// Unlike Guava, which logs it, dropped silently.
		try {
			closeable.close();
		} catch (IOException e) {
			// swallowed, as the name says
		}
	}

	public static void closeQuietly(InputStream inputStream) {
		closeQuietly((Closeable) inputStream);
	}
}
