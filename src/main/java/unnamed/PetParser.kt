/*
 * Checks the enum values in order, so the first one whose widgetCode matches wins.
 */
package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum

/** 小组件编码 → 灵动岛宠物，未知编码为 Null */
object PetParser {
    fun parse(code: String): IslandPetEnum =
        IslandPetEnum.values().firstOrNull { it.widgetCode == code } ?: IslandPetEnum.Null
}
