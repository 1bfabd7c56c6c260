// Build step (not app code), run by build/prepare.sh: rewrites the android.support references of served AARs built
// before AndroidX (vlayout, ultraviewpager …) to their AndroidX names with Google's jetifier-processor.
// Usage: java -cp 'target/jetifier/*' build/Jetify.java in.aar out.aar [in.aar out.aar …]
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        Set<FileMapping> mappings = new HashSet<>();
        for (int i = 0; i + 1 < args.length; i += 2) mappings.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        processor.transform2(mappings, true, false);
    }
}
