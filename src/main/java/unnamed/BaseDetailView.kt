package unnamed

/** A detail-page part built in steps: execute() sets up its lists, fills them, then binds its listeners. */
abstract class BaseDetailView {
    fun execute() {
        setupRecyclerViews()
        loadCarousels()
        bindListeners()
    }

    open fun setupRecyclerViews() {}
    open fun loadCarousels() {}
    open fun bindListeners() {}
    open fun onDetach() {}
}
