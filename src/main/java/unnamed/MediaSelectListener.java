package unnamed;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * 媒体选择监听器接口
 */
@Deprecated
public interface MediaSelectListener {
    /**
     * 当媒体被选择时调用此方法
     * @param context 操作上下文
     * @param isCamera 是否相机发起
     * @param result   结果码
     * @param media    媒体文件信息
     * @param callback 回调，用于处理媒体文件的传递
     */
    void selectMedia(Context context, boolean isCamera, int result, LocalMedia media, MediaCallback<LocalMedia> callback);
}
