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

public class HttpClient {
    public void post(String a0, String a1) { }
    public String get(String a0) { return null; }
    public long getLong(String a0) { return 0; }
    public void putLong(String a0, long a1) { }
    public HttpClient(Context a0, String a1) { }
    public HttpClient() { }
    public HttpClient(Application a0, String a1) { }
}
