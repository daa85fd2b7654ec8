/*
 * Prepares Android resources for the build and its tests in one pass. main unpacks every AAR,
 * writes the Robolectric test config, and stops early when the packaged resources are newer than
 * all inputs. Otherwise it scans every res dir into a name index, generates ids.xml and a
 * public.xml that pins the committed R.java ids, and runs aapt package. It then rewrites the
 * binary table and XML inside the apk so the 0x01 and 0x04 type ids trade places. Last, it checks
 * aapt's R against the committed ids and writes one R class per library from its R.txt, with
 * swapId as the single mapping behind both the pinning and the rewriting.
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Resource step of the build: unpacks the AARs, compiles src/main/res with Debian's aapt (v1) so that the ids of the
 * committed R.java hold, writes the libraries' R classes and Robolectric's test_config.properties.
 * aapt v1 insists that attr is type 0x01, while R.java has anim = 0x01 and attr = 0x04: it compiles with the two
 * swapped and swaps them back in the output.
 * Usage: java src/build/Resources.java <target dir> <framework-res.apk>
 */
public class Resources {

    static final String APP_PACKAGE = "com.bratero.lovephotoframes";
    static final Path APP_R = Paths.get("src/main/java/com/bratero/lovephotoframes/R.java");
    static final Path MANIFEST = Paths.get("src/main/AndroidManifest.xml");
    static final Path RES = Paths.get("src/main/res");
    static final Path ASSETS = Paths.get("src/main/assets");
    /**
     * Matches int fields with a hex or decimal value, final or not; int[] fields never match
     * because the pattern needs a space right after "int".
     */
    static final Pattern FIELD = Pattern.compile("public static (?:final )?int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+);");
    /**
     * Used to split an R source into its nested classes; the outer "public final class R" lacks
     * "static" and so is not a match.
     */
    static final Pattern CLASS = Pattern.compile("public static final class (\\w+)");

    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        String framework = args[1];
        Path work = target.resolve("aapt");
        Path apk = work.resolve("resources.ap_");
        Files.createDirectories(work);

        // Both maps are keyed by the package named in each AAR's manifest, and insertion order
        // follows the sorted file list, which fixes the order of the library -S dirs passed to
        // aapt.
        Map<String, Path> libraryRes = new LinkedHashMap<>();
        Map<String, Path> libraryRTxt = new LinkedHashMap<>();
        // A test AAR with the same file name as a main AAR is skipped, so a library on both
        // classpaths is unpacked once and its classes go only to classes.
        Set<String> mainAars = new HashSet<>();
        for (Path aar : list(target.resolve("aar/main"), ".aar")) {
            mainAars.add(aar.getFileName().toString());
            unpack(aar, work.resolve("aars"), target.resolve("classes"), libraryRes, libraryRTxt);
        }
        for (Path aar : list(target.resolve("aar/test"), ".aar")) {
            if (!mainAars.contains(aar.getFileName().toString())) {
                // Throwaway maps: test-only libraries contribute no res dirs and get no R class.
                unpack(aar, work.resolve("aars"), target.resolve("test-aar-classes"), new HashMap<>(), new HashMap<>());
            }
        }
        // Runs before the up-to-date check, so the properties file is rewritten on every run.
        writeTestConfig(target, apk);

        // Newest modification time of any file under the inputs, including this script's dir and
        // the AARs; a missing path counts as 0.
        long newest = Stream.of(RES, ASSETS, MANIFEST, APP_R, Paths.get("src/build"), target.resolve("aar"))
                .mapToLong(Resources::newest).max().orElse(0);
        // The rest is skipped only if the apk is strictly newer than every input and the generated
        // library sources already exist.
        if (Files.exists(apk) && Files.getLastModifiedTime(apk).toMillis() > newest
                && Files.exists(target.resolve("generated-sources/aapt"))) {
            return;
        }

        // Every resource name that exists, by type, in the app's res and the libraries' res.
        Map<String, Map<String, String>> index = new HashMap<>();
        // A TreeSet, so ids.xml lists the ids in a stable sorted order.
        Set<String> idNames = new TreeSet<>();
        List<Path> resDirs = new ArrayList<>();
        resDirs.add(RES);
        resDirs.addAll(libraryRes.values());
        for (Path dir : resDirs) {
            // App res comes first, then each library's res, all into one index; an equal field
            // name from a later dir replaces the earlier entry.
            scanRes(dir, index, idNames);
        }

        Path genRes = work.resolve("res/values");
        // Cleared on each run so no stale generated values reach aapt.
        deleteTree(work.resolve("res"));
        Files.createDirectories(genRes);
        // Declares every id referenced anywhere as @id/ or @+id/, so aapt defines each one even
        // where no layout creates it.
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : idNames) {
            ids.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        }
        Files.write(genRes.resolve("ids.xml"), ids.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));

        // The committed R.java holds the numbering the build must reproduce.
        Map<String, Map<String, Integer>> committed = parseR(new String(Files.readAllBytes(APP_R), StandardCharsets.UTF_8));
        Map<String, Map<String, Integer>> pinned = new HashMap<>();
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Each committed field whose resource still exists is pinned in public.xml under its
        // resource name (dots kept), with its id swapped into aapt's numbering. Example: committed
        // R.attr.x = 0x7f040002 is written as 0x7f010002, since under aapt attr is type 0x01.
        for (Map.Entry<String, Map<String, Integer>> type : committed.entrySet()) {
            Map<String, String> names = index.getOrDefault(type.getKey(), Collections.emptyMap());
            for (Map.Entry<String, Integer> field : type.getValue().entrySet()) {
                String name = names.get(field.getKey());
                // Committed fields without a matching resource are neither pinned nor checked
                // later.
                if (name == null) {
                    continue;
                }
                // pinned records exactly what public.xml pins, for the check after aapt has run.
                pinned.computeIfAbsent(type.getKey(), k -> new TreeMap<>()).put(field.getKey(), field.getValue());
                pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n",
                        type.getKey(), name, swapId(field.getValue())));
            }
        }
        Files.write(genRes.resolve("public.xml"), pub.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));

        Path rJava = work.resolve("r");
        deleteTree(rJava);
        Files.createDirectories(rJava);
        // The generated res dir comes first, then app res, then the libraries; --auto-add-overlay
        // lets the later dirs add new resources. -m nests R.java under -J by package, which the
        // path read below relies on.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", MANIFEST.toString(), "-I", framework, "-J", rJava.toString(),
                "-F", apk.toString(), "-S", work.resolve("res").toString(), "-S", RES.toString()));
        if (Files.isDirectory(ASSETS)) {
            cmd.add("-A");
            cmd.add(ASSETS.toString());
        }
        for (Path dir : libraryRes.values()) {
            cmd.add("-S");
            cmd.add(dir.toString());
        }
        // inheritIO sends aapt's output to the console; a non-zero exit stops the build before the
        // apk is rewritten.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // Must run before anything uses the apk, which until now carries aapt's swapped type ids.
        swapApk(apk);

        // The path is built from the app package because -m nests R.java by package.
        String generated = new String(Files.readAllBytes(rJava.resolve(APP_PACKAGE.replace('.', '/') + "/R.java")),
                StandardCharsets.UTF_8);
        Map<String, Map<String, Integer>> built = parseR(generated);
        // Every pinned id must come back out of aapt's R after swapping; if any is missing or
        // different, aapt did not follow public.xml and the build fails.
        for (Map.Entry<String, Map<String, Integer>> type : pinned.entrySet()) {
            for (Map.Entry<String, Integer> field : type.getValue().entrySet()) {
                Integer value = built.getOrDefault(type.getKey(), Collections.emptyMap()).get(field.getKey());
                if (value == null || swapId(value) != field.getValue()) {
                    throw new IllegalStateException("R." + type.getKey() + "." + field.getKey()
                            + " differs from the committed R.java");
                }
            }
        }
        // Passes aapt's R source in aapt's numbering; writeLibraryRs swaps each id as it copies
        // it.
        writeLibraryRs(target.resolve("generated-sources/aapt"), generated, libraryRTxt);
        Files.setLastModifiedTime(apk, java.nio.file.attribute.FileTime.fromMillis(System.currentTimeMillis()));
    }

    /**
     * A missing dir yields an empty list; the result is sorted so the order is stable from run to
     * run.
     */
    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) {
            return Collections.emptyList();
        }
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    /**
     * Largest mtime over the path and everything under it, 0 if the path is missing; the
     * IOException is rethrown unchecked because this runs inside a stream lambda.
     */
    static long newest(Path path) {
        if (!Files.exists(path)) {
            return 0;
        }
        try (Stream<Path> s = Files.walk(path)) {
            return s.mapToLong(p -> p.toFile().lastModified()).max().orElse(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> s = Files.walk(dir)) {
                // Reverse order puts children before their parents, so each dir is already empty
                // when it is deleted.
                for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                    Files.delete(p);
                }
            }
        }
    }

    /** Unpacks one AAR: its classes into classesDir, its res (with the fix-ups aapt v1 needs) and R.txt. */
    static void unpack(Path aar, Path aarsDir, Path classesDir, Map<String, Path> res, Map<String, Path> rTxt)
            throws IOException {
        // The name without ".aar" serves as the unpack folder and as the fallback package.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = aarsDir.resolve(name);
        Path done = dir.resolve(".unpacked");
        // The .unpacked marker is created only after every step has succeeded; while it is
        // missing, the folder is wiped and unpacked again. Once it exists, the jars are not
        // extracted into classesDir again.
        if (!Files.exists(done)) {
            deleteTree(dir);
            unzip(aar, dir);
            // The exists check covers an AAR with no entries, for which unzip creates no dir.
            for (Path jar : Files.exists(dir) ? walk(dir, ".jar") : Collections.<Path>emptyList()) {
                unzip(jar, classesDir);
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                for (Path xml : walk(dir.resolve("res"), ".xml")) {
                    String text = new String(Files.readAllBytes(xml), StandardCharsets.UTF_8);
                    // Fix-ups for aapt v1: <id name="x"/> becomes <item type="id" name="x"/>, and
                    // format= is dropped from declarations of android: attrs whether it comes
                    // before or after the name. A file is rewritten only if a fix-up changed it.
                    String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                    if (!fixed.equals(text)) {
                        Files.write(xml, fixed.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            // Ensures the dir exists even for an empty AAR, so the marker can be created.
            Files.createDirectories(dir);
            Files.createFile(done);
        }
        Path manifest = dir.resolve("AndroidManifest.xml");
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(
                new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        // Uses the manifest's package attribute, or the AAR name if there is none.
        String pkg = m.find() ? m.group(1) : name;
        // A res dir is registered only if it holds at least one file.
        if (Files.isDirectory(dir.resolve("res")) && !walk(dir.resolve("res"), "").isEmpty()) {
            res.put(pkg, dir.resolve("res"));
        }
        // An empty R.txt is ignored.
        if (Files.exists(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0) {
            rTxt.put(pkg, dir.resolve("R.txt"));
        }
    }

    /**
     * Returns regular files only, following links; an empty suffix accepts every file.
     */
    static List<Path> walk(Path dir, String suffix) throws IOException {
        try (Stream<Path> s = Files.walk(dir, FileVisitOption.FOLLOW_LINKS)) {
            return s.filter(Files::isRegularFile).filter(p -> p.toString().endsWith(suffix)).collect(Collectors.toList());
        }
    }

    static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            // Directory entries and META-INF are skipped and parent dirs are created; an existing
            // file is overwritten, so a later jar wins on the same path.
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                Path out = into.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Group 1 is the tag and group 3 the name; groups 2 and 4 are the attributes before and after
     * the name, rejoined below to look for type=.
     */
    static final Pattern VALUE = Pattern.compile(
            "<(item|attr|enum|flag|declare-styleable|string-array|integer-array|[a-z]+)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");
    static final Pattern ID_REF = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");

    /** Adds every resource defined under one res dir to index (type -> R field name -> resource name). */
    static void scanRes(Path dir, Map<String, Map<String, String>> index, Set<String> idNames) throws IOException {
        // The type is the folder name up to its first '-': drawable-hdpi gives drawable,
        // values-v21 gives values.
        for (Path file : walk(dir, "")) {
            String folder = file.getParent().getFileName().toString();
            String type = folder.split("-")[0];
            String fileName = file.getFileName().toString();
            boolean xml = fileName.endsWith(".xml");
            if (xml) {
                String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                // Every XML file, in any folder, adds its id references.
                Matcher ref = ID_REF.matcher(text);
                while (ref.find()) {
                    idNames.add(ref.group(1));
                }
                if (type.equals("values")) {
                    // Comments are stripped so commented-out resources are not indexed.
                    Matcher m = VALUE.matcher(text.replaceAll("(?s)<!--.*?-->", ""));
                    while (m.find()) {
                        String tag = m.group(1);
                        String attrs = m.group(2) + m.group(4);
                        String name = m.group(3);
                        String valueType;
                        // An item needs type=; for example <item type="id" name="a"/> indexes id
                        // a, and an item without type= is skipped.
                        if (tag.equals("item")) {
                            Matcher t = Pattern.compile("type=\"(\\w+)\"").matcher(attrs);
                            if (!t.find()) {
                                continue;
                            }
                            valueType = t.group(1);
                        } else if (tag.equals("enum") || tag.equals("flag")) {
                            valueType = "id";
                        } else if (tag.endsWith("-array")) {
                            valueType = "array";
                        } else if (tag.equals("declare-styleable") || tag.equals("public") || tag.equals("java-symbol")
                                || tag.equals("eat-comment") || tag.equals("skip")) {
                            continue;
                        } else {
                            valueType = tag;
                        }
                        // android: attrs are defined by the framework, not by these dirs.
                        if (valueType.equals("attr") && name.startsWith("android:")) {
                            continue;
                        }
                        // The R field name uses '_' for '.': style "Theme.App" maps field
                        // Theme_App to the resource name "Theme.App".
                        index.computeIfAbsent(valueType, k -> new HashMap<>()).put(name.replace('.', '_'), name);
                    }
                    // The values XML is fully handled; every other file falls through to the
                    // file-name rule.
                    continue;
                }
            }
            // Drops the last extension and any ".9": frame.9.png gives "frame", and
            // layout/main.xml gives layout "main".
            String name = fileName.replaceAll("(\\.9)?\\.[^.]+$", "");
            index.computeIfAbsent(type, k -> new HashMap<>()).put(name, name);
        }
        // Adds every id collected so far, including ids from earlier dirs.
        for (String id : idNames) {
            index.computeIfAbsent("id", k -> new HashMap<>()).put(id, id);
        }
    }

    /** type -> field -> id of an R.java source (styleables left out). */
    static Map<String, Map<String, Integer>> parseR(String source) {
        Map<String, Map<String, Integer>> r = new LinkedHashMap<>();
        Matcher classes = CLASS.matcher(source);
        List<int[]> bounds = new ArrayList<>();
        List<String> names = new ArrayList<>();
        while (classes.find()) {
            // Only each header's end offset is kept; a class's fields are matched from there up to
            // the next header.
            bounds.add(new int[]{classes.end()});
            names.add(classes.group(1));
        }
        for (int i = 0; i < names.size(); i++) {
            // styleable holds int[] arrays and index fields, so it is left out.
            if (names.get(i).equals("styleable")) {
                continue;
            }
            int end = i + 1 < bounds.size() ? bounds.get(i + 1)[0] : source.length();
            Matcher f = FIELD.matcher(source.substring(bounds.get(i)[0], end));
            Map<String, Integer> fields = new LinkedHashMap<>();
            while (f.find()) {
                fields.put(f.group(1), Integer.decode(f.group(2).startsWith("0x") ? f.group(2) : f.group(2)));
            }
            r.put(names.get(i), fields);
        }
        return r;
    }

    /**
     * Only app ids (top byte 0x7f) change: type byte 0x01 becomes 0x04 and 0x04 becomes 0x01. So
     * 0x7f010003 becomes 0x7f040003, 0x01010000 stays as it is, and applying the swap twice
     * restores the input.
     */
    static int swapId(int id) {
        if ((id >>> 24) != 0x7f) {
            return id;
        }
        int type = (id >>> 16) & 0xff;
        if (type == 0x01) {
            return (id & 0xff00ffff) | 0x040000;
        }
        if (type == 0x04) {
            return (id & 0xff00ffff) | 0x010000;
        }
        return id;
    }

    /** Writes each library's R class with the symbols of its R.txt and the ids aapt gave them. */
    static void writeLibraryRs(Path out, String appR, Map<String, Path> rTxt) throws IOException {
        deleteTree(out);
        // Keyed "type name", for example "attr foo", holding aapt's value text with ids converted
        // to the committed numbering.
        Map<String, String> values = new HashMap<>();
        Matcher classes = CLASS.matcher(appR);
        List<Integer> starts = new ArrayList<>();
        List<String> names = new ArrayList<>();
        while (classes.find()) {
            starts.add(classes.end());
            names.add(classes.group(1));
        }
        // Matches both scalar fields and int[] arrays in braces.
        Pattern any = Pattern.compile("public static final int(\\[\\])? (\\w+)\\s*=\\s*(\\{[^}]*\\}|[^;]+);");
        for (int i = 0; i < names.size(); i++) {
            int end = i + 1 < starts.size() ? starts.get(i + 1) : appR.length();
            Matcher f = any.matcher(appR.substring(starts.get(i), end));
            while (f.find()) {
                // Every 8-digit hex literal is swapped, so each element of a styleable array is
                // converted. Parsing goes through long and then narrows, because Integer.parseInt
                // rejects values above 0x7fffffff.
                Matcher hex = Pattern.compile("0x[0-9a-fA-F]{8}").matcher(f.group(3));
                StringBuffer sb = new StringBuffer();
                while (hex.find()) {
                    hex.appendReplacement(sb, String.format("0x%08x", swapId((int) Long.parseLong(hex.group().substring(2), 16))));
                }
                hex.appendTail(sb);
                // Whitespace is collapsed so a multi-line array fits on one output line.
                values.put(names.get(i) + " " + f.group(2), sb.toString().replaceAll("\\s+", " ").trim());
            }
        }
        for (Map.Entry<String, Path> lib : rTxt.entrySet()) {
            // A TreeMap, so nested classes come out sorted by type.
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : Files.readAllLines(lib.getValue())) {
                // A line like "int attr foo 0x7f010000" gives p[0]=int, p[1]=attr, p[2]=foo; the
                // value in R.txt itself is not used.
                String[] p = line.split(" ", 4);
                if (p.length < 3) {
                    continue;
                }
                String value = values.get(p[1] + " " + p[2]);
                // Symbols missing from the app's R are left out of the library's R.
                if (value == null) {
                    continue;
                }
                types.computeIfAbsent(p[1], k -> new StringBuilder()).append("        public static ")
                        .append(p[0]).append(' ').append(p[2]).append(" = ").append(value).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + lib.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
                src.append("    public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("    }\n");
            }
            Path file = out.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.write(file, src.append("}\n").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Absolute paths let tests find the apk and manifest whatever their working dir.
     */
    static void writeTestConfig(Path target, Path apk) throws IOException {
        Path file = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(file.getParent());
        String text = "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_merged_manifest=" + MANIFEST.toAbsolutePath() + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n";
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Swaps the type ids 0x01 and 0x04 back in resources.arsc and every compiled XML of the apk. */
    static void swapApk(Path apk) throws IOException {
        // Entries go to a sibling temp file that replaces the apk only after every entry has been
        // copied.
        Path tmp = apk.resolveSibling("swapped.ap_");
        try (ZipFile in = new ZipFile(apk.toFile());
             ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(tmp)))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] data;
                try (InputStream s = in.getInputStream(e)) {
                    data = readAll(s);
                }
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) {
                    swapTable(b);
                } else if (e.getName().endsWith(".xml") && data.length > 8 && b.getShort(0) == 0x0003) {
                    swapXml(b);
                }
                ZipEntry copy = new ZipEntry(e.getName());
                copy.setMethod(e.getMethod());
                // STORED entries need their size and CRC set before putNextEntry; for deflated
                // entries the stream computes them.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setSize(data.length);
                    copy.setCompressedSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                out.putNextEntry(copy);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * at points to an 8-byte typed value with its data type at +3 and its data at +4. Only
     * reference and attribute types, plain or dynamic, hold ids.
     */
    static void swapValue(ByteBuffer b, int at) {
        int dataType = b.get(at + 3) & 0xff;
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) {
            b.putInt(at + 4, swapId(b.getInt(at + 4)));
        }
    }

    /**
     * Walks the top-level chunks after the table header; only package chunks are changed, so the
     * global string pool is skipped.
     */
    static void swapTable(ByteBuffer b) {
        int pos = b.getShort(2) & 0xffff;
        int size = b.getInt(4);
        while (pos < size) {
            int type = b.getShort(pos) & 0xffff;
            int chunkSize = b.getInt(pos + 4);
            if (type == 0x0200) {
                swapPackage(b, pos);
            }
            pos += chunkSize;
        }
    }

    static void swapPackage(ByteBuffer b, int start) {
        int header = b.getShort(start + 2) & 0xffff;
        int size = b.getInt(start + 4);
        // The offset at 268 in the package header locates the type-name string pool.
        int typeStrings = start + b.getInt(start + 268);
        int offsets = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
        // Swaps string offsets 0 and 3, which are the names of type ids 1 and 4, so the names
        // follow their ids.
        int first = b.getInt(offsets);
        b.putInt(offsets, b.getInt(offsets + 12));
        b.putInt(offsets + 12, first);
        int pos = start + header;
        while (pos < start + size) {
            int type = b.getShort(pos) & 0xffff;
            int chunkSize = b.getInt(pos + 4);
            // Type-spec and type chunks carry their type id in the byte at offset 8.
            if (type == 0x0202 || type == 0x0201) {
                int id = b.get(pos + 8) & 0xff;
                b.put(pos + 8, (byte) (id == 1 ? 4 : id == 4 ? 1 : id));
            }
            if (type == 0x0201) {
                // Entry count at +12, entry data from the offset at +16, and an offset table right
                // after the header; -1 marks a missing entry.
                int count = b.getInt(pos + 12);
                int entries = pos + b.getInt(pos + 16);
                int table = pos + (b.getShort(pos + 2) & 0xffff);
                for (int i = 0; i < count; i++) {
                    int offset = b.getInt(table + 4 * i);
                    if (offset == -1) {
                        continue;
                    }
                    int entry = entries + offset;
                    int entrySize = b.getShort(entry) & 0xffff;
                    int flags = b.getShort(entry + 2) & 0xffff;
                    // A complex entry holds a parent reference at +8 and a map count at +12,
                    // followed by 12-byte maps, each a name id and a typed value.
                    if ((flags & 0x0001) != 0) {
                        b.putInt(entry + 8, swapId(b.getInt(entry + 8)));
                        int maps = b.getInt(entry + 12);
                        for (int m = 0; m < maps; m++) {
                            int map = entry + entrySize + 12 * m;
                            b.putInt(map, swapId(b.getInt(map)));
                            swapValue(b, map + 4);
                        }
                    } else {
                        // A simple entry's typed value follows its header.
                        swapValue(b, entry + entrySize);
                    }
                }
            }
            pos += chunkSize;
        }
    }

    static void swapXml(ByteBuffer b) {
        int pos = b.getShort(2) & 0xffff;
        int size = b.getInt(4);
        while (pos < size) {
            int type = b.getShort(pos) & 0xffff;
            int header = b.getShort(pos + 2) & 0xffff;
            int chunkSize = b.getInt(pos + 4);
            if (type == 0x0180) {
                // The resource map is a flat array of attribute ids, 4 bytes each, and every one
                // is swapped.
                for (int at = pos + header; at < pos + chunkSize; at += 4) {
                    b.putInt(at, swapId(b.getInt(at)));
                }
            } else if (type == 0x0102) {
                // Attributes start at attrStart with attrSize bytes each; an attribute's typed
                // value is at +12.
                int ext = pos + header;
                int attrStart = b.getShort(ext + 8) & 0xffff;
                int attrSize = b.getShort(ext + 10) & 0xffff;
                int attrCount = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < attrCount; i++) {
                    swapValue(b, ext + attrStart + i * attrSize + 12);
                }
            } else if (type == 0x0104) {
                // The CDATA typed value follows a 4-byte string reference.
                swapValue(b, pos + header + 4);
            }
            pos += chunkSize;
        }
    }
}
