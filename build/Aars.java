/*
 * For each pair of arguments, creates the class folder, then opens every file in the AAR folder as
 * a zip and passes each entry named classes.jar, or a jar lying directly under libs/, to unpack.
 * unpack streams that inner jar and writes its file entries under the class folder. A missing AAR
 * folder is skipped. Files that share a path are overwritten by whichever jar comes later.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step: unpacks the classes of every AAR in a folder (its classes.jar and libs/*.jar) into
 * a class folder, as Maven puts no AAR on a class path. Arguments: pairs of AAR folder and class
 * folder.
 */
public class Aars {

    public static void main(String[] args) throws IOException {
        // The i + 1 bound stops before an unpaired last argument; with three arguments only the
        // first pair is used.
        for (int i = 0; i + 1 < args.length; i += 2) {
            Path from = Path.of(args[i]), to = Path.of(args[i + 1]);
            // The class folder is created before the existence check, so it exists even when the
            // AAR folder does not.
            Files.createDirectories(to);
            if (!Files.isDirectory(from)) {
                continue;
            }
            try (Stream<Path> aars = Files.list(from)) {
                for (Path aar : (Iterable<Path>) aars::iterator) {
                    try (ZipFile zip = new ZipFile(aar.toFile())) {
                        for (ZipEntry jar : zip.stream().toList()) {
                            if (jar.getName().equals("classes.jar")
                                    || jar.getName().matches("libs/[^/]+\\.jar")) {
                                unpack(zip.getInputStream(jar), to);
                            }
                        }
                    }
                }
            }
        }
    }

    private static void unpack(InputStream jar, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                Path out = to.resolve(entry.getName()).normalize();
                // Jar manifests and signature files under META-INF are not copied into the shared
                // folder.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                // Parents are created here because directory entries are skipped and may not exist
                // yet.
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
