package unnamed

/** 关注话题的结果回调：与提交反馈同一回调 */
typealias TagConcernView = SuggestView
