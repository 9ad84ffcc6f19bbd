package unnamed

/** EventBus：宠物增删后（PetService） */
class PetEvent
