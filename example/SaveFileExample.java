/*
 * Copies each local file listed after the root argument into a disk-backed upload item, saves it
 * through SaveFileDispose and prints the returned path.
 */
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

import th.jalbera.SaveFileDispose;

/**
 * 示例:把本地文件当作上传文件保存到根目录,打印相对路径
 * 	  用法: SaveFileExample ROOT FILE...
 */
public class SaveFileExample {
	public static void main(String[] args) throws Exception {
		SaveFileDispose dispose = new SaveFileDispose(args[0]);
		DiskFileItemFactory factory = new DiskFileItemFactory();
		for (int i = 1; i < args.length; i++) {
			// A non-form-field item whose name is the full local path, so it is handled as an
			// uploaded file with that name.
			FileItem item = factory.createItem("file", "application/octet-stream", false, args[i]);
			try (OutputStream out = item.getOutputStream()) {
				Files.copy(new File(args[i]).toPath(), out);
			}
			System.out.println(dispose.saveFile(item));
		}
	}
}
