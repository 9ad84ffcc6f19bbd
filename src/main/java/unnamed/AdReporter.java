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

public class AdReporter {
    public static void reportMessage(int a0, String a1) { }
    public static void getInstance(Application a0) { }
    public static Object create(Application a0) { return null; }
    public static void reportFailure(AdInfo a0, Object a1, int a2, String a3) { }
}
