/*
 * Static event-tracking entry points: a (String, String, long) overload, a (Map, HashMap) overload
 * and markRetry. Every body is empty, so each call returns at once and changes nothing.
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

public class EventTracker3 {
    public static void track(String a0, String a1, long a2) { }
    public static void track(Map<String,Boolean> a0, HashMap<Object,Object> a1) { }
    public static void markRetry() { }
}
