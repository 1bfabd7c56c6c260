/*
 * A version made of a list of numbers, which can be read from a binary stream and checked against
 * a fixed latest stable version.
 */
package metadata

import app.metadata.base.BaseVersion
import java.io.DataInputStream
import java.io.InputStream

class MetadataVersion(vararg numbers: Int) : BaseVersion(*numbers) {

    /**
     * The base class's isCompatible check decides this against 1.0.7.
     */
    override fun isCompatibleWithCurrent(): Boolean = isCompatible(LATEST_STABLE)

    companion object {
        @JvmField
        val UNKNOWN = MetadataVersion()
        @JvmField
        val LATEST_STABLE = MetadataVersion(1, 0, 7)

        // Reads a count followed by that many version numbers.
        fun read(stream: InputStream): MetadataVersion {
            // Reads a big-endian int count, then that many ints. For example, 3, 1, 0, 7 gives
            // 1.0.7. A count of zero or less gives an empty version.
            val input = DataInputStream(stream)
            val size = input.readInt()
            return MetadataVersion(*(IntRange(1, size).map { input.readInt() }.toIntArray()))
        }
    }
}
