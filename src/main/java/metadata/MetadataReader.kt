package metadata

import app.util.ItemPair
import app.util.ItemPairs
import java.io.InputStream
import kotlin.io.use
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsProtoBuf
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite

// Reads the version header and, if it is compatible, the metadata that follows it; closes the stream.
fun InputStream.readMetadata(): ItemPair<ProtoBuf.PackageFragment?, MetadataVersion?> {
    use { stream ->
        val version = MetadataVersion.read(stream)
        return ItemPairs.create(if (version.isCompatibleWithCurrent()) {
            val registry = ExtensionRegistryLite.newInstance()
            BuiltInsProtoBuf.registerAllExtensions(registry)
            // Parsing continues from where the version header ended, so that header must be read
            // first.
            ProtoBuf.PackageFragment.parseFrom(stream, registry)
        } else {
            // An incompatible version gives null metadata but still returns the version that was
            // read.
            null
        }, version)
    }
}
