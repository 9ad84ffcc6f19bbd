// Stand-in for the GDT ad SDK: data of a loaded ad (never delivered by the stand-in).
package com.qq.e.comm.pi;

public interface AdData {
    int getECPM();
    String getECPMLevel();
}
