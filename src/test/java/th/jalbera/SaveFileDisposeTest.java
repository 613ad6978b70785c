/*
 * Saves small upload items under a temporary-folder root, then checks the shape of the returned
 * path, its hash-based directories and the stored bytes.
 */
package th.jalbera;

import static org.junit.Assert.*;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SaveFileDispose 测试:保存上传文件,处理文件名
 */
public class SaveFileDisposeTest {
	/**
	 * Two single hex-digit directories, 32 hex characters, then _a.txt, so any directory part of
	 * the upload name must be dropped.
	 */
	private static final String SHAPE = "[0-9a-f]/[0-9a-f]/[0-9a-f]{32}_a\\.txt";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private FileItem item(String name, byte[] data) throws Exception {
		FileItem item = new DiskFileItemFactory().createItem("file", "text/plain", false, name);
		try (OutputStream out = item.getOutputStream()) {
			out.write(data);
		}
		return item;
	}

	@Test
	public void savesUnderHashDirectory() throws Exception {
		File root = folder.getRoot();
		String path = new SaveFileDispose(root.getPath()).saveFile(item("a.txt", "hello".getBytes()));
		assertTrue(path, path.matches(SHAPE));
		// The prefix must be the first two hex digits of the name part's hashCode, e.g. hex
		// "5c2a…" gives "5/c/".
		String hex = Integer.toHexString(path.substring(4).hashCode());
		assertEquals(hex.charAt(0) + "/" + hex.charAt(1) + "/", path.substring(0, 4));
		assertArrayEquals("hello".getBytes(), Files.readAllBytes(new File(root, path).toPath()));
	}

	@Test
	public void cutsDirectoriesAndKeepsNamesApart() throws Exception {
		// The root is set through the setter rather than the constructor.
		SaveFileDispose dispose = new SaveFileDispose();
		dispose.setRootPath(folder.getRoot().getPath());
		String windows = dispose.saveFile(item("C:\\dir\\a.txt", new byte[] {1}));
		String unix = dispose.saveFile(item("/dir/a.txt", new byte[] {2}));
		assertTrue(windows, windows.matches(SHAPE));
		assertTrue(unix, unix.matches(SHAPE));
		// Both uploads reduce to a.txt, so the paths must differ and each file must keep its own
		// byte.
		assertNotEquals(windows, unix);
		assertArrayEquals(new byte[] {1}, Files.readAllBytes(new File(folder.getRoot(), windows).toPath()));
		assertArrayEquals(new byte[] {2}, Files.readAllBytes(new File(folder.getRoot(), unix).toPath()));
	}
}
