package unnamed;

/**
 * 用于结果回调的接口
 *
 * @param <T> 回调数据的类型
 */
public interface ResultCallback3<T> {
    /**
     * 当结果被接收时调用此方法
     *
     * @param data 返回的数据
     */
    void onResult(T data);
}
