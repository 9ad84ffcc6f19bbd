/*
 * Static device-info helpers. mergeInto leaves both objects unchanged, the two screen methods
 * return null for any input, and getDeviceInfo returns its public field, which is null until
 * assigned.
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

public class DeviceInfoUtils {
    public static void mergeInto(JSONObject a0, JSONObject a1) { }
    public static Object deviceInfo;
    public static Object getDeviceInfo() { return deviceInfo; }
    public static Object getScreenOrientation(int a0, int a1, int a2) { return null; }
    public static Object getScreenMetrics(int a0, int a1, int a2) { return null; }
}
