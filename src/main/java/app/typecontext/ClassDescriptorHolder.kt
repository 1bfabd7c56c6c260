/*
 * Marks a ContextOwner that exposes a kotlin-reflect internal ClassDescriptor.
 */
package app.typecontext

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

interface ClassDescriptorHolder : ContextOwner {
    val classDescriptor: ClassDescriptor
}
