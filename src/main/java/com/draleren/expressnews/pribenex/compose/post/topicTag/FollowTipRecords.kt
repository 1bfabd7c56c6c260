package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Context

/**
 * The ids of the topics whose follow tip has been shown, kept in the app's preferences so the
 * tip appears only on the first follow of each topic.
 */
object FollowTipRecords {
    private const val PREFS = "topic_follow_tips"
    private const val KEY_IDS = "shown_ids"

    fun load(context: Context): MutableSet<String> =
        HashSet(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getStringSet(KEY_IDS, null) ?: emptySet())

    fun save(context: Context, ids: Set<String>) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet(KEY_IDS, HashSet(ids)).apply()
    }
}
