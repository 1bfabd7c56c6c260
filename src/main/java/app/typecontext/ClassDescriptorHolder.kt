package app.typecontext

import kotlin.reflect.jvm.internal.impl.descriptors.e_2

/**
 * ClassTypeInfo implements this and bases equality on this descriptor.
 */
interface ClassDescriptorHolder : ContextOwner {
    val classDescriptor: e_2
}
