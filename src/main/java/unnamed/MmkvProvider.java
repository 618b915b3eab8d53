package unnamed;

import com.tencent.mmkv.MMKV;

/** Opens the MMKV store of a given id (MMKV.initialize is called at start by AppCore). */
public class MmkvProvider {

    public static MMKV getMmkv(String storeName) {
        return MMKV.mmkvWithID(storeName);
    }

    public static MMKV getStore(String storeName) {
        return MMKV.mmkvWithID(storeName);
    }

    public static MMKV getInstance(String storeName) {
        return MMKV.mmkvWithID(storeName);
    }

    public static MMKV open(String storeName) {
        return MMKV.mmkvWithID(storeName);
    }
}
