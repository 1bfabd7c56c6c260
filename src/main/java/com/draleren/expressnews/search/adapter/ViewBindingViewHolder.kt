package com.draleren.expressnews.search.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A RecyclerView holder that keeps the view binding of its item view. */
open class ViewBindingViewHolder<T : ViewBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root)
