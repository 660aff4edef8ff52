/*
 * Checks that both WXEntryActivity classes, opened with an error-code extra, log that extras
 * bundle under "WXCallback" and then finish at once.
 */
package com.milevo.poko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Messages;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	/**
	 * This is the shared body for both entry classes. It builds the given activity with
	 * _wxapi_baseresp_errcode set to 0. The first WXCallback line must be "answer " plus the
	 * bundle's text form, and the activity must already be finishing after setup.
	 */
	private static void opensHandsOnAndFinishes(Class<? extends Activity> type) {
		Intent answer = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("_wxapi_baseresp_errcode", 0);
		Activity entry = Robolectric.buildActivity(type, answer).setup().get();
		assertEquals("answer Bundle[{_wxapi_baseresp_errcode=0}]", Messages.logged("WXCallback").get(0));
		assertTrue(entry.isFinishing());
	}

	@Test
	public void pokoEntryHandsTheAnswerOnAndFinishes() {
		opensHandsOnAndFinishes(com.milevo.poko.wxapi.WXEntryActivity.class);
	}

	@Test
	public void ucEntryHandsTheAnswerOnAndFinishes() {
		opensHandsOnAndFinishes(com.milevo.poko.uc.wxapi.WXEntryActivity.class);
	}
}
