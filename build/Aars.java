import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by exec-maven-plugin as a JDK source file): unzips the classes.jar of every AAR
 * that maven-dependency-plugin copied to target/aars into target/classes, or target/test-classes
 * for the AARs that only the tests use, and work-runtime's res/ into target/aars/work-res for aapt,
 * whose output folder it makes.
 */
public class Aars {
    public static void main(String[] args) throws IOException {
        Path target = Path.of(args[0]);
        Path main = target.resolve("aars/main");
        Files.createDirectories(target.resolve("generated-sources/aapt"));
        File[] all = target.resolve("aars/all").toFile().listFiles();
        if (all == null) {
            return;
        }
        for (File aar : all) {
            boolean isMain = Files.exists(main.resolve(aar.getName()));
            Path out = target.resolve(isMain ? "classes" : "test-classes");
            try (ZipFile zip = new ZipFile(aar)) {
                ZipEntry classes = zip.getEntry("classes.jar");
                if (classes != null) {
                    unzip(zip.getInputStream(classes), out, "");
                }
                if (aar.getName().startsWith("work-runtime-")) {
                    unzip(Files.newInputStream(aar.toPath()), target.resolve("aars/work-res"), "res/");
                }
            }
        }
    }

    private static void unzip(InputStream in, Path out, String prefix) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(in.readAllBytes()))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || !e.getName().startsWith(prefix) || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                Path file = out.resolve(e.getName().substring(prefix.length())).normalize();
                Files.createDirectories(file.getParent());
                Files.copy(zip, file, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
