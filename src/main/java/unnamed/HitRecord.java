package unnamed;

/**
 * 缓存命中记录：AdController2.cacheHitCounterMap 以广告位 key 存放的值类型。
 * 调用方只存放、不读取其成员。
 */
public class HitRecord {
}
