// Stand-in for the Pangle (CSJ) ad SDK: download listener of app-install ads (no ad is ever delivered).
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
}
