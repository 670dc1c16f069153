/*
 * Checks FileUtils' size text, extension and indexed-name rules, and that copyFile lets go of its
 * source when the target cannot be created.
 */
package com.obnero.filefinder;

import static org.junit.Assert.*;

import com.obnero.filefinder.util.FileUtils;

import org.junit.Test;

import java.io.File;
import java.io.FileNotFoundException;

public class FileUtilsTest {

	@Test
	public void sizesNamesAndExtensionsFollowTheirRules() {
		// The expected values pin the rounding: 5000 bytes, about 4.88 KiB, must read 4.0KB, while
		// 1585000 bytes keeps two decimals as 1.51M.
		assertEquals("4.0KB", FileUtils.getReasonableValue(5000));
		assertEquals("2.0M", FileUtils.getReasonableValue(2097152));
		assertEquals("1.51M", FileUtils.getReasonableValue(1585000));
		// Only the last dot starts the extension, and a name with no dot gives an empty string.
		assertEquals(".gz", FileUtils.getExtension("a.tar.gz"));
		assertEquals("", FileUtils.getExtension("README"));
		// The index goes between name and extension, or at the end when there is no extension.
		assertEquals("a_2.txt", FileUtils.insertIndexToFileName("a.txt", 2));
		assertEquals("README_1", FileUtils.insertIndexToFileName("README", 1));
	}

	@Test
	public void copyFileClosesTheSourceWhenTheTargetCannotBeOpened() throws Exception {
		File source = File.createTempFile("source", ".txt");
		// The target's parent folder does not exist, so opening the target fails after the source
		// may already be open.
		assertThrows(FileNotFoundException.class, () -> FileUtils.copyFile(source, new File(source + "-missing", "copy")));
		// On Linux each entry here links to a file this process still holds open, so none may
		// resolve to the source.
		for (File open : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(source.getCanonicalPath(), open.getCanonicalPath());
		}
	}
}
