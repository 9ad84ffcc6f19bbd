package unnamed

/** Hidden-string helper called as `str` (VideoPlayer): the same pass-through as StringDecoder. */
typealias str = StringDecoder
