/*
 * Saves an uploaded item under a root folder with a random 32-hex-digit prefix, inside two nested
 * one-character folders taken from the new name's hash. The steps run in this order: strip any
 * client path, add the prefix, pick and create the folder, then write. directoryScatter stores the
 * relative path in a shared field, which saveFile returns after the write.
 */
package th.jalbera;

import java.io.File;
import java.util.UUID;

import org.apache.commons.fileupload.FileItem;

/**
 * 类作用:按照自定义各种规范生成相应文件,私密,隐私名字
 * 	  文件隐私存储,生成32位文件名,采用二级目录
 *
 */
public class SaveFileDispose {
	private String rootPath;
	private String filePath;
	/**
	 * 保存上传文件,返回相对于根目录的存放路径
	 * @param item
	 * @return
	 * @throws Exception
	 */
	public String saveFile(FileItem item) throws Exception{
		File saveFile = getSaveFile(item);
		item.write(saveFile);
		return  filePath;
	}
	/**
	 * 按照各种规范生成目的文件
	 * @param item
	 * @return
	 */
	private File getSaveFile(FileItem item){
		String fileNewName = null;
		//处理文件名是否存在绝对路径
		fileNewName = disposeAbsolutePath(item.getName());
		//隐私处理
		fileNewName = addUuidPrefix(fileNewName);
		// 二级目录散开
		File file = directoryScatter(fileNewName);
		//构建目的文件并生成
		return new File(file, fileNewName);
	}
	/**
	 * 处理文件名是否存在绝对路径,若存在则去除
	 * @param fileName
	 * @return
	 */
	private String disposeAbsolutePath(String fileName){
		// Both separators are checked so that Windows and Unix client paths are handled, e.g.
		// "C:\docs\a.txt" gives "a.txt".
		int index = Math.max(fileName.lastIndexOf("\\"), fileName.lastIndexOf("/"));
		if(index != -1){
			return fileName.substring(index+1);
		}
		return fileName;
	}
	/**
	 * 隐私处理
	 * @param fileName
	 * @return
	 */
	private String addUuidPrefix(String fileName){
		String uuid = UUID.randomUUID().toString().replace("-", "");
		return uuid + "_" + fileName;
	}
	/**
	 * 二级目录根据文件名称hash产生散开
	 * @param fileName
	 * @return
	 */
	private File directoryScatter(String fileName){
		int hashCode = fileName.hashCode();
		String hex = Integer.toHexString(hashCode);
		// The folders are the first two hex digits of the hash, e.g. a hash of 0xe3a1f0c2 gives
		// folder e/3.
		File file = new File(rootPath, hex.charAt(0) + "/" + hex.charAt(1));//"e/3"
		file.mkdirs();
		// Always uses "/" and is relative to rootPath.
		filePath = hex.charAt(0) + "/" + hex.charAt(1) + "/" + fileName;
		return file;
	}
	public SaveFileDispose() {}
	public SaveFileDispose(String rootPath) {
		super();
		this.rootPath = rootPath;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}



}
