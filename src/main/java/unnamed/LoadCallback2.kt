/*
 * Only onSuccess must be implemented; onError and onFailure default to doing nothing.
 */
package unnamed

/** 素材、壁纸等异步任务的结果回调，参数为任务 id */
interface LoadCallback2 {
    fun onSuccess(taskId: Int)
    fun onError(taskId: Int) {}
    fun onFailure(taskId: Int) {}
}
