package unnamed;

import com.tencent.mmkv.MMKV;

/** The MMKV store of a name. */
public final class MmkvProvider2 {
    public static MMKV getMmkv(String name) {
        return MMKV.mmkvWithID(name);
    }
}
