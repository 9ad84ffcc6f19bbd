package unnamed

/** One image of a list, by its address. */
class ImageItem(var url: String)
