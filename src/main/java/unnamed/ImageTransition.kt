package unnamed

/** Glide 的图片加载过渡（Transition） */
typealias ImageTransition<R> = com.bumptech.glide.request.transition.Transition<R>
