package unnamed;

/**
 * SdkDispatcher 的第一个处理器：在广告 SDK 对象里找出它带回的 JSON 应答（{@link ReflectionResponseFinder}），
 * 找到的路径按对象的类记住（{@link PathFinder}）。
 */
public class PrimaryProcessorImpl implements Processor {

    private final Cache cache = new PathFinder(10);
    private final Converter finder = new ReflectionResponseFinder();

    @Override
    @SuppressWarnings("unchecked")
    public Object resolve(Object input) {
        return cache.find(input, finder);
    }
}
