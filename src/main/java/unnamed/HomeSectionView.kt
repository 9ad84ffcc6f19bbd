/*
 * View callback for a home section that adds nothing to BaseCallback.
 */
package unnamed

interface HomeSectionView : BaseCallback
