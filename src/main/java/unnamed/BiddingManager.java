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

public class BiddingManager {
    private static final BiddingManager INSTANCE = new BiddingManager();
    public static BiddingManager getInstance() { return INSTANCE; }
    public Object requestBidding(String a0, String a1, String a2, String a3, String a4, long a5, Object a6) { return null; }
}
