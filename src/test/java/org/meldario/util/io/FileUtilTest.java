/*
 * Exercises FileUtil's existence check, delete and copy, including the integer result codes and
 * the auto-rename variant that returns a FileResult. Each test works in its own temporary folder,
 * so created files do not outlive the test.
 */
package org.meldario.util.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileExistedAndDelete() throws Exception {
        File f = tmp.newFile("a.txt");
        assertTrue(FileUtil.fileExisted(f.getPath()));
        // fileExisted is false for a directory, so a true answer means a file.
        assertFalse(FileUtil.fileExisted(tmp.getRoot().getPath()));
        assertTrue(FileUtil.delete(f.getPath()));
        assertFalse(FileUtil.fileExisted(f.getPath()));
        // Deleting a missing path returns false, and deleting an empty directory returns true.
        assertFalse(FileUtil.delete(f.getPath()));
        assertTrue(FileUtil.delete(tmp.newFolder("empty").getPath()));
    }

    @Test
    public void copyFileResultCodes() throws Exception {
        File from = tmp.newFile("from.bin");
        // 3000 bytes cycling through all 256 values means a copy that changed or dropped any byte
        // fails the array comparison.
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        Files.write(from.toPath(), data);
        File to = new File(tmp.getRoot(), "to.bin");

        assertEquals(FileUtil.COPY_SUCCESS, FileUtil.copyFile(from.getPath(), to.getPath()));
        assertArrayEquals(data, Files.readAllBytes(to.toPath()));
        assertEquals(FileUtil.FILE_NOT_FOUND, FileUtil.copyFile(new File(tmp.getRoot(), "none").getPath(), to.getPath()));
        // A directory as the source gives INVALID_FILE, which is distinct from FILE_NOT_FOUND for
        // a missing path.
        assertEquals(FileUtil.INVALID_FILE, FileUtil.copyFile(tmp.getRoot().getPath(), to.getPath()));
    }

    @Test
    public void copyFileAutoRenameCountsUp() throws Exception {
        File from = tmp.newFile("from.txt");
        Files.write(from.toPath(), "x".getBytes());
        String target = tmp.newFile("report.txt").getPath();
        String dir = tmp.getRoot().getPath() + File.separator;

        // The target exists, so with auto-rename on the copy goes to report(1).txt. The second
        // copy finds that name taken as well and moves on to report(2).txt.
        FileResult first = FileUtil.copyFile(from.getPath(), target, true);
        assertEquals(FileUtil.COPY_SUCCESS, first.getResult());
        assertEquals(dir + "report(1).txt", first.getNewFileName());
        FileResult second = FileUtil.copyFile(from.getPath(), target, true);
        assertEquals(dir + "report(2).txt", second.getNewFileName());
        assertTrue(FileUtil.fileExisted(second.getNewFileName()));

        String noExtension = tmp.newFile("README").getPath();
        // With no extension the counter goes at the very end, so README becomes README(1).
        assertEquals(noExtension + "(1)", FileUtil.copyFile(from.getPath(), noExtension, true).getNewFileName());
    }
}
