/*
 * Wraps one inflated view binding in a single-row RecyclerView adapter, so its root can sit in a
 * shared list beside other adapters' rows.
 */
package com.evlera.billcalculator3.ui.detail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Shows one binding's root as the only row of a list (the detail screen's header and footer).
 */
class BindingViewAdapter(private val binding: ViewBinding) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every holder wraps the same root view, so this adapter works only while a single holder is
     * created for its single row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(binding.root) {}

    /**
     * Nothing is bound by position: the row's content lives in the binding's views, not in adapter
     * data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun getItemCount(): Int = 1
}
