/*
 * Unpacks each main AAR from target/aar/main, in sorted file-name order, into target/aar-x. For
 * each one it pours the jars into target/classes, rewrites the res ids, copies the assets and
 * collects the permissions, the application children and the R package. Test-only AARs only add
 * their jars to target/test-classes. The collected pieces are spliced into the app manifest by
 * plain text and regex, with no XML parsing, and written to target/AndroidManifest.xml. Then aapt
 * runs once with every res directory after the app's own. The helpers keep no state between calls;
 * fixIds and copyTree read the tree that unzip has just written.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build helper run by exec-maven-plugin in generate-sources: unpacks the AARs that
 * maven-dependency-plugin copied (their classes into target/classes or target/test-classes),
 * merges their manifests into the app's and runs Debian's aapt for R.java and the resource apk.
 * Usage: java build/Prepare.java BASEDIR TARGETDIR
 */
public class Prepare {
    /**
     * Given to aapt with -I as the base package, so the framework attributes and resources that
     * the manifest and res files refer to resolve against it.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // args[0] is the project directory and args[1] the build output directory; a missing
        // argument throws ArrayIndexOutOfBoundsException.
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        Path unpacked = target.resolve("aar-x");
        Path assets = Files.createDirectories(target.resolve("assets"));
        String appManifest = Files.readString(base.resolve("src/main/AndroidManifest.xml"));
        // Taken from the first package attribute of the app manifest and substituted for
        // ${applicationId} in each library manifest; it is "" if none is found.
        String appPackage = attr(appManifest, "package");

        List<String> resDirs = new ArrayList<>();
        // A TreeSet, so two AARs with the same package give one entry and the joined
        // --extra-packages value comes out in a stable sorted order.
        TreeSet<String> extraPackages = new TreeSet<>();
        StringBuilder permissions = new StringBuilder();
        StringBuilder components = new StringBuilder();
        // Records the main AAR names so the test loop skips those AARs, and their classes do not
        // also land in test-classes.
        TreeSet<String> mainNames = new TreeSet<>();
        for (Path aar : list(target.resolve("aar/main"))) {
            mainNames.add(aar.getFileName().toString());
            // Each AAR is unpacked into a directory named after its file, e.g. foo.aar goes to
            // target/aar-x/foo.aar.
            Path dir = unpacked.resolve(aar.getFileName().toString());
            unzip(aar, dir);
            unpackJars(dir, Files.createDirectories(target.resolve("classes")));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                // The ids are rewritten in place before the directory is queued as a -S overlay,
                // so aapt only ever sees the item form.
                fixIds(res);
                resDirs.add(res.toString());
            }
            // copyTree replaces existing files, so an asset that several AARs share ends up as the
            // copy from the AAR that sorts last.
            copyTree(dir.resolve("assets"), assets);
            String manifest = Files.readString(dir.resolve("AndroidManifest.xml"))
                    .replace("${applicationId}", appPackage)
                    .replaceAll("(?s)<queries>.*?</queries>", "");
            Path rTxt = dir.resolve("R.txt");
            // Only an AAR with a non-empty R.txt adds its package, so aapt also writes an R class
            // in that package for it.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) extraPackages.add(attr(manifest, "package"));
            // Only self-closing uses-permission elements are collected, verbatim; the same
            // permission from two AARs is appended twice.
            Matcher m = Pattern.compile("(?s)<uses-permission[^>]*/>").matcher(manifest);
            while (m.find()) permissions.append(m.group()).append('\n');
            // Group 2 is the body of the first application element; for a self-closing
            // <application .../> it is null, so nothing is appended.
            m = Pattern.compile("(?s)<application[^>]*?(/>|>(.*?)</application>)").matcher(manifest);
            if (m.find() && m.group(2) != null) components.append(m.group(2)).append('\n');
        }
        for (Path aar : list(target.resolve("aar/test"))) {
            // A test AAR that is also a main AAR is already unpacked and its classes are already
            // in target/classes.
            if (mainNames.contains(aar.getFileName().toString())) continue;
            Path dir = unpacked.resolve(aar.getFileName().toString());
            unzip(aar, dir);
            unpackJars(dir, Files.createDirectories(target.resolve("test-classes")));
        }

        // The permissions go in just before the first <application and the components just before
        // the first </application> of the app manifest.
        String merged = appManifest
                .replaceFirst("<application", permissions + "<application")
                .replaceFirst("</application>", components + "</application>");
        // Declares the tools prefix when the app manifest lacks it, so any tools: attribute inside
        // the spliced library fragments is bound.
        if (!merged.contains("xmlns:tools")) {
            merged = merged.replaceFirst("<manifest", "<manifest xmlns:tools=\"http://schemas.android.com/tools\"");
        }
        Path mergedManifest = target.resolve("AndroidManifest.xml");
        Files.writeString(mergedManifest, merged);

        Path gen = Files.createDirectories(target.resolve("generated-sources/aapt"));
        // -m puts R.java in package directories under -J, and --auto-add-overlay lets the later -S
        // directories add resources that the app does not define. Because aapt takes the first
        // match from left to right, the app's own src/main/res is listed first and wins.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", mergedManifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString(), "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // One assets directory, already merged from every main AAR by copyTree.
        cmd.addAll(List.of("-A", assets.toString()));
        if (!extraPackages.isEmpty()) {
            cmd.add("--extra-packages");
            // The packages are joined with colons, e.g. the set {a.b, c.d} gives "a.b:c.d".
            cmd.add(String.join(":", extraPackages));
        }
        // inheritIO sends aapt's output to this process's console, and waitFor blocks until aapt
        // ends; a non-zero exit throws, and the thrown exception makes main fail.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);
    }

    /**
     * Returns the value of the first name="value" whose name follows whitespace directly, e.g.
     * package="a.b" gives "a.b"; android:package does not match, and no match gives "".
     */
    static String attr(String xml, String name) {
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    /**
     * A missing directory gives an empty list instead of an exception; the stream is closed before
     * returning, and the sorting fixes the processing order.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().toList();
        }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (InputStream in = Files.newInputStream(zip)) {
            unzip(in, dir);
        }
    }

    /**
     * Files.copy reads zin only up to the end of the current entry, so each loop turn writes
     * exactly one file.
     */
    static void unzip(InputStream raw, Path dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(raw);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            Path out = dir.resolve(e.getName()).normalize();
            // An entry whose normalized path leaves dir, e.g. "../x", is skipped.
            if (!out.startsWith(dir)) continue;
            if (e.isDirectory()) {
                Files.createDirectories(out);
            } else {
                // Zips may list a file without a directory entry for its parent, so the parent is
                // created first.
                Files.createDirectories(out.getParent());
                Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** classes.jar and libs/*.jar of an unpacked AAR, minus their manifests, into classesDir. */
    static void unpackJars(Path aarDir, Path classesDir) throws IOException {
        // classes.jar comes first, then the libs jars in sorted order; a later jar overwrites
        // same-named class files from an earlier one.
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        for (Path lib : list(aarDir.resolve("libs"))) {
            if (lib.toString().endsWith(".jar")) jars.add(lib);
        }
        for (Path jar : jars) {
            unzip(jar, classesDir);
        }
        // All the jars share one target directory, so each MANIFEST.MF overwrites the previous one
        // and only the last survives to be deleted; other META-INF entries stay.
        Files.deleteIfExists(classesDir.resolve("META-INF/MANIFEST.MF"));
    }

    /** Old aapt wants ids in values files as items. */
    static void fixIds(Path res) throws IOException {
        // Only entries whose names start with values, such as values or values-v21, are scanned;
        // list on a plain file returns an empty list.
        for (Path values : list(res)) {
            if (!values.getFileName().toString().startsWith("values")) continue;
            for (Path xml : list(values)) {
                String s = Files.readString(xml, StandardCharsets.UTF_8);
                // e.g. <id name="foo"/> becomes <item type="id" name="foo"/>; an id tag with other
                // attributes or a closing tag does not match and is left as is.
                String fixed = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // A file is rewritten only when something changed.
                if (!fixed.equals(s)) Files.writeString(xml, fixed, StandardCharsets.UTF_8);
            }
        }
    }

    /**
     * A missing source directory is a no-op; only regular files are copied, each keeping its
     * relative path under to and replacing any file already there.
     */
    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.filter(Files::isRegularFile).toList()) {
                Path out = to.resolve(from.relativize(p).toString());
                Files.createDirectories(out.getParent());
                Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
