package app.typecontext

import kotlin.reflect.jvm.internal.impl.descriptors.e_2
import kotlin.reflect.jvm.internal.impl.types.o0_2

 open class ClassTypeInfo(final override val classDescriptor: e_2,
                     parent : ClassTypeInfo?) :
     ContextOwner , ClassDescriptorHolder
{
    // A null parent makes this instance its own parent.
    private val parent = parent ?: this

    /**当前的descriptor*/
    private val descriptor = classDescriptor
    //type
    override val type: o0_2
        get()=classDescriptor.o()

    // Equality and hashing depend only on the class descriptor, ignoring parent.
    override fun equals(other: Any?): Boolean {
        return classDescriptor == (other as? ClassTypeInfo)?.classDescriptor

    }
    override fun hashCode(): Int {
       return  classDescriptor.hashCode()
    }
    override fun toString() = "Class{$type}"

}
