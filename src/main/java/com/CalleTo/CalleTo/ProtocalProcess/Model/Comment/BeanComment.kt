/*
 * Pairs a nullable level-up reward with a nullable comment. @Keep stops shrinking from removing
 * the class.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Comment

import androidx.annotation.Keep
import app.model.reward.LevelUpReward
import comment.Comment2

@Keep
class BeanComment(
        var reward: LevelUpReward? = null,
        var comment: Comment2? = null
)
