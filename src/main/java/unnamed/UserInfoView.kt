package unnamed

/** 个人资料页：年龄、性别 */
interface UserInfoView : UserListener
