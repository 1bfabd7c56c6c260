/*
 * A ContextOwner that may know a receiver type; ReceiverType is nullable.
 */
package app.typecontext

import kotlin.reflect.jvm.internal.impl.types.KotlinType

interface ReceiverTypeContext : ContextOwner{
    val ReceiverType: KotlinType?
}
