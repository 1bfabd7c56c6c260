package com.draleren.expressnews.kotlin.repository.net.bean.common

import android.os.Parcel
import android.os.Parcelable

/** One choice of a filter list (a city, category, store or sort order): id, label and whether it is picked. */
class SimpleItemMode(var id: String = "", var name: String = "") : Parcelable {

    var isSelected: Boolean = false

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SimpleItemMode> {
        override fun createFromParcel(source: Parcel): SimpleItemMode =
            SimpleItemMode(source.readString() ?: "", source.readString() ?: "").apply {
                isSelected = source.readInt() == 1
            }

        override fun newArray(size: Int): Array<SimpleItemMode?> = arrayOfNulls(size)
    }
}
