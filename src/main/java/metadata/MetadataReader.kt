package metadata

import app.util.ItemPair
import app.util.ItemPairs
import java.io.InputStream
import kotlin.io.use
import kotlin.reflect.jvm.internal.impl.metadata.m_2
import kotlin.reflect.jvm.internal.impl.protobuf.f_2

// Reads the version header and, if it is compatible, the metadata that follows it; closes the stream.
fun InputStream.readMetadata(): ItemPair<m_2?, MetadataVersion?> {
    use { stream ->
        val version = MetadataVersion.read(stream)
        return ItemPairs.create(if (version.isCompatibleWithCurrent()) {
            val registry = f_2.d()
            MetadataExtensions.registerAllExtensions(registry)
            // Parsing continues from where the version header ended, so that header must be read
            // first.
            m_2.parseFrom(stream, registry)
        } else {
            // An incompatible version gives null metadata but still returns the version that was
            // read.
            null
        }, version)
    }
}
