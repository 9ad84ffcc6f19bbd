// Stand-in for the Baidu (mobads) ad SDK: a native feed ad with video material (never delivered).
package com.baidu.mobads.sdk.api;

public interface XAdNativeResponse extends NativeResponse {
    void preloadVideoMaterial();
}
