/*
 * Tests perftestAPI's static entry points through the lines logged under the "perftest" tag and
 * read back with Messages.logged. setUp clears the static initialized and alreadyChecked flags and
 * installs Start, so each test begins with no session. starts() keeps only the session-start
 * lines. The tests pin down that only the first startCheck of any overload starts a session, that
 * cpuCheck logs only after one has started, and how the used heap is rounded.
 */
package com.milevo.perftest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.milevo.poko.uc.PokopangUCActivity;

import start.Start;
import testing.Messages;

@RunWith(RobolectricTestRunner.class)
public class perftestAPITest {
	private Context app;

	@Before
	public void setUp() throws Exception {
		// Both flags are static and outlive a test. Without this reset, a session started in one
		// test would suppress the start line in the next.
		perftestAPI.initialized = false;
		AppProfiling.alreadyChecked = false;
		app = RuntimeEnvironment.getApplication();
		Start.install(RuntimeEnvironment.getApplication());
	}

	private List<String> starts() {
		List<String> lines = Messages.logged("perftest");
		lines.removeIf(line -> !line.startsWith("start "));
		return lines;
	}

	@Test
	public void theFirstStartCheckOfAnyOverloadStartsTheSessionOnce() throws Exception {
		Robolectric.buildActivity(PokopangUCActivity.class).setup();
		perftestAPI.startCheck(42L, "member-42", "game-1", "1.0");
		perftestAPI.startCheck("member", "game-2", "2.0");
		perftestAPI.startCheck(7L, "game-3", "3.0");
		perftestAPI.startCheck("member", "game-4", "4.0", app);
		perftestAPI.startCheck(7L, "game-5", "5.0", app);
		// Six overloads are called in this order, and only the first is expected to log. That is
		// why the line carries userno 42, info member-42, gameno 1 and version 1.0.
		perftestAPI.startCheck(7L, "member", "game-6", "6.0", app);
		List<String> starts = starts();
		assertEquals(1, starts.size());
		String signature = new String(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toChars());
		// The pattern fixes the field order and the signature taken from the first signing
		// certificate's chars. \d+ matches a leading number the test does not pin down.
		assertTrue(starts.get(0), starts.get(0).matches("start \\d+ server=" + perftestAPI.DEFAULT_NELO_SERVER
				+ " name=gROK userno=42 info=member-42 gameno=1 gameid=game-1 version=1.0 signature=" + signature));
	}

	@Test
	public void overloadsWithoutAStringMemberNumberDeriveIt() {
		perftestAPI.startCheck(7L, "game-5", "5.0", app);
		// This overload takes a long and no string member, so 7 fills both userno and info.
		assertTrue(starts().get(0).contains(" userno=7 info=7 "));
	}

	@Test
	public void aFailedPackageLookupStartsWithNoSignature() {
		// This wrapper reports a package name the package manager does not know, so the signature
		// lookup fails and the line ends in "N/A" rather than throwing.
		Context unknown = new ContextWrapper(app) {
			@Override
			public String getPackageName() {
				return "no.such.package";
			}
		};
		perftestAPI.startCheck("member", "game", "1.0", unknown);
		assertTrue(starts().get(0).endsWith(" signature=N/A"));
	}

	@Test
	public void queryMemoryAndCpuChecksReachTheLibrary() {
		// Before startCheck, cpuCheck logs nothing while memoryCheck and query do. The four lines
		// are therefore memory, query, start and cpu, with the start line at index 2.
		perftestAPI.cpuCheck();
		perftestAPI.memoryCheck();
		perftestAPI.query();
		perftestAPI.startCheck("member", "game", "1.0", app);
		perftestAPI.cpuCheck();
		List<String> lines = Messages.logged("perftest");
		assertTrue(lines.get(0).startsWith("memory check "));
		assertTrue(lines.get(1).startsWith("query "));
		assertTrue(lines.get(3).startsWith("cpu check "));
		assertEquals(4, lines.size());
	}

	@Test
	public void calcPerfTimeGivesTheUsedHeapInMegabytesToTwoDecimals() {
		double mb = AppAperfCalc.calcPerfTime("now", 0);
		// Rounding to hundredths must leave the value unchanged. For example, 12.34 * 100 is 1234
		// up to floating error.
		assertEquals(Math.round(mb * 100), mb * 100, 1e-6);
		// getMTime is in bytes, and dividing by 1024 * 1024 gives megabytes. The 16 MB tolerance
		// allows for heap change between the two reads.
		assertEquals(AppAperfCalc.getMTime() / (1024.0 * 1024.0), mb, 16);
	}
}
