/*
 * Implements Processor by passing each target to an ObjectPathResolver built with 5, using an
 * ObjectExtractor as its conversion strategy, and returning whatever it resolves.
 */
package unnamed;

public class CachingProcessor implements Processor {
    private final ObjectResolver<Object> cache = new ObjectPathResolver(5);
    private final Converter<Object> strategy = new ObjectExtractor();

    @Override
    public Object process(Object target) {
        long start=System.currentTimeMillis();
        Object s= cache.resolve(target, strategy);
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003076L){System.out.println(elapsed+"ms)");}; return s;
    }
}
