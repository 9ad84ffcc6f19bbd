package unnamed

/** A view part built in steps: execute() loads its pages, sets up the pager, then its tab listener. */
abstract class BaseExecuteView {
    fun execute() {
        loadFragments()
        setupViewPager()
        setupTabListener()
    }

    open fun loadFragments() {}
    open fun setupViewPager() {}
    open fun setupTabListener() {}
    open fun onRelease() {}
}
