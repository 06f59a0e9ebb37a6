/*
 * Holds the process-wide context as a lazily created singleton: the first getFRContext call picks
 * the locale from a bundled locale.properties, and the instance then builds its managers, logger,
 * cache directory and defaults on first request. The function, schedule and server config managers
 * read their XML from a resources directory, found through the ServletContext when one is set and
 * through the core context's real path otherwise, so setServletContext must come before the first
 * getter call to have effect. Cached managers are not reloaded later; a setter simply replaces
 * them.
 */
package bof.complexreport.base;

import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.report.script.FunctionManager;
import bof.complexreport.util.Consts;
import bof.complexreport.web.config.ServerConfigManager;
import bof.complexreport.web.schedule.ScheduleManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;

/**
 * 此环境提供了整个系统的Global Context.
 * <p/>
 *
 */
public class FRContext {
	/**
	 * Read and created only by getFRContext, which runs under the class lock, so at most one
	 * context is built.
	 */
	private static FRContext frContext = null;

	private FunctionManager functionManager = null;

	private DatasourceManager datasourceManager = null;

	private ScheduleManager scheduleManager = null;

	private ServerConfigManager serverConfigManager = null; // 平台配置文件.

	private ServletContext servletContext = null;

	private Locale locale = null; // 当前语言环境下的locale

	private Logger logger = null; // 日志

	private File cacheDirectory = null; // 缓存地址

	private Registration registration = null; // 记录注册信息

	private DefaultValues defaultValues = null;

	/**
	 * 返回系统全局上下文.
	 *
	 * @return 全局上下文.
	 */
	public synchronized static FRContext getFRContext() {
		if (frContext == null) {
			frContext = new FRContext();

			// 找locale.properties中的Locale
			// 如果指定的文件不存在或是一个非法格式，应该采用默认的Locale 这里没有弹出错误信息
			Properties localeProperties = new Properties();
			try {
				InputStream inputStream = BaseUtils
						.readResource("/bof/complexreport/base/core/locale.properties");
				// If the resource is missing, readResource returns null and Properties.load throws
				// NullPointerException, caught below to fall back to the JVM default locale; an
				// IOException while loading leaves the locale null.
				localeProperties.load(inputStream);
				String countryProp = localeProperties.getProperty("country");
				if (countryProp == null) {
					// locale.properties 中未指定country,使用英文
					frContext.setLocale(Locale.ENGLISH);
				} else {
					// Country CN gives zh_CN and JP gives ja_JP; any other value keeps the JVM
					// default only when it is zh_TW, ja_JP or ko_KR and otherwise uses English, so
					// country=US on a zh_TW JVM yields zh_TW.
					if ("CN".equalsIgnoreCase(countryProp)) {
						frContext.setLocale(Locale.CHINA); // 中国
					} else if ("JP".equalsIgnoreCase(countryProp)) {
						frContext.setLocale(Locale.JAPAN); // 日本
					} else {
						Locale defaultLocale = Locale.getDefault();
						if (Locale.TAIWAN.equals(defaultLocale)
								|| Locale.JAPAN.equals(defaultLocale)
								|| Locale.KOREA.equals(defaultLocale)) {
							frContext.setLocale(defaultLocale); // 中国台湾 , 日本 ,
																// 韩国
						} else {
							frContext.setLocale(Locale.ENGLISH); 
						}
					}
				}
				inputStream.close();

			} catch(java.lang.NullPointerException e){
			    //本地环境不提供Locale,使用Locale的默认配置
			    frContext.setLocale(Locale.getDefault()); 			    
			} catch (java.io.IOException exp) {
				// 不处理exception
			}
		}

		return frContext;
	}

	/**
	 * 返回函数管理器.
	 *
	 * @return 函数管理器.
	 */
	public FunctionManager getFunctionManager() {
		if (functionManager == null) {
			functionManager = new FunctionManager();
			// The manager is created and cached even when functions.xml cannot be opened, in which
			// case it stays empty; the file is read at most once per context.
			InputStream inputStream = getResourceStream("functions.xml");
			if (inputStream != null) {
				functionManager.readInputStreamXML(inputStream);
			}
		}
		return functionManager;
	}

	/**
	 * 设置函数管理器.
	 *
	 * @param functionManager
	 *            函数管理器.
	 */
	public void setFunctionManager(FunctionManager functionManager) {
		this.functionManager = functionManager;
	}

	/**
	 * 返回数据源管理器
	 *
	 * @return 数据源管理器
	 */
	public DatasourceManager getDatasourceManager() {
		if (datasourceManager == null) {
			datasourceManager = new DatasourceManager();
		}
		return datasourceManager;
	}

	/**
	 * 设置数据源管理器
	 *
	 * @param datasourceManager 数据源管理器
	 */
	public void setDatasourceManager(DatasourceManager datasourceManager) {
		this.datasourceManager = datasourceManager;
	}

	/**
	 * 返回ScheduleManager.
	 *
	 * @return ScheduleManager.
	 */
	public ScheduleManager getScheduleManager() {
		if (scheduleManager == null) {
			scheduleManager = new ScheduleManager();
			InputStream inputStream = getResourceStream("schedule.xml");
			if (inputStream != null) {
				scheduleManager.readInputStreamXML(inputStream);
			}
		}
		return scheduleManager;
	}

	/**
	 * 设置ScheduleManager.
	 *
	 * @param scheduleManager
	 *            ScheduleManager.
	 */
	public void setScheduleManager(ScheduleManager scheduleManager) {
		this.scheduleManager = scheduleManager;
	}

	/**
	 * 返回平台配置管理对象.
	 *
	 * @return 平台配置管理对象.
	 */
	public ServerConfigManager getServerConfigManager() {
		if (serverConfigManager == null) {
			serverConfigManager = new ServerConfigManager();
			InputStream inputStream = getResourceStream("ReportServerParameter.rxml");
			if (inputStream != null) {
				serverConfigManager.readInputStreamXML(inputStream);
			}
		}
		return serverConfigManager;
	}

	/**
	 * 设置平台配置管理对象.
	 *
	 * @param serverConfigManager
	 *            平台配置管理对象.
	 */
	public void setServerConfigManager(ServerConfigManager serverConfigManager) {
		this.serverConfigManager = serverConfigManager;
	}

	/**
	 * 获得缓存目录
	 *
	 * @return 缓存目录
	 */
	public File getCacheDirectory() {
		// Only the File object for the cache folder under the environment home is built; the
		// directory is not created here.
		if (cacheDirectory == null) {
			// 在环境路径下有一个cache目录
			cacheDirectory = new File(Consts.getEnvHome(), "cache");
		}

		return cacheDirectory;
	}

	/**
	 * 设置缓存目录
	 *
	 * @param cacheDirectory 缓存目录
	 */
	public void setCacheDirectory(File cacheDirectory) {
		this.cacheDirectory = cacheDirectory;
	}

	/**
	 * 返回servletContext.
	 *
	 * @return ServletContext
	 */
	public ServletContext getServletContext() {
		return servletContext;
	}

	/**
	 * 设置ServletContext
	 *
	 * @param servletContext
	 *            ServletContext.
	 */
	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	/**
	 * 返回注册信息
	 *
	 * @return 注册信息
	 */
	public bof.complexreport.base.Registration getRegistration() {
		return registration;
	}

	/**
	 * 设置注册信息
	 *
	 * @param registration 注册信息
	 */
	public void setRegistration(bof.complexreport.base.Registration registration) {
		this.registration = registration;
	}

	/**
	 * 返回Locale
	 *
	 * @return Locale
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * 设置当前语言环境
	 *
	 * @param locale
	 *            当前语言环境
	 */
	public void setLocale(Locale locale) {
		// A null argument is ignored, so once a locale is set it cannot be cleared through this
		// method.
		if (locale == null) {
			return;
		}

		this.locale = locale;
	}

	/**
	 * 返回Logger.
	 *
	 * @return Logger.
	 */
	public Logger getLogger() {
		if (logger == null) {
			// Level WARNING drops INFO messages, such as the missing-file note in
			// getResourceStream, unless the level is changed or another logger is installed
			// through setLogger.
			logger = Logger.getLogger("FR");
			logger.setLevel(Level.WARNING);
		}
		return logger;
	}

	/**
	 * 设置Logger.
	 *
	 * @param logger
	 *            Logger.
	 */
	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	/**
	 * 返回缺省值
	 *
	 * @return 缺省值
	 */
	public DefaultValues getDefaultValues() {
		if (defaultValues == null) {
			// The instance lives as long as this context, so its cached formats and font are
			// shared by every user of the context.
			defaultValues = new DefaultValues();
		}

		return defaultValues;
	}

	/**
	 * 设置缺省值
	 *
	 * @param defaultValues 缺省值
	 */
	public void setDefaultValues(DefaultValues defaultValues) {
		this.defaultValues = defaultValues;
	}

	/**
	 * 获取系统资源.
	 *
	 * @param resourceName
	 *            文件名称.
	 * @return 文件流.
	 */
	private InputStream getResourceStream(String resourceName) {
		ServletContext servletContext = getServletContext();
		if (servletContext != null) {
			// In a web application the file is looked up as /WEB-INF/resources/ plus the name,
			// e.g. /WEB-INF/resources/schedule.xml; the container returns null when it is absent.
			return servletContext
					.getResourceAsStream("/WEB-INF/resources/" + resourceName);
		} else {
			try {
				// The real path is joined directly to "resources" with no separator between them,
				// so a real path of /app/ gives /app/resources/functions.xml; a missing file is
				// logged at INFO and null is returned.
				return new FileInputStream(((FRCoreContext.getFRCoreContext().getRealPath() + "resources")
						+ File.separator) + resourceName);
			} catch (FileNotFoundException exp) {
				getLogger().log(java.util.logging.Level.INFO, exp.getMessage());
			}
		}
		return null;
	}

}
