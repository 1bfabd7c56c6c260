/*
 * Holds a nullable keyword and a nullable type string, which compare by value as a data class.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Others

import androidx.annotation.Keep

@Keep
data class Suggest(
    var keyword: String?,
    var type: String?
)
