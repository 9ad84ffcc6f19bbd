package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

// A widget placed on the home screen and the saved ExecConfig it shows.
@Entity
data class WidgetData(
    @PrimaryKey var widgetId: Int = 0,
    var configId: Int = 0,
    var createTime: Long = 0
)
