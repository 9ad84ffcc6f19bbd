package unnamed

import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean

/** The new-people VIP offer the act dialogs show; dropped once shown or before a new offer. */
object NewPeopleVipRepository {
    private var bean: NewPeopleVipBean? = null

    fun getBean() = bean
    fun markShown() { bean = null }
    fun reset() { bean = null }
}
