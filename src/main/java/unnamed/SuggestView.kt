/*
 * Extends BaseCallback with one extra notification for a successful submit.
 */
package unnamed

interface SuggestView : BaseCallback {
    /** 提交成功 */
    fun onSubmitSuccess()
}
