/*
 * Holds a source string together with a mutable map of values keyed by name.
 */
package payload

class PayloadHolder(var fromObj: String, var dataMap: HashMap<String, Any>)
