/*
 * Reacts to an item being selected or unselected in a collection adapter by posting a
 * ResetSearchEvent on the shared EventBus. The item argument is ignored, so both callbacks behave
 * identically.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import com.draleren.expressnews.dataengine.user.model.AlbumContentAdd
import com.draleren.expressnews.user.collection.adapter.UserCollectionBaseAdapter
import bus.EventBus
import event.ResetSearchEvent

class SearchSelectStateListener : UserCollectionBaseAdapter.SelectStateListener {

    override fun onSelected(albumContentAdd: AlbumContentAdd?) {
        EventBus.getInstance().post(ResetSearchEvent())
    }

    override fun onUnselected(albumContentAdd: AlbumContentAdd?) {
        EventBus.getInstance().post(ResetSearchEvent())
    }

}
