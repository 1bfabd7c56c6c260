package app.typecontext

import kotlin.reflect.jvm.internal.impl.descriptors.e_2
import kotlin.reflect.jvm.internal.impl.types.g0_2

/**
 * Prints as the receiver type, then the class descriptor in braces.
 */
class ClassReceiverContext(private val classDescriptor: e_2,
                           receiverType : g0_2,
                           original : ContextOwner?) : ContextBase(receiverType, original)
{
    override fun toString() = "$type: Ctx { $classDescriptor }"
}
