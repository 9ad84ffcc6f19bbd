/*
 * Reuses the shared WXEntryActivity unchanged under the WXPayEntryActivity name in this package.
 */
package com.vellalia.dddtbz.wxapi;

public class WXPayEntryActivity  extends com.talratra.guang.pack.activity.WXEntryActivity {

}
