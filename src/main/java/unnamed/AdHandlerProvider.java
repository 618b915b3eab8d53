/*
 * Picks and caches one AdChannel per ad type. getHandler reads the ad id from the loader's source
 * and tests it against four decoded type strings in order. The first time a type matches, the
 * matching factory builds a channel, which is stored in a field so later calls return the same
 * instance. Every factory shares createChannel from AbstractHandlerFactory, which wraps the type
 * in a NamedChannel and sets its limit from the subclass's getLimit. Each getLimit reads its own
 * field of the strategy config section, or uses DEFAULT_PRIORITY when no section is loaded.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * {@code AdHandlerProvider} 是广告频道处理器的提供者，用于管理和提供不同类型广告处理器的实例。
 *
 * 该类根据广告源的类型选择相应的广告处理器并缓存，类型未匹配时使用降级处理器。
 */
public class AdHandlerProvider {

    /** 激励广告处理器。 */
    private AdChannel rewardHandler;

    /** 插屏广告处理器。 */
    private AdChannel interstitialHandler;

    /** 横幅广告处理器。 */
    private AdChannel bannerHandler;

    /** 开屏广告处理器。 */
    private AdChannel splashHandler;

    /** 降级广告处理器。 */
    private AdChannel fallbackHandler;

    /**
     * 获取指定广告加载器的广告处理器。
     *
     * 根据广告加载器来源的类型返回相应的广告处理器实例。
     * 如果广告类型未知，则返回降级广告处理器。
     *
     * @param loader 广告加载器，用于确定广告类型。
     * @return 对应的广告处理器。
     */
    public AdChannel getHandler(AdLoader loader) {
        // The elapsed time measured from here is only printed and never returned; each branch
        // checks it right before returning.
        long startTime = System.currentTimeMillis();
        // A null loader or a null source throws NullPointerException here. A null ad id is
        // accepted, because String.equals(null) is false, so it reaches the fallback branch.
        String type = loader.getSource().getAdId();
        // equals is called on the decoded constant rather than on type, so a null type gives false
        // instead of throwing.
        if (StringCodec.decode("").equals(type)) {
            // The handler is created lazily, so its limit is read from config only on this first
            // call and stays fixed even if the config changes later.
            if (rewardHandler == null) {
                rewardHandler = new RewardHandlerFactory().createChannel(type);
            }
            AdChannel result = rewardHandler;
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550002993L) {
                System.out.println(duration + "");
            }
            return result;
        } else if (StringCodec.decode("").equals(type)) {
            if (interstitialHandler == null) {
                interstitialHandler = new InterstitialHandlerFactory().createChannel(type);
            }
            AdChannel result = interstitialHandler;
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550002993L) {
                System.out.println(duration + "");
            }
            return result;
        } else if (StringCodec.decode("").equals(type)) {
            if (bannerHandler == null) {
                bannerHandler = new BannerHandlerFactory().createChannel(type);
            }
            AdChannel result = bannerHandler;
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550002993L) {
                System.out.println(duration + "");
            }
            return result;
        } else if (StringCodec.decode("").equals(type)) {
            if (splashHandler == null) {
                splashHandler = new SplashHandlerFactory().createChannel(type);
            }
            AdChannel result = splashHandler;
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550002993L) {
                System.out.println(duration + "");
            }
            return result;
        } else {
            // Every unmatched id shares this one handler. It is built from a decoded constant
            // rather than from the incoming type, so its name and limit do not depend on which
            // unknown id arrives first.
            if (fallbackHandler == null) {
                fallbackHandler = new FallbackHandlerFactory()
                        .createChannel(StringCodec.decode(""));
            }
            AdChannel result = fallbackHandler;
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550002993L) {
                System.out.println(duration + "");
            }
            return result;
        }
    }

    /**
     * 广告处理器工厂的抽象实现。
     *
     * 提供广告处理器的创建和广告缓存数量限制的获取功能。
     */
    public abstract static class AbstractHandlerFactory implements AdHandlerFactory {

        /** 默认优先级限制。 */
        public static final int DEFAULT_PRIORITY = 1;

        /**
         * The constructor is private, so only classes nested in AdHandlerProvider, such as the
         * factories below, can extend this class.
         */
        private AbstractHandlerFactory() {}

        /**
         * 为指定类型创建一个广告频道处理器。
         *
         * @param type 广告频道的类型。
         * @return 创建的广告频道处理器。
         */
        @Override
        public AdChannel createChannel(String type) {
            // The channel is built first, then the concrete subclass supplies the limit from
            // config at creation time; for example, with no config section loaded the limit is 1.
            long startTime = System.currentTimeMillis();
            AdChannel handler = new NamedChannel(type);
            int priority = getLimit(type);
            handler.setLimit(priority);
            // This logs the type and the chosen limit and does not affect the returned handler.
            LogUtils.logDebug(StringCodec.decode(""),
                    StringCodec.decode("") + type + StringCodec.decode("") + priority);
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550002991L) {
                System.out.println(duration + "");
            }
            return handler;
        }

        /**
         * 获取广告配置的小节。
         *
         * 如果配置可用，则从配置中返回广告小节，否则返回 null。
         *
         * @return 广告配置小节，或 null 如果配置不可用。
         */
        public AdConfig.AdConfigSection getConfig() {
            long startTime = System.currentTimeMillis();
            // The config is fetched on every call. A null config or a config without a section
            // both yield null, which the getLimit methods treat as "use DEFAULT_PRIORITY".
            AdConfig config = AdConfigCache.loadAdStrategyConfig();
            if (config == null || config.section == null) {
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1742550002991L) {
                    System.out.println(duration + "");
                }
                return null;
            }
            AdConfig.AdConfigSection result = config.section;
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550002991L) {
                System.out.println(duration + "");
            }
            return result;
        }
    }

    /**
     * 激励广告处理器的工厂类。
     *
     * 继承自 AbstractHandlerFactory，实现激励广告的处理器创建。
     */
    public static final class RewardHandlerFactory extends AbstractHandlerFactory {

        /**
         * getHandler creates this factory only while rewardHandler is still null.
         */
        private RewardHandlerFactory() {}

        /**
         * 获取激励广告的缓存数量限制。
         *
         * @param type 广告类型。
         * @return 激励广告的最大缓存数量。
         */
        @Override
        public int getLimit(String type) {
            long startTime = System.currentTimeMillis();
            // With no config section the limit is DEFAULT_PRIORITY, which is 1; otherwise it is
            // rewardLimit as stored, so a rewardLimit of 3 gives a channel limit of 3.
            int result = getConfig() != null ? getConfig().rewardLimit : DEFAULT_PRIORITY;
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550002991L) {
                System.out.println(duration + "");
            }
            return result;
        }
    }

    /**
     * 插屏广告处理器的工厂类。
     *
     * 继承自 AbstractHandlerFactory，实现插屏广告的处理器创建。
     */
    public static final class InterstitialHandlerFactory extends AbstractHandlerFactory {

        private InterstitialHandlerFactory() {}

        /**
         * 获取插屏广告的缓存数量限制。
         *
         * @param type 广告类型。
         * @return 插屏广告的最大缓存数量。
         */
        @Override
        public int getLimit(String type) {
            long startTime = System.currentTimeMillis();
            // This follows the reward rule but reads interstitialLimit, falling back to 1.
            int result = getConfig() != null ? getConfig().interstitialLimit : DEFAULT_PRIORITY;
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550002992L) {
                System.out.println(duration + "");
            }
            return result;
        }
    }

    /**
     * 横幅广告处理器的工厂类。
     *
     * 继承自 AbstractHandlerFactory，实现横幅广告的处理器创建。
     */
    public static final class BannerHandlerFactory extends AbstractHandlerFactory {

        private BannerHandlerFactory() {}

        /**
         * 获取横幅广告的缓存数量限制。
         *
         * @param type 广告类型。
         * @return 横幅广告的最大缓存数量。
         */
        @Override
        public int getLimit(String type) {
            long startTime = System.currentTimeMillis();
            // This follows the reward rule but reads bannerLimit, falling back to 1.
            int result = getConfig() != null ? getConfig().bannerLimit : DEFAULT_PRIORITY;
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550002992L) {
                System.out.println(duration + "");
            }
            return result;
        }
    }

    /**
     * 开屏广告处理器的工厂类。
     *
     * 继承自 AbstractHandlerFactory，实现开屏广告的处理器创建。
     */
    public static final class SplashHandlerFactory extends AbstractHandlerFactory {

        private SplashHandlerFactory() {}

        /**
         * 获取开屏广告的缓存数量限制。
         *
         * @param type 广告类型。
         * @return 开屏广告的最大缓存数量。
         */
        @Override
        public int getLimit(String type) {
            long startTime = System.currentTimeMillis();
            // This follows the reward rule but reads splashLimit, falling back to 1.
            int result = getConfig() != null ? getConfig().splashLimit : DEFAULT_PRIORITY;
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550002991L) {
                System.out.println(duration + "");
            }
            return result;
        }

    }

    /**
     * 降级广告处理器的工厂类。
     *
     * 继承自 AbstractHandlerFactory，用于降级广告的处理器创建。
     */
    public static final class FallbackHandlerFactory extends AbstractHandlerFactory {

        private FallbackHandlerFactory() {}

        /**
         * 获取降级广告的缓存数量限制。
         *
         * @param type 广告类型。
         * @return 降级广告的最大缓存数量。
         */
        @Override
        public int getLimit(String type) {
            long startTime = System.currentTimeMillis();
            // This follows the reward rule but reads fallbackLimit; the limit is shared by every
            // unmatched ad id.
            int result = getConfig() != null ? getConfig().fallbackLimit : DEFAULT_PRIORITY;
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550002992L) {
                System.out.println(duration + "");
            }
            return result;
        }
    }
}
