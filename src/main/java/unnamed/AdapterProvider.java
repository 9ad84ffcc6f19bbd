/*
 * Maps an ad loader's ad type to one AdChannel per type, created on first use and then kept in a
 * field for reuse. resolveAdapter checks the type against four decoded names in turn and falls
 * back to a probe channel. A match builds its channel through an AbstractAdapter subclass:
 * createChannel asks that subclass's getWeight for a weight. Each subclass reads its own weight
 * field from the loaded strategy's adapterConfig and uses DEFAULT_WEIGHT when there is no config.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdapterProvider {

    /** 适配器会话 **/
    private AdChannel bannerAdapter;
    /**
     * Each channel field stays null until resolveAdapter first meets its type, then serves every
     * later loader of that type.
     */
    private AdChannel interstitialAdapter;
    private AdChannel rewardAdapter;
    private AdChannel nativeAdapter;
    private AdChannel probeAdapter;

    /**
     * 抽象适配器
     */
    public static abstract class AbstractAdapter implements AdFactory {

        /** 默认权重值 **/
        public static final int DEFAULT_WEIGHT = 1;

        /**
         * A private constructor means only classes nested in AdapterProvider can extend or create
         * these adapters, which resolveAdapter does.
         */
        private AbstractAdapter() {}

        /**
         * Each call makes a new AdChannelImpl and sets its weight once, so reusing channels
         * depends on the fields in resolveAdapter.
         */
        @Override
        public AdChannel createChannel(String adType) {
            long startTime = System.currentTimeMillis();

            AdChannel session = new AdChannelImpl(adType);
            int weight = getWeight(adType);
            session.setWeight(weight);

            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + adType + StringDecoder.decode("") + weight);

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1731050036941L) System.out.println(elapsedTime + "");
            return session;
        }

        /**
         * Loads the strategy again on every call and returns null when either the strategy or its
         * adapterConfig is null.
         */
        public AdConfig5.AdapterConfig findConfig() {
            long startTime = System.currentTimeMillis();

            AdConfig5 config = AdConfigCache.loadStrategy();
            if (config != null && config.adapterConfig != null) {
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1731050036941L) System.out.println(elapsedTime + "");
                return config.adapterConfig;
            }

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1731050036941L) System.out.println(elapsedTime + "");
            return null;
        }
        /**
         * The base weight is 0, but all five adapter subclasses here override it.
         */
        public int getWeight(String a0) { return 0; }
}

    public static final class BannerAdapter2 extends AbstractAdapter {

        private BannerAdapter2() {}

        @Override
        public int getWeight(String adType) {
            long startTime = System.currentTimeMillis();

            // findConfig runs twice, once for the null check and once to read bannerWeight. With
            // no config the weight is DEFAULT_WEIGHT, which is 1.
            int result = findConfig() != null ? findConfig().bannerWeight : DEFAULT_WEIGHT;

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1731050036942L) System.out.println(elapsedTime + "");
            return result;
        }
    }

    public static final class NativeAdapter extends AbstractAdapter {

        private NativeAdapter() {}

        @Override
        public int getWeight(String adType) {
            long startTime = System.currentTimeMillis();

            // Same steps as the banner adapter, but reads nativeWeight.
            int result = findConfig() != null ? findConfig().nativeWeight : DEFAULT_WEIGHT;

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1731050036943L) System.out.println(elapsedTime + "");
            return result;
        }
    }

    public static final class InterstitialAdapter extends AbstractAdapter {

        private InterstitialAdapter() {}

        @Override
        public int getWeight(String adType) {
            long startTime = System.currentTimeMillis();

            // Same steps as the banner adapter, but reads interstitialWeight.
            int result = findConfig() != null ? findConfig().interstitialWeight : DEFAULT_WEIGHT;

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1731050036943L) System.out.println(elapsedTime + "");
            return result;
        }
    }

    public static final class RewardAdapter extends AbstractAdapter {

        private RewardAdapter() {}

        @Override
        public int getWeight(String adType) {
            long startTime = System.currentTimeMillis();

            // Same steps as the banner adapter, but reads rewardWeight.
            int result = findConfig() != null ? findConfig().rewardWeight : DEFAULT_WEIGHT;

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1731050036941L) System.out.println(elapsedTime + "");
            return result;
        }
    }

    /**
     * 未匹配任何类型时使用的适配器
     */
    public static final class ProbeAdapter extends AbstractAdapter {

        private ProbeAdapter() {}

        @Override
        public int getWeight(String adType) {
            long startTime = System.currentTimeMillis();

            // Same steps as the banner adapter, but reads probeWeight.
            int result = findConfig() != null ? findConfig().probeWeight : DEFAULT_WEIGHT;

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1731050036942L) System.out.println(elapsedTime + "");
            return result;
        }
    }

    /**
     * 获取指定广告类型的适配器
     * @param loader 广告装载器
     * @return 广告适配器
     */
    public AdChannel resolveAdapter(AdLoader loader) {
        long startTime = System.currentTimeMillis();

        // A null loader or source throws here. The decoded name is the receiver of each equals
        // call, so a null adType matches nothing and reaches the probe branch.
        String adType = loader.getSource().getAdType();
        if (StringDecoder.decode("").equals(adType)) {
            if (bannerAdapter == null) {
                // The weight is read only when the channel is first created; later changes to the
                // config do not reach a channel that is already cached.
                bannerAdapter = new BannerAdapter2().createChannel(adType);
            }

            AdChannel sp = bannerAdapter;

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1731050036944L) System.out.println(elapsedTime + "");
            return sp;
        }
        if (StringDecoder.decode("").equals(adType)) {
            if (nativeAdapter == null) {
                nativeAdapter = new NativeAdapter().createChannel(adType);
            }

            AdChannel sp = nativeAdapter;

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1731050036944L) System.out.println(elapsedTime + "");
            return sp;
        }
        if (StringDecoder.decode("").equals(adType)) {
            if (interstitialAdapter == null) {
                interstitialAdapter = new InterstitialAdapter().createChannel(adType);
            }

            AdChannel sp = interstitialAdapter;

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1731050036944L) System.out.println(elapsedTime + "");
            return sp;
        }
        if (StringDecoder.decode("").equals(adType)) {
            if (rewardAdapter == null) {
                rewardAdapter = new RewardAdapter().createChannel(adType);
            }

            AdChannel sp = rewardAdapter;

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1731050036944L) System.out.println(elapsedTime + "");
            return sp;
        }
        if (probeAdapter == null) {
            // Built with its own decoded type name instead of the loader's unmatched type, so all
            // unmatched types share this one channel.
            probeAdapter = new ProbeAdapter().createChannel(StringDecoder.decode(""));
        }

        AdChannel sp = probeAdapter;

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1731050036944L) System.out.println(elapsedTime + "");
        return sp;
    }
}
