package unnamed;

/**
 * 普通广告位（非自动策略、非竞价配置）的加载策略：没有额外的等待或价格上报，
 * 一直可以继续加载，加载器就绪后直接展示瀑布流里的下一个。
 */
public class DefaultLoadStrategy implements AdLoadStrategy {

    private final AdWaterfallManager session;

    public DefaultLoadStrategy(AdWaterfallManager session) {
        this.session = session;
    }

    @Override
    public boolean canContinueLoad() {
        return true;
    }

    @Override
    public void checkLoaderReady() {
        session.showNext();
    }

    @Override
    public void showOrLoad() {
        session.showNext();
    }
}
