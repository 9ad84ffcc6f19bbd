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

public class FileDiskCache {
    public FileDiskCache(File a0, File a1, Generator a2) { }
    public FileDiskCache() { }
    public void clear() { }
    public File get(String key) { return null; }
    public boolean remove(String key) { return false; }
    public boolean save(String key, Bitmap bitmap) throws IOException { return false; }
    public boolean put(String key, InputStream inputStream, StreamUtils.CacheOptions cacheOptions) throws IOException { return false; }
}
