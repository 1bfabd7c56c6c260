package app.typecontext

import kotlin.reflect.jvm.internal.impl.descriptors.a_2
import kotlin.reflect.jvm.internal.impl.types.g0_2

class DeclarationContext(val declarationDescriptor: a_2,
                             receiverType : g0_2,
                             original : ContextOwner?) : ContextBase(receiverType, original)
    {
        /**
         * Unlike the class context, this string leaves out the receiver type.
         */
        override fun toString() = "Cxt { $declarationDescriptor }"
    }
