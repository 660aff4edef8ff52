/*
 * Stand-in for Guava's Closeables (com.google.common.io). Guava 15.0 has closeQuietly(Closeable),
 * but on the test classpath it breaks Robolectric, and newer Guava lacks that overload; this
 * class gives the calls the same meaning: close, and swallow what closing throws.
 */
package com.google.common.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public final class Closeables {
	private Closeables() {
	}

	/** Closes, and rethrows what closing throws unless swallowIOException is set. */
	public static void close(Closeable closeable, boolean swallowIOException) throws IOException {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			if (!swallowIOException) {
				throw e;
			}
		}
	}

	public static void closeQuietly(Closeable closeable) {
		try {
			close(closeable, true);
		} catch (IOException impossible) {
			throw new AssertionError(impossible);
		}
	}

	public static void closeQuietly(InputStream inputStream) {
		closeQuietly((Closeable) inputStream);
	}

	public static void closeQuietly(Reader reader) {
		closeQuietly((Closeable) reader);
	}
}
