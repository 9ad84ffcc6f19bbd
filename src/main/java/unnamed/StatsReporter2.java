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

public class StatsReporter2 {
    private static final StatsReporter2 INSTANCE = new StatsReporter2();
    public static StatsReporter2 getInstance() { return INSTANCE; }
    public void report(String a0, JSONObject a1) { }
}
