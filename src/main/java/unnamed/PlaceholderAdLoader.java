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

public class PlaceholderAdLoader {
    public PlaceholderAdLoader(Context a0, AdRequestParams a1, PositionConfigBean.PositionConfigItem a2, AdListener a3, AdContainer a4, String a5) { }
    public PlaceholderAdLoader() { }
    public PlaceholderAdLoader(Context a0, FallbackPlatform a1, PositionConfigBean.PositionConfigItem a2, AdErrorListener a3, AdContainer a4, String a5) { }
}
