/*
 * Copies each .class entry of the archives in one directory, including jars nested inside them,
 * into an output tree with package names rewritten. copy walks the entries and recurses into
 * nested jars, rename maps each entry path, and rewrite sends only the UTF8 constant-pool entries
 * through rename, copying all other bytes unchanged.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Copies the classes of the androidx lifecycle / arch core 2.0.0 jars and AARs in args[0] into
 * args[1] under the android.arch names of 1.1.1 (the same classes), rewriting only the UTF8
 * entries of each constant pool. easypermissions 3.0.0 (built on androidx) gets the support 28
 * names of the annotation, appcompat, core and fragment classes it calls.
 */
public class Remap {
    public static void main(String[] args) throws Exception {
        for (File f : new File(args[0]).listFiles()) {
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(f.toPath()))) {
                copy(zip, new File(args[1]));
            }
        }
    }

    static void copy(ZipInputStream zip, File out) throws Exception {
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            if (e.getName().endsWith(".jar")) {
                // The inner stream reads the nested jar in place and is not closed, since closing
                // it would also close the outer archive still being read.
                copy(new ZipInputStream(zip), out);
            } else if (e.getName().endsWith(".class")) {
                // The renamed path decides the output file, so a later entry with the same renamed
                // path overwrites an earlier one.
                File target = new File(out, rename(e.getName()));
                target.getParentFile().mkdirs();
                Files.write(target.toPath(), rewrite(zip.readAllBytes()));
            }
        }
    }

    static String rename(String s) {
        // Replacements run in this order and cover both the slash form of internal names and
        // descriptors and the dotted form.
        return s.replace("androidx/lifecycle/", "android/arch/lifecycle/").replace("androidx/arch/core/", "android/arch/core/")
                .replace("androidx.lifecycle.", "android.arch.lifecycle.").replace("androidx.arch.core.", "android.arch.core.")
                .replace("androidx/annotation/", "android/support/annotation/").replace("androidx/appcompat/app/", "android/support/v7/app/")
                .replace("androidx/core/app/", "android/support/v4/app/").replace("androidx/core/content/", "android/support/v4/content/")
                .replace("androidx/fragment/app/", "android/support/v4/app/")
                .replace("androidx/savedstate/SavedStateRegistryOwner", "android/arch/lifecycle/LifecycleOwner");
    }

    static byte[] rewrite(byte[] cls) throws Exception {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(cls));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Magic number plus minor and major version, eight bytes in all.
        out.writeLong(in.readLong());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool slots run from 1 to count - 1.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            int size;
            switch (tag) {
                case 1:
                    byte[] utf = new byte[in.readUnsignedShort()];
                    in.readFully(utf);
                    // modified UTF-8 multi-byte sequences hold no ASCII bytes, so Latin-1 is safe
                    byte[] renamed = rename(new String(utf, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
                    // The length is recomputed because a rename can change the byte count.
                    out.writeShort(renamed.length);
                    out.write(renamed);
                    continue;
                // Long and double take eight bytes and two pool slots, hence the extra i++.
                case 5: case 6: size = 8; i++; break;
                // Class, String, MethodType, Module and Package each hold one two-byte index.
                case 7: case 8: case 16: case 19: case 20: size = 2; break;
                case 15: size = 3; break;
                // The remaining tags, such as member references and NameAndType, take four bytes.
                default: size = 4;
            }
            byte[] b = new byte[size];
            in.readFully(b);
            out.write(b);
        }
        // Everything after the pool is copied unchanged.
        InputStream rest = in;
        out.write(rest.readAllBytes());
        return bytes.toByteArray();
    }
}
