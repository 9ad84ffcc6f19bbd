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

public class StrategyConfig {
    public static class StrategyRule {
        public Object labels;
    public Object getLabels() { return labels; }
    public double start;
    public double getStart() { return start; }
    public double end;
    public double getEnd() { return end; }
    public Object points;
    public Object getPoints() { return points; }
}
    public static class StrategyItem {
        public Object type;
    public Object getType() { return type; }
    public String key;
    public String getKey() { return key; }
    public Object rules;
    public Object getRules() { return rules; }
    public Object extra;
    public Object getExtra() { return extra; }
}
    public static class Metrics {
        public Object offset;
    public Object getOffset() { return offset; }
    public Object count;
    public Object getCount() { return count; }
}
    public Object items;
    public Object getItems() { return items; }
    public Object code;
    public Object getCode() { return code; }
    public Object title;
    public Object getTitle() { return title; }
    public Object intervalMinutes;
}
