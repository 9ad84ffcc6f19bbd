package unnamed;

/**
 * 模板信息流广告接口
 */
public interface NativeExpressAdApi extends AdBaseInterface {
}
