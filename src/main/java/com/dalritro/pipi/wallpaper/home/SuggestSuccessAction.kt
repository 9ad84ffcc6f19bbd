/*
 * When invoked, tells the presenter's view, cast to SuggestView, that a submission succeeded.
 */
package com.dalritro.pipi.wallpaper.home

import unnamed.SuggestView

class SuggestSuccessAction(private val presenter: HomePresenter) : () -> Unit {
    override fun invoke() {
        val re = presenter.view
        (re as SuggestView).onSubmitSuccess()
    }

}
