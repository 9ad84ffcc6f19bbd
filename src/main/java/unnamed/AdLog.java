/*
 * Static log entry points with empty bodies: the void methods discard tag and message, and i and w
 * return null. No call produces output, and no caller can use a result. logInfo is overloaded for
 * an Object or a String first argument, and both forms do nothing.
 */
package unnamed;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import com.talratra.guang.adcore.ad.data.*;
import com.talratra.guang.adcore.ad.loader.*;
import com.talratra.guang.adcore.ad.loader.config.*;
import com.talratra.guang.adcore.global.*;
import com.talratra.guang.base.beans.*;
import com.talratra.guang.base.net.*;

public class AdLog {
    public static void d(String a0, String a1) { }
    public static Object i(String a0, String a1) { return null; }
    public static Object w(String a0, String a1) { return null; }
    public static void logTrace(Object a0, String a1) { }
    public static void logLoad(String a0, String a1) { }
    public static void logCallback(String a0, String a1) { }
    public static void logDebug(Object a0, String a1) { }
    public static void logInfo(Object a0, String a1) { }
    public static void logInfo(String a0, String a1) { }
    public static void logEvent(String a0, String a1) { }
}
