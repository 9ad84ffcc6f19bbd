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

public class AdWaterfallAlt {
    public int limit;
    public void setLimit(int v) { limit = v; }
    public void addLoader(AdLoader a0) { }
    public void buildResult() { }
    public AdWaterfallAlt(ViewState2 a0) { }
    public AdWaterfallAlt() { }
}
