/*
 * Groups five compile-time string constants that serve as ad slot identifiers and are inlined at
 * each use.
 */
package unnamed

object AdSlotIds {
    const val adSlotOne: String = "1010176"
    const val adSlotTwo: String = "1010174"
    const val adSlotThree: String = "1010162"
    const val adSlotFour: String = "1010161"
    const val adSlotFive: String = "1010175"
}
