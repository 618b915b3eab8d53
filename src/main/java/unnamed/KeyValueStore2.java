package unnamed;

import com.tencent.mmkv.MMKV;

/** The MMKV store of a given id, as {@link MmkvProvider} opens it. */
public class KeyValueStore2 {

    public static MMKV getMmkv(String storeName) {
        return MmkvProvider.getMmkv(storeName);
    }
}
