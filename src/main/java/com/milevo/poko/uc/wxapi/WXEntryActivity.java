/*
 * Declares a subclass of WXCallbackActivity that adds no members and keeps all inherited
 * behaviour.
 */
package com.milevo.poko.uc.wxapi;

import com.umeng.socialize.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity
{
}
