// Stand-in for the GDT ad SDK: requested size of an express ad.
package com.qq.e.ads.nativ;

public final class ADSize {
    public ADSize(int width, int height) {
    }
}
