/*
 * Tests the diff tool's command-line entry point and two of its helpers on
 * `com.welviria.patch.Test`. The first test runs `main` in a child JVM and checks what it prints.
 * The second checks the space-position list that `rememberSpacing` builds, and how `appendString2`
 * puts those spaces back while writing a diff segment.
 */
package com.welviria.patch;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class DiffToolTest {

    @Test
    public void mainPrintsTheChangedSegmentsWithTheirSpaces() throws Exception {
        // The two bundle files are written into a fresh temporary directory. The child process
        // runs there, so relative names resolve against it.
        File dir = Files.createTempDirectory("bundles").toFile();
        Files.write(new File(dir, "C:\\Users\\admin\\Desktop\\index.android.bundle").toPath(),
                "var a = 1;\n  var b = 2;\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "D:\\maven\\tools\\index.android.bundle").toPath(),
                "var a = 1;\n  var b = 3;\n".getBytes(StandardCharsets.UTF_8));

        // A separate JVM is started because a running JVM cannot change its own working directory.
        // This also captures `main`'s standard output on its own.
        Process run = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), com.welviria.patch.Test.class.getName())
                .directory(dir).start();
        // All output is read before `waitFor`, so the child cannot block on a full pipe.
        String out = new String(run.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        run.waitFor();

        // `\R$` strips the final line break of any platform. What remains is the two changed
        // characters, each preceded by a space.
        assertEquals(" 2 3", out.replaceAll("\\R$", ""));
    }

    @Test
    public void spacesGoBackAtTheirRecordedPositions() {
        // Each index where a space stands is recorded: in "a b  c" that is 1, 3 and the second
        // space at 4.
        assertEquals(Arrays.asList(1, 3, 4), com.welviria.patch.Test.rememberSpacing("a b  c"));

        diff_match_patch.Diff inserted = new diff_match_patch.Diff(diff_match_patch.Operation.INSERT, "abc");
        StringBuffer out = new StringBuffer();
        // Writing "abc" from position 0 with spaces due at 1 and 3 gives a, space, b, space, c.
        // The returned 5 is the position after the last written character.
        assertEquals(5, (int) com.welviria.patch.Test.appendString2("INSERT", inserted, out, new StringBuffer(), Arrays.asList(1, 3), 0));
        assertEquals("a b c", out.toString());
        // The first argument decides the branch, not the diff's own operation. With "DELETE"
        // nothing is appended and the given position 7 comes back unchanged.
        assertEquals(7, (int) com.welviria.patch.Test.appendString2("DELETE", inserted, out, new StringBuffer(), Arrays.asList(1, 3), 7));
        assertEquals("a b c", out.toString());
    }
}
