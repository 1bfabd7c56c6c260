package subcond

import java.io.Serializable

/** The reply to creating a subscription rule: the id of the new rule. */
data class SubCondResult(
    var condId: String? = null
) : Serializable
