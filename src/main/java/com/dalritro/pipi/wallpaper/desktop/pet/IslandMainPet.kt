/*
 * Runs a pet picker drawn as a five-column grid inside petView, backed by an IslandMainPetAdapter,
 * and tracks which entry is chosen. The choice is kept in selectedIndex and copied into the
 * adapter so the adapter can highlight that row. A user tap reports the choice through listener
 * with needSave true, while selectByWidgetCode loads a list and reports false. Tapping seeMore
 * hides the mask and the button and lets the view grow to full width.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

/**
 * 主界面宠物选择器
 */
class IslandMainPet(
    val activity: Activity,
    val petView: View
) {

    /**
     * Gets the chosen index and whether it came from a user tap (true) or a restored choice
     * (false).
     */
    var listener:(position: Int, needSave: Boolean) -> Unit = { _, _ -> }

    /**
     * Empties the list and moves the highlight back to index 0 without calling listener.
     */
    fun reset() {
        selectedIndex = 0
        adapter.setNewInstance(arrayListOf())
        adapter.setSelectedPosition(selectedIndex)
    }

    var selectedIndex = 0

    val adapter = IslandMainPetAdapter()

    init {
        setupRecycler()
        setupListeners()
    }

    private fun setupListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.data[position] != null) {
                selectedIndex = position
                adapter.setSelectedPosition(position)
                listener(position, true)
            }
        }

        petView.findViewById<FrameLayout>(R.id.seeMore).setOnClickListener {
            petView.findViewById<ImageView>(R.id.masks).visibility = View.GONE
            petView.findViewById<FrameLayout>(R.id.seeMore).visibility = View.GONE
            val layoutParams = petView.layoutParams
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the grid can show every row instead of
            // a fixed-size preview.
            layoutParams.width = -1
            layoutParams.height = -2
            petView.layoutParams = layoutParams
        }
    }

    private fun setupRecycler() {
        petView.findViewById<RecyclerView>(R.id.islandMainPetRecycler).let {
            it.layoutManager = GridLayoutManager(petView.context, 5)
            it.adapter = adapter
        }
    }

    fun getSelectedPet(): IslandPetBean? {
        // Returns null when the list is empty, as it is after reset with index 0 and size 0.
        if (selectedIndex >= adapter.data.size) {
            return null
        }
        return adapter.data[selectedIndex]
    }

    fun selectByWidgetCode(wallpapers: ArrayList<IslandPetBean>, code: String) {
        val foundIndex = wallpapers.indexOfFirst { it.pet.widgetCode == code }
        // An unmatched code falls back to the first entry, because indexOfFirst returns -1 and
        // that becomes 0.
        val index = if (foundIndex < 0) 0 else foundIndex

        // The new list is loaded before the selection is set, so the refresh triggered there
        // highlights the right item.
        adapter.setNewInstance(wallpapers)

        selectedIndex = index
        adapter.setSelectedPosition(selectedIndex)

        listener(selectedIndex, false)
    }

}
