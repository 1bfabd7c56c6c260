/*
 * Mutable pair of a user id and an on/off privacy flag.
 */
package com.draleren.expressnews.dataengine.user.model

import androidx.annotation.Keep

@Keep
class UserPrivacyStatus(var userId: String, var on: Boolean)
