/*
 * Fills the horizontal element list. Tapping a different element stores its material number as the
 * secondary wallpaper path and restarts the GL view, so the preview uses the new element.
 */
package unnamed

import android.opengl.GLSurfaceView
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.magic.element.ElementAdapter
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

/** 制作魔法壁纸时底部的素材列表，选中素材后刷新预览 */
class MagicElementView(private val root: View, private val elements: ArrayList<ElementBean>, private val glView: GLSurfaceView) {

    fun setup() {
        val adapter = ElementAdapter()
        root.findViewById<RecyclerView>(R.id.recyclerViewElements).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }
        adapter.setList(elements)
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.getSelectedPosition() == position) return@setOnItemClickListener
            adapter.setSelectedPosition(position)
            // Throws if the element has no material number.
            WallpaperPathStore.setSecondaryPath(elements[position].materialNo!!)
            // Pausing and then resuming the GL view makes it draw again after the path has
            // changed.
            glView.onPause()
            glView.onResume()
        }
    }
}
