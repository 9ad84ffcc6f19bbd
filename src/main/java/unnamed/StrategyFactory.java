/*
 * create takes a protobuf AdAutoStrategy and returns null for every input, so callers must treat a
 * null PageIndex.Container as the result.
 */
package unnamed;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import com.talratra.guang.adcore.ad.data.*;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;
import com.talratra.guang.adcore.ad.loader.*;
import com.talratra.guang.adcore.ad.loader.config.*;
import com.talratra.guang.adcore.global.*;
import com.talratra.guang.base.beans.*;
import com.talratra.guang.base.net.*;

public class StrategyFactory {
    public static PageIndex.Container create(AdAutoStrategyProto.AdAutoStrategy a0) { return null; }
}
