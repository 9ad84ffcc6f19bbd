package com.vellalia.dddtbz.start;

import androidx.core.text.util.EncodeUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the device's native library "wallpaper-native" (not on the host): not loaded; its natives answer null. */
@Implements(EncodeUtils.class)
public class ShadowNoNativeEncode {
    @Implementation protected static void __staticInitializer__() {
    }
}
