/*
 * Subclasses the shared WXEntryActivity in this package, declaring IWXAPIEventHandler and adding
 * no members.
 */
package com.vellalia.dddtbz.wxapi;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends com.talratra.guang.pack.activity.WXEntryActivity implements IWXAPIEventHandler {

}
