@file:JvmName("RxView")
@file:JvmMultifileClass

package com.jakewharton.rxbinding4.view

import android.view.View
import androidx.annotation.CheckResult
import io.reactivex.rxjava3.core.Observable

/**
 * Click events for this view.
 *
 * *Warning:* The created observable keeps a strong reference to the view. Unsubscribe to free
 * this reference.
 */
@CheckResult
fun View.clicks(): Observable<Unit> = ClickObservable(this)
