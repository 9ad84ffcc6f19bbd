package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * 权限请求与提示接口
 * 此接口扩展了 PermissionBase 接口
 */
public interface StoragePermissionHandler extends PermissionBase {

    /**
     * 请求权限
     * @param activity 当前活动
     * @param permissions 需要请求的权限
     * @param tip 提示信息
     * @param payListener 监听器
     */
    void requestPermission(Activity activity, String permissions, String tip, PayListener payListener);

    /**
     * 请求存储访问
     * @param activity 当前活动
     * @param fileAccess 文件访问标志
     * @param authListener 授权监听器
     */
    void requestStorageAccess(Activity activity, boolean fileAccess, AuthListener authListener);

    /**
     * 显示提示信息
     * @param context 上下文
     * @param tip 要显示的提示信息
     */
    void showPermissionTip(Context context, String tip);
}
