package unnamed

/**
 * Steps of a bottom popup that the popup runs itself from its onCreate/onShow; each defaults to nothing.
 * execute() runs the pay steps in order (SinglePayConfirmDialog calls it when shown).
 */
interface DialogExecutor {
    fun execute() {
        initPayData()
        refreshPayView()
        bindListeners()
    }

    fun initPayData() {}
    fun refreshPayView() {}
    fun bindListeners() {}
    fun initPopup() {}
    fun onInitViews() {}
    fun onInitData() {}
    fun onDismissed() {}
    fun initView() {}
    fun initData() {}
    fun loadData() {}
    fun initListener() {}
    fun initListeners() {}
    fun initFragmentData() {}
    fun initViewPager() {}
    fun setupViewPager() {}
    fun afterInit() {}
    fun 初始化数据() {}
    fun 初始化ViewDataBinding() {}
    fun 初始化无需订阅的数据() {}
}
