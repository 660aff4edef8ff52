/*
 * Declares a subclass of WXCallbackActivity with no members of its own, so all behaviour comes
 * from the parent.
 */
package com.milevo.poko.wxapi;

import com.umeng.socialize.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
