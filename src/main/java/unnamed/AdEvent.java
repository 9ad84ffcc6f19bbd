/*
 * Carries an event's source, price, type text and a FallbackAdLoader in public fields. Both
 * constructors leave every field at its default, null or 0.0.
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

public class AdEvent {
    public Object source;
    public double price;
    public String type;
    public FallbackAdLoader fallbackQueue;
    public AdEvent(String a0) { }
    public AdEvent() { }
}
