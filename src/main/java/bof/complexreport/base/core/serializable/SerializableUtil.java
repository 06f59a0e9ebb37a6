/*
 * Saves one serializable object to a file and reads it back with Java object streams; the read
 * side returns whatever single object the file holds.
 */
package bof.complexreport.base.core.serializable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * @explian 对象序列化读写工具类
 */
public class SerializableUtil {
	/**
	 * 本地序列化文件读<br>
	 * 
	 * @param cacheFile
	 *            序列化文件
	 */
	public static Serializable readSerializable(File cacheFile)
			throws IOException, ClassNotFoundException {
		ObjectInputStream objectInputStream = new ObjectInputStream(
				new FileInputStream(cacheFile));
		// Only the first object in the file is read, matching the single writeObject call in
		// writeSerializable.
		Serializable serializable = (Serializable) objectInputStream
				.readObject();
		objectInputStream.close();
		return serializable;
	}

	/**
	 * 本地序列化文件保存<br>
	 * 
	 * @param cacheFile
	 *            序列文件
	 * @param serializable
	 *            序列化的对象
	 */
	public static void writeSerializable(File cacheFile,
			Serializable serializable) throws IOException {
		// FileOutputStream replaces any existing content of cacheFile.
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(
				new FileOutputStream(cacheFile));
		objectOutputStream.writeObject(serializable);
		objectOutputStream.flush();
		objectOutputStream.close();
	}
}
