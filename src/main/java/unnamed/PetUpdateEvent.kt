package unnamed

/** EventBus：宠物已添加（PetPresenter.notifyPetSelected） */
class PetUpdateEvent
