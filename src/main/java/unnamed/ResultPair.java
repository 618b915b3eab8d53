package unnamed;

/**
 * AdLoaderChain.getResultPair() 的返回类型（瀑布流的结果对）；调用方不读取其成员。
 */
public class ResultPair {
}
