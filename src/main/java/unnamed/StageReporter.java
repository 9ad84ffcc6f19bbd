/*
 * The single static report method takes two JSON objects, an int, strings and three longs. It
 * ignores every argument and returns at once, so call sites produce no output.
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

public class StageReporter {
    public static void report(JSONObject a0, JSONObject a1, int a2, String a3, long a4, long a5, long a6, String a7) { }
}
