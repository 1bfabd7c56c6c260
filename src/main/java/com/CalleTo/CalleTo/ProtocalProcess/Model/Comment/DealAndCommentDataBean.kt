/*
 * Lets a deal and its comment travel through a Parcel by writing each one with Java serialization.
 * CREATOR rebuilds the pair by reading the two objects back.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Comment

import android.os.Parcel
import android.os.Parcelable
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo3
import comment.Comment2

class DealAndCommentDataBean(
    var mDealDetailBase: DealInfo3,
    var mCommentView: Comment2
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) =
        with(out) {
            writeSerializable(mDealDetailBase)
            writeSerializable(mCommentView)
        }

    companion object CREATOR : Parcelable.Creator<DealAndCommentDataBean> {
        override fun createFromParcel(parcel: Parcel): DealAndCommentDataBean {

            // Reads the deal first and the comment second, the same order writeToParcel writes
            // them. If either order changes, these casts throw ClassCastException.
            return DealAndCommentDataBean(
                parcel.readSerializable() as DealInfo3,
                parcel.readSerializable() as Comment2
            )
        }

        override fun newArray(size: Int): Array<DealAndCommentDataBean?> {
            return arrayOfNulls(size)
        }
    }
}
