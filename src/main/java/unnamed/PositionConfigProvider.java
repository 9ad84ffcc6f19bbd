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

public class PositionConfigProvider {
    private static final PositionConfigProvider INSTANCE = new PositionConfigProvider();
    public static PositionConfigProvider getInstance() { return INSTANCE; }
    // no preset (local) position configs: every position asks the server
    public AdConfig findConfig(String a0, int a1) { return new AdConfig(); }
    public AdConfig getConfig(String a0, int a1) { return new AdConfig(); }
    public boolean contains(String a0) { return false; }
}
