package unnamed;

import com.tencent.mmkv.MMKV;

/** The MMKV store of a name (ad config cache). */
public class MmkvProvider {
    public static MMKV get(String name) { return MmkvProvider2.getMmkv(name); }
}
