package com.draleren.expressnews.kotlin.utils

import android.util.Log

/**
 * The app's log front: messages go to every planted [Tree] (initLogger plants the one that writes
 * to [LogSink]). [tag] gives a logger whose messages carry that tag.
 */
object Logger {
    abstract class Tree {
        abstract fun log(priority: Int, tag: String?, message: String, t: Throwable?)
    }

    class Tagged internal constructor(private val tag: String) {
        fun debug(message: String) = dispatch(Log.DEBUG, tag, message, null)
        fun info(message: String) = dispatch(Log.INFO, tag, message, null)
        fun error(message: String) = dispatch(Log.ERROR, tag, message, null)
    }

    private val trees = java.util.concurrent.CopyOnWriteArrayList<Tree>()

    fun plant(tree: Tree) {
        trees.add(tree)
    }

    fun tag(tag: String): Tagged = Tagged(tag)

    fun debug(message: String) = dispatch(Log.DEBUG, null, message, null)

    fun info(message: String) = dispatch(Log.INFO, null, message, null)

    fun error(message: String) = dispatch(Log.ERROR, null, message, null)

    private fun dispatch(priority: Int, tag: String?, message: String, t: Throwable?) {
        for (tree in trees) {
            tree.log(priority, tag, message, t)
        }
    }
}
