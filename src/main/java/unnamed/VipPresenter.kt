package unnamed

/** The main VIP page's back-press detain: the same as DetainController. */
typealias VipPresenter = DetainController
