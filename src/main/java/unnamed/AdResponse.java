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

/** Options of a load started by the ad pool: the pool item it fills. */
public class AdResponse {
    private BottomAdPoolConfig.BottomAdPoolConfigItem poolItem;
    public AdResponse(BottomAdPoolConfig.BottomAdPoolConfigItem a0) { poolItem = a0; }
    public AdResponse() { }
    public boolean isEnabled() { return poolItem != null; }
}
