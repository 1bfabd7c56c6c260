/*
 * Wraps a class descriptor as a context owner whose type is the descriptor's default type;
 * equality and hashing use only the descriptor.
 */
package app.typecontext

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.SimpleType

 open class ClassTypeInfo(final override val classDescriptor: ClassDescriptor,
                     parent : ClassTypeInfo?) :
     ContextOwner , ClassDescriptorHolder
{
    // With no parent given, the instance becomes its own parent, so this field is never null.
    private val parent = parent ?: this

    /**当前的descriptor*/
    private val descriptor = classDescriptor
    //type
    override val type: SimpleType
        get()=classDescriptor.defaultType

    override fun equals(other: Any?): Boolean {
        // Any object that is not a ClassTypeInfo gives null on the right, which never equals the
        // non-null descriptor, so the result is false.
        return classDescriptor == (other as? ClassTypeInfo)?.classDescriptor

    }
    override fun hashCode(): Int {
       return  classDescriptor.hashCode()
    }
    override fun toString() = "Class{$type}"

}
