/*
 * Draws a row of numbered progress steps, marking each one done or pending against a step count
 * the adapter holds. Callers set that count with setCurrentStep and must refresh the list
 * themselves, since the setter only stores the value and triggers no redraw.
 */
package com.dalritro.pipi.wallpaper.act.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.解码8

class NewPeopleVipSetAdapter : BaseQuickAdapter<Int, BaseViewHolder>(
    R.layout.item_layout_new_people_vip_set_list) {

    /**
     * Number of completed steps; at 0 every row shows as pending.
     */
    private var currentStep = 0

    fun setCurrentStep(step: Int) {
        currentStep = step
    }

    fun getCurrentStep(): Int {
        return currentStep
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        var position = holder.getLayoutPosition()

        val tvProgress = holder.itemView.findViewById<TextView>(R.id.tvProgress)
        val vLine = holder.itemView.findViewById<View>(R.id.vLine)
        // The first row has no step before it, so its connector line is hidden.
        vLine.visibility = if (position == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // Step numbers are 1-based; steps up to currentStep count as completed
        position++
        if (position > currentStep) {
            tvProgress.setBackgroundResource(R.mipmap.new_status_circle_uncompleted)
            tvProgress.text = position.toString()
            vLine.setBackgroundColor(Color.parseColor("".解码8()))
        } else {
            tvProgress.setBackgroundResource(R.mipmap.new_status_circle_completed)
            tvProgress.text = ""
            vLine.setBackgroundColor(Color.parseColor("".解码8()))
        }
    }
}
