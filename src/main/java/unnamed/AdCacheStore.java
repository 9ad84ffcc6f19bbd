/*
 * Carries the fields of one cached ad record as public fields, each paired with a getter that
 * returns it unchanged. The record holds ids, slot, tags, price, revenue, request and tracking
 * text, status and timestamps. There are no setters, so code fills a record by assigning fields
 * directly. Many fields are typed Object, so readers must cast them to whatever the writer stored.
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

public class AdCacheStore {
    public String adId;
    public String getAdId() { return adId; }
    public Object rank;
    public Object getRank() { return rank; }
    public String sourceId;
    public String getSourceId() { return sourceId; }
    public Object adSlot;
    public Object getAdSlot() { return adSlot; }
    public Object adRevenueTag;
    public Object getAdRevenueTag() { return adRevenueTag; }
    public Object adCategory;
    public Object getAdCategory() { return adCategory; }
    public Object adTag;
    public Object getAdTag() { return adTag; }
    public Object adUnit;
    public Object getAdUnit() { return adUnit; }
    public long durationValue;
    public long getDurationValue() { return durationValue; }
    public Object adIndex;
    public Object getAdIndex() { return adIndex; }
    public Object adCount;
    public Object getAdCount() { return adCount; }
    public int adPriority;
    public int getAdPriority() { return adPriority; }
    /**
     * Reads no field and only turns the int into decimal text, so formatValue(42) gives "42" and
     * formatValue(-7) gives "-7".
     */
    public String formatValue(int a0) { return String.valueOf(a0); }
    public int sequence;
    public int getSequence() { return sequence; }
    public int resultCode;
    public int getResultCode() { return resultCode; }
    public int adType;
    public int getAdType() { return adType; }
    /**
     * price is a double while revenue below is an int, so a plain cast from price to revenue drops
     * the fraction: 3.75 becomes 3.
     */
    public double price;
    public double getPrice() { return price; }
    public Object label;
    public Object getLabel() { return label; }
    public int revenue;
    public int getRevenue() { return revenue; }
    public String trackingUrl;
    public String getTrackingUrl() { return trackingUrl; }
    public String requestId;
    public String getRequestId() { return requestId; }
    public String requestTag;
    public String getRequestTag() { return requestTag; }
    public Object errorMsg;
    public Object getErrorMsg() { return errorMsg; }
    public String remark;
    public String getRemark() { return remark; }
    public Object placement;
    public Object getPlacement() { return placement; }
    public Object status;
    public Object getStatus() { return status; }
    public String platform;
    public String getPlatform() { return platform; }
    public String overrideKey;
    public String getOverrideKey() { return overrideKey; }
    public Object overrideValue;
    public Object getOverrideValue() { return overrideValue; }
    public Object adTitle;
    public Object getAdTitle() { return adTitle; }
    public Object adDesc;
    public Object getAdDesc() { return adDesc; }
    public Object adUrl;
    public Object getAdUrl() { return adUrl; }
    public Object createdAt;
    public Object getCreatedAt() { return createdAt; }
    public Object updatedAt;
    public Object getUpdatedAt() { return updatedAt; }
    /**
     * Being static, it reads no record, and it returns null for any key.
     */
    public static String get(String a0) { return null; }
    /**
     * Being static, it keeps no state. Whatever context, request parameters, position item,
     * listener, container and text it receives, it returns null without building a loader.
     */
    public static AdLoader createAdLoader(Context a0, AdRequestParams a1, PositionConfigBean.PositionConfigItem a2, AdListener a3, AdContainer a4, String a5) { return null; }
}
