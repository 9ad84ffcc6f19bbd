package unnamed

/** EventBus：已恢复上次的宠物（PetManager.restorePets，粘性） */
class PetListEvent
