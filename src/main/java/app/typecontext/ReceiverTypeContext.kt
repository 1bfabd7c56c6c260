package app.typecontext

import kotlin.reflect.jvm.internal.impl.types.g0_2

interface ReceiverTypeContext : ContextOwner{
    /**
     * Nullable, so an implementation may have no receiver type.
     */
    val ReceiverType: g0_2?
}
