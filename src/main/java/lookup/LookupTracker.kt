package lookup

/**
 * Callers can check isEnabled before building record arguments. NoOpLookupTracker reports false
 * and ignores every call.
 */
interface LookupTracker {
    val isEnabled: Boolean

    /**
     * Records a lookup of [name] at [position] in the scope [scopeFqName] of kind [scopeKind]
     * within the file [filePath].
     */
    fun record(filePath: String, position: SourcePosition, scopeFqName: String, scopeKind: ScopeKind, name: String)

    /**
     * [LookupTracker] which is never enabled and never records anything.
     */
    object NoOpLookupTracker : LookupTracker {
        override val isEnabled: Boolean
            get() = false

        override fun record(filePath: String, position: SourcePosition, scopeFqName: String, scopeKind: ScopeKind, name: String) {
            // Nothing to do here
        }
    }
}
