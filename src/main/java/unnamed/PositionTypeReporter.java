/*
 * Static hooks for ad position types: report and markFirstShow do nothing, and isKnownType and
 * isFirstShow answer false for every input.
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

public class PositionTypeReporter {
    public static void report(int a0) { }
    public static boolean isKnownType(int a0) { return false; }
    public static boolean isFirstShow(String a0) { return false; }
    public static void markFirstShow(String a0) { }
}
