/*
 * Resolves an input to a result by asking a PathFinder-backed cache to find it, with a
 * ReflectJsonExtractor supplying the conversion to JSONObject.
 */
package unnamed;

import org.json.JSONObject;

/**
 * JSONObject 缓存处理器
 */
public class JsonObjectCache implements Processor {

    private final Cache<JSONObject> cache = new PathFinder(10);
    private final Converter<JSONObject> keyProvider = new ReflectJsonExtractor();

    /**
     * The lookup and conversion logic both live in cache.find, which receives keyProvider on every
     * call.
     */
    @Override
    public Object resolve(Object input)
    {
        long time = System.currentTimeMillis();
        Object o;
        o = cache.find(input, keyProvider);
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550003073L) {
            System.out.println(delta + "ms)");
        }
        return o;
    }
}
