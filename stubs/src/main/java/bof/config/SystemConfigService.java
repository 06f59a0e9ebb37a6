// Stand-in for bof.config.SystemConfigService of the outside "bof" platform library: system
// settings by key, from a Java system property of that name or else from the settings file named
// by the system property "bof.config.file" (default: system-config.properties in the working
// directory).
package bof.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SystemConfigService {

	private static SystemConfigService instance;

	private final Properties settings = new Properties();

	private SystemConfigService() {
		File file = new File(System.getProperty("bof.config.file", "system-config.properties"));
		if (file.isFile()) {
			try {
				InputStream in = new FileInputStream(file);
				try {
					settings.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new RuntimeException("cannot read " + file, e);
			}
		}
	}

	public static synchronized SystemConfigService getInstance() {
		if (instance == null)
			instance = new SystemConfigService();
		return instance;
	}

	/** The value for key, or null when it is set nowhere. */
	public String getValue(String key) {
		String value = System.getProperty(key);
		return value != null ? value : settings.getProperty(key);
	}
}
