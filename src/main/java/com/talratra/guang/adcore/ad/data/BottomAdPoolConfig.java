/*
 * Groups fallback pool strategies into the two lists given to the constructor. Each item is a full
 * PositionConfigBean plus one field: a minimum cached-ad count for the pools to fill, or an error
 * message for the failed ones.
 */
package com.talratra.guang.adcore.ad.data;

import java.util.List;

/** The fallback ("bottom") ad pools: ones to fill, and ones whose last fill failed. */
public class BottomAdPoolConfig {
    public static class BottomAdPoolConfigItem extends PositionConfigBean {
    }

    public static class SuccessPositionConfigItem extends BottomAdPoolConfigItem {
        public int minCacheAdCount;
    }

    public static class ErrorPositionConfigItem extends BottomAdPoolConfigItem {
        public String errorMsg;
    }

    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;

    public BottomAdPoolConfig(List<SuccessPositionConfigItem> poolConfigs, List<ErrorPositionConfigItem> errorPoolConfigs) {
        this.poolConfigs = poolConfigs;
        this.errorPoolConfigs = errorPoolConfigs;
    }
}
