package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * 内容匹配器接口
 */
public interface ItemMatcher {
    /**
     * 两条内容是否匹配
     * @param contentItem     第一条内容
     * @param contentItem1    第二条内容
     * @return 匹配成功失败
     */
    boolean matches(@NotNull ContentItem contentItem, @NotNull ContentItem contentItem1);
}
