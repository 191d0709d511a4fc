/*
 * Packages the app's resources with aapt, dumps the resulting table, and checks each resource id
 * against the static field in the R nested class for its type. The paths are relative, so it must
 * run from the project root with aapt on the path.
 */
package com.lanlelia.godzillapianotiles;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

public class RTest {

    @Test
    public void eachResourceHasItsIdInR() throws Exception {
        // A zero exit code is required so the dump reads a fresh package; -f overwrites any
        // existing one.
        assertEquals(0, new ProcessBuilder("aapt", "package", "-f", "-M", "src/main/AndroidManifest.xml",
                "-S", "src/main/res", "-F", "target/resources.ap_").inheritIO().start().waitFor());
        Process dump = new ProcessBuilder("aapt", "dump", "resources", "target/resources.ap_").start();
        BufferedReader lines = new BufferedReader(new InputStreamReader(dump.getInputStream(), "UTF-8"));
        // Groups are the hex id, the type and the entry name; type "drawable", for example,
        // selects R$drawable.
        Pattern spec = Pattern.compile("spec resource 0x(\\w+) [\\w.]+:(\\w+)/([\\w.]+):");
        int found = 0;
        for (String line; (line = lines.readLine()) != null;) {
            Matcher m = spec.matcher(line);
            if (m.find()) {
                Class<?> type = Class.forName(R.class.getName() + "$" + m.group(2));
                // parseUnsignedInt handles ids of 0x80000000 and above without overflow, and dots
                // become underscores to match the field name.
                assertEquals(line, Integer.parseUnsignedInt(m.group(1), 16),
                        type.getField(m.group(3).replace('.', '_')).getInt(null));
                found++;
            }
        }
        // Exactly 20 resources must be checked, so adding or removing one means changing this
        // count.
        assertEquals(20, found);
    }
}
