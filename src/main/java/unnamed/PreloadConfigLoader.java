/*
 * Keeps a single shared instance, created when the class loads. getInstance ignores its argument
 * and returns that same object each time. fetchConfig returns null for any argument.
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

public class PreloadConfigLoader {
    private static final PreloadConfigLoader INSTANCE = new PreloadConfigLoader();
    public static PreloadConfigLoader getInstance(Object a0) { return INSTANCE; }
    public Object fetchConfig(Object a0) { return null; }
}
