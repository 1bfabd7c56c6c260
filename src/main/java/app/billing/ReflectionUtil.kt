/*
 * Wraps Java reflection so that lookups and calls return null instead of throwing. Callers usually
 * call findClass, then findMethod, then invokeMethod, and check for null at each step. Expected
 * reflection failures are swallowed silently. Any other Throwable goes to CrashShield, and once
 * CrashShield flags the object, every method returns null at once.
 */
package app.billing

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

import instrument.CrashShield

object ReflectionUtil {
    @JvmStatic
    fun findClass(className: String): Class<*>? {
        if (CrashShield.isObjectCrashing(ReflectionUtil::class.java)) return null
        return try {
            var clazz: Class<*>? = null
            try {
                clazz = Class.forName(className)
            } catch (ignored: ClassNotFoundException) {
            }
            clazz
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, ReflectionUtil::class.java)
            null
        }
    }

    @JvmStatic
    fun findMethod(
        clazz: Class<*>,
        methodName: String,
        vararg args: Class<*>?
    ): Method? {
        if (CrashShield.isObjectCrashing(ReflectionUtil::class.java)) return null
        return try {
            var method: Method? = null
            try {
                // getMethod sees only public methods, including inherited ones, and args must
                // match the declared parameter types exactly.
                method = clazz.getMethod(methodName, *args)
            } catch (ignored: NoSuchMethodException) {
            }
            method
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, ReflectionUtil::class.java)
            null
        }
    }

    @JvmStatic
    fun invokeMethod(
        clazz: Class<*>,
        method: Method,
        caller: Any?,
        vararg args: Any?
    ): Any? {
        if (CrashShield.isObjectCrashing(ReflectionUtil::class.java)) return null
        return try {
            // A caller of the wrong type throws ClassCastException, which the outer catch routes
            // to CrashShield. A null caller passes the cast, as a static call needs.
            val obj = clazz.cast(caller)
            val result: Any?
            try {
                // A void method also yields null here, so callers cannot tell it apart from a
                // failed call.
                result = method.invoke(obj, *args)
            } catch (ignored: IllegalAccessException) {
                return null
            } catch (ignored: InvocationTargetException) {
                return null
            }
            result
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, ReflectionUtil::class.java)
            null
        }
    }
}
