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

public class AdEnvironment {
    public static boolean testMode;
    public static boolean isTestMode() { return testMode; }
    public static Context appContext;
    public static Context getAppContext() { return appContext; }
    public static int appConfig;
    public static int getAppConfig() { return appConfig; }
    public static String appKey;
    public static String getAppKey() { return appKey; }
}
