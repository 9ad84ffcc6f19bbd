// Stand-in for the GDT ad SDK: bidding result notices (not sent by the stand-in).
package com.qq.e.comm.pi;

public interface IBidding {
    default void sendWinNotification(int price) {
    }

    default void sendLossNotification(int price, int reason, String winner) {
    }
}
