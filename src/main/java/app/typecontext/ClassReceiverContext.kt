/*
 * A context that passes the receiver type and the original owner on to ContextBase, and keeps its
 * class descriptor only for use in toString.
 */
package app.typecontext

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class ClassReceiverContext(private val classDescriptor: ClassDescriptor,
                           receiverType : KotlinType,
                           original : ContextOwner?) : ContextBase(receiverType, original)
{
    override fun toString() = "$type: Ctx { $classDescriptor }"
}
