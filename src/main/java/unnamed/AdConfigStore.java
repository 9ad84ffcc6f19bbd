/*
 * Keeps request and ad-related text values in two kinds of fields. The first block is static, so
 * each value is one slot shared by the whole process; the rest are instance fields held per
 * object. Each setter just stores its argument with no check or synchronization, so the last write
 * wins. prefixText and genre have getters only and are filled by assigning the field.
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

public class AdConfigStore {
    /**
     * Fields from here down to pluginVersion are static. A value written by any caller is seen by
     * every later reader in the process until overwritten, and it stays null until first set.
     */
    public static String requestParams;
    public static void saveRequestParams(String v) { requestParams = v; }
    public static String bidId;
    public static void setBidId(String v) { bidId = v; }
    public static String backupBidId;
    public static void setBackupBidId(String v) { backupBidId = v; }
    public static String creative;
    public static void setCreative(String v) { creative = v; }
    public static String slotId;
    public static void setSlotId(String v) { slotId = v; }
    public static String appId;
    public static void setAppId(String v) { appId = v; }
    public static String rewardExtra;
    public static void setRewardExtra(String v) { rewardExtra = v; }
    public static String name;
    public static void setName(String v) { name = v; }
    public static String corporation;
    public static void setCorporation(String v) { corporation = v; }
    public static String packageName;
    public static void setPackageName(String v) { packageName = v; }
    public static String description;
    public static void setDescription(String v) { description = v; }
    public static String extraToken;
    public static void setExtraToken(String v) { extraToken = v; }
    public static String value1;
    public static void setValue1(String v) { value1 = v; }
    public static String value2;
    public static void setValue2(String v) { value2 = v; }
    public static String value3;
    public static void setValue3(String v) { value3 = v; }
    public static String value4;
    public static void setValue4(String v) { value4 = v; }
    public static String value5;
    public static void setValue5(String v) { value5 = v; }
    /**
     * Kept as plain text; nothing here parses or compares it as a version.
     */
    public static String pluginVersion;
    public static void setPluginVersion(String v) { pluginVersion = v; }
    /**
     * Instance fields start here; each AdConfigStore object keeps its own copy, which starts as
     * null.
     */
    public String note3;
    public void setNote3(String v) { note3 = v; }
    public String className;
    public void setClassName(String v) { className = v; }
    public String accessToken;
    public void setAccessToken(String v) { accessToken = v; }
    public String cookie;
    public void setCookie(String v) { cookie = v; }
    public String sessionId;
    public void setSessionId(String v) { sessionId = v; }
    public String keyword;
    public void setKeyword(String v) { keyword = v; }
    /**
     * No setter exists for prefixText or genre, so writers assign the public field directly.
     */
    public String prefixText;
    public String getPrefixText() { return prefixText; }
    public String genre;
    public String getGenre() { return genre; }
    public String edition;
    public void setEdition(String v) { edition = v; }
    public String checksum;
    public void setChecksum(String v) { checksum = v; }
    public String legacyKey;
    public void setLegacyKey(String v) { legacyKey = v; }
}
