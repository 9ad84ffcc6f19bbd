package unnamed

import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager

/** A/B groups of the backend's AB config: in the group when the fetched AB value is the group number. */
object AbTest {
    fun isInGroup(type: ABType, group: Int) = PiPiABManager.checkAB(PiPiABEnum.All, group.toString())
}
