package com.talratra.guang.statistics.cache;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import unnamed.*;

public class StatCacheManager {
    public static void getInstance(Context a0) { }
}
