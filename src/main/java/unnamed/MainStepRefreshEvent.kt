package unnamed

/** EventBus：宠物已添加，首页刷新引导步骤 */
class MainStepRefreshEvent
