package com.talratra.guang.adcore.ad.data;

import java.util.List;

/** Pools of high-price ads to keep cached: each pool is a position strategy with its cache limits. */
public class HighEcpmPositionConfigBean {
    public static class HighEcpmPositionConfigItem extends PositionConfigBean {
        public int minCacheCount;
        public int stepCount;
        public int maxDuration;
        public int minDuration;
    }

    public List<HighEcpmPositionConfigItem> poolConfigs;
    public List<HighEcpmPositionConfigItem> errorPoolConfigs;
    public List<BottomAdPoolConfig.SuccessPositionConfigItem> bottomAdPoolConfigs;
    public List<BottomAdPoolConfig.ErrorPositionConfigItem> errorBottomAdPoolConfigs;
}
