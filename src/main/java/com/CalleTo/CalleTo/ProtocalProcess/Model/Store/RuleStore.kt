/*
 * Serializable id and name pair; @Keep stops shrinkers renaming it.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Store

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class RuleStore(
    var id: String,
    var name: String
) : Serializable
