/*
 * Context for a callable declaration: the receiver type and original owner go to ContextBase, and
 * the descriptor stays public for callers.
 */
package app.typecontext

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class DeclarationContext(val declarationDescriptor: CallableDescriptor,
                             receiverType : KotlinType,
                             original : ContextOwner?) : ContextBase(receiverType, original)
    {
        override fun toString() = "Cxt { $declarationDescriptor }"
    }
