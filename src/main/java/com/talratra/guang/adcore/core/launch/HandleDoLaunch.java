/*
 * Builds a fixed chain of four launch handles once, when the class loads. Each launch call runs
 * through the head of that chain and is timed.
 */
package com.talratra.guang.adcore.core.launch;

import android.content.Context;

import unnamed.FirstLaunchHandle;
import unnamed.LaunchHandle;
import unnamed.RootLaunchHandle;
import unnamed.SecondLaunchHandle;
import unnamed.ThirdLaunchHandle;

/**
 * 责任链模式
 */
public class HandleDoLaunch {
    private static LaunchHandle sLaunchHandle;

    static {
        // Handles are linked in this order: root, first, second, third. Only the head is kept, so
        // every request enters at the root.
        LaunchHandle handle1 = new RootLaunchHandle();
        LaunchHandle handle2 = new FirstLaunchHandle();
        handle1.setNext(handle2);
        LaunchHandle handle3 = new SecondLaunchHandle();

        handle2.setNext(handle3);

        LaunchHandle handle4 = new ThirdLaunchHandle();
        handle3.setNext(handle4);
        sLaunchHandle = handle1;
    }

    // 系统启动，handle所有业务逻辑。
    public static boolean launch(Context context, String params) {
        final long s = System.currentTimeMillis();
        boolean flag = sLaunchHandle.handle(context, params);
        final long deltaTime = System.currentTimeMillis() - s;
        // The elapsed time is printed only when it exceeds this constant.
        if (deltaTime > 1731050037024L) {
            System.out.println(deltaTime + "ms)");
        }
        return flag;
    }
}
