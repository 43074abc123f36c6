/*
 * Copies the jar named by the first argument to the second, entry by entry and in the same order.
 * Every .class entry is read by ASM and rewritten through a ClassRemapper whose map sends seven
 * support-library class names to their AndroidX names. All other entries are copied byte for byte,
 * so names inside resources or text files are left as they are.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;

/**
 * Build step, as Jetifier does it: rewrites the seven support-library class names that Glide
 * 3.7.0 and JiaoZi 6.2.12 use to their AndroidX names. Usage: Jetify IN.jar OUT.jar
 */
public class Jetify {
    public static void main(String[] args) throws IOException {
        Map<String, String> names = new HashMap<>();
        for (String n : new String[]{"Fragment", "FragmentActivity", "FragmentManager", "FragmentTransaction"}) {
            // Keys and values are internal names with slashes, the form the remapper matches. A
            // name that isn't in the map comes back unchanged.
            names.put("android/support/v4/app/" + n, "androidx/fragment/app/" + n);
        }
        names.put("android/support/v7/app/AppCompatActivity", "androidx/appcompat/app/AppCompatActivity");
        names.put("android/support/v7/app/ActionBar", "androidx/appcompat/app/ActionBar");
        names.put("android/support/v7/view/ContextThemeWrapper", "androidx/appcompat/view/ContextThemeWrapper");
        SimpleRemapper remapper = new SimpleRemapper(names);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Reads only the current entry, up to its end, so each entry's bytes are taken
                // before the next getNextEntry.
                byte[] bytes = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    // Flag 0 computes no frames or maximums. The ones that were read are kept,
                    // with their type names rewritten too, so no class has to be loaded.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                // A fresh entry keeps only the name, so the output is deflated and gets new times.
                // A name repeated in the input makes putNextEntry throw.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(bytes);
                out.closeEntry();
            }
        }
    }
}
