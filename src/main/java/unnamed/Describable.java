package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * 用于提供描述信息的接口。
 */
public interface Describable {

    /**
     * 获取对象的描述。
     *
     * @return 返回对象的描述，非空字符串。
     */
    @NotNull
    String getDescription();
}
