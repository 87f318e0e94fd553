/*
 * Exercises the file and stream helpers in a temporary directory: overwriting and reading back
 * text, existence checks, a write that must fail, and reading a stream to bytes and to hex.
 */
package patch.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Test
    public void writesReadsAndHexes() throws Exception {
        File dir = Files.createTempDirectory("io").toFile();
        File file = new File(dir, "a.txt");
        assertTrue(FileUtils.writeString("hello", file));
        // Writing again replaces rather than appends, since the read below gives only "hi",
        // followed by the newline that readFile is expected to add.
        assertTrue(FileUtils.writeString("hi", file));
        assertEquals("hi\n", FileUtils.readFile(file));
        assertTrue(FileUtils.fileExists(file.getPath()));
        // An empty path counts as absent.
        assertFalse(FileUtils.fileExists(""));
        // A missing parent directory fails the write.
        File target = new File(new File(dir, "missing"), "b.bin");
        assertFalse(FileUtils.writeBytes(new byte[]{1}, target));
        // The failed write must not leave a file behind.
        assertFalse(target.exists());

        InputStream in = new ByteArrayInputStream(new byte[]{0x0a, (byte) 0xff});
        byte[] read = IoUtils.readStream(in);
        assertArrayEquals(new byte[]{0x0a, (byte) 0xff}, read);
        // 0x0a gives "0a" and 0xff gives "ff", two lowercase digits per byte with no sign.
        assertEquals("0aff", IoUtils.toHexString(read));
        assertNull(IoUtils.readStream(null));
    }
}
