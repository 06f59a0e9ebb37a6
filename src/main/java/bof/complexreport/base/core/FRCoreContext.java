/*
 * Process-wide singleton shared by the front end and the engine. It holds the web root path, a
 * cached clipboard and a session ID map, plus static helpers for class loading, locale-dependent
 * unit conversion and logging. Setting the root normalises it to contain WEB-INF and, when it
 * changes, resets the managers held by FRContext. classForNameWithClasses reads that root to
 * search its classes directory, so setRealPath should run before a class outside the default
 * loader is requested.
 */
package bof.complexreport.base.core;

import bof.complexreport.base.FRContext;
import bof.complexreport.util.Utils;

import java.awt.datatransfer.Clipboard;
import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.apache.log4j.Logger;

/**
 * 核心：前台和引擎共享
 * 
 */
public class FRCoreContext {
	private static final Logger log = Logger.getLogger(FRCoreContext.class);

	private static FRCoreContext frCoreContext = null;

	/**
	 * Set only through setRealPath, so it always ends with a separator and contains WEB-INF.
	 */
	private String realPath; // WEB根路径

	private Clipboard clipboard = null; // 系统剪切版

	private Map sessionIDMap = null;

	/**
	 * Returns the single instance, which the holder class creates on the first call.
	 */
	public static FRCoreContext getFRCoreContext() {
		return FRCoreContextHolder.frCoreContext;
	}

	/**
	 * 返回 WEB 根路径
	 * 
	 * @return 返回路径
	 */
	public String getRealPath() {
		return realPath;
	}

	/**
	 * 设置WEB根路径，路径变化时清空各Manager
	 * 
	 * @param realPath WEB根路径
	 */
	public void setRealPath(String realPath) {
		// realPath must not be null. For example, "/app" becomes "/app/" and then "/app/WEB-INF/",
		// while "/app/WEB-INF/x" only gains a trailing separator because it already contains
		// WEB-INF.
		String oldRealPath = this.realPath;
		if ((!realPath.endsWith(File.separator)) && (!realPath.endsWith("\\"))) {
			realPath = realPath + File.separator;
		}
		if (realPath.indexOf("WEB-INF") == -1) {
			realPath = realPath + "WEB-INF" + File.separator;
		}

		// Managers are reset only when the normalised path differs, so repeated calls with the
		// same root keep the existing managers.
		if (!ComparatorUtils.equals(oldRealPath, realPath)) {
			this.realPath = realPath;

			// 清空各Manager
			FRContext frContext = FRContext.getFRContext();
			frContext.setDatasourceManager(null);
			frContext.setFunctionManager(null);
			frContext.setScheduleManager(null);
			frContext.setServerConfigManager(null);
		}
	}

	public Map getSessionIDMap() {
		if (sessionIDMap == null) {
			sessionIDMap = new HashMap();
		}
		return sessionIDMap;
	}

	public void setSessionIDMap(Map sessionIDMap) {
		this.sessionIDMap = sessionIDMap;
	}

	/**
	 * 得到系统剪切版
	 * 
	 * @param comp
	 *            组件
	 * @return 系统剪切版
	 */
	public Clipboard getClipboard(JComponent comp) {
		// Only a fallback clipboard is cached. A clipboard obtained through reflection is returned
		// without being stored, so the reflective lookup repeats on each call until a fallback has
		// happened.
		if (clipboard != null) {
			return clipboard;
		}
		try {
			// Reaches the cut action's getClipboard(JComponent) method through reflection, making
			// it accessible first.
			Action transferAction = TransferHandler.getCutAction();
			Method clipMethod = Utils.getDeclaredMethod(transferAction.getClass(), "getClipboard",
					new Class[] { JComponent.class });
			clipMethod.setAccessible(true);
			return (Clipboard) clipMethod.invoke(transferAction, new Object[] { comp });
		} catch (Exception securityException) {
			log.error(securityException.getMessage(), securityException);
			try {
				clipboard = comp.getToolkit().getSystemClipboard();
			} catch (Exception exp) {
				log.error(exp.getMessage(), exp);
				// A private clipboard named "FR" is the last resort when the system clipboard
				// cannot be obtained.
				clipboard = new Clipboard("FR");
			}

			return clipboard;
		}
	}

	/**
	 * 通过名字加载类，默认加载器找不到时从WEB-INF下的classes目录中查找
	 * 
	 * @param className
	 *            类的名称
	 * @throws ClassNotFoundException
	 *             类未找到异常
	 * @return Class 类
	 */
	public static Class classForName(String className) throws ClassNotFoundException {
		return classForNameWithClasses(className);
	}

	/**
	 * 通过名字得到对应的Class文件
	 */
	public static Class classForNameWithClasses(String path) throws ClassNotFoundException {
		try {
			return Class.forName(path);
		} catch (ClassNotFoundException classNotFoundExceptio) {
			log.error(classNotFoundExceptio.getMessage(), classNotFoundExceptio);
			FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
			// Depends on realPath as set by setRealPath, which ends in WEB-INF/, so this points at
			// WEB-INF/classes.
			File clssesFile = new File(frCoreContext.getRealPath() + "classes");
			ClassLoader urlClassLoader;
			try {
				// The parent is this class's own loader, so by standard delegation any class that
				// loader can see resolves through it first. A failure in the second forName call
				// propagates ClassNotFoundException.
				urlClassLoader = new URLClassLoader(new URL[] { clssesFile.toURL() }, FRCoreContext.class.getClassLoader());
			} catch (MalformedURLException malformedURLException) {
				urlClassLoader = ClassLoader.getSystemClassLoader();
			}
			return Class.forName(path, true, urlClassLoader);
		}
	}

	/**
	 * 中文环境下将毫米转为英寸，其他环境原样返回
	 * 
	 * @param doubleValue
	 *            表示毫米的数值
	 * @return 返回英寸的数值
	 */
	public static double convertChinaMillToInch(double doubleValue) {
		FRContext frContext = FRContext.getFRContext();
		Locale locale = frContext.getLocale();	
		// Conversion happens only for exactly the zh_CN locale. Chinese without a country returns
		// the value unchanged.
		if (ComparatorUtils.equals(Locale.CHINA, locale)) { // 英文的不需要转为英寸
			return BaseCoreUtils.convertMillimetersToInches(doubleValue);
		}
		return doubleValue;
	}

	/**
	 * Both shorthand overloads log at WARNING, and the Throwable form uses the throwable's message
	 * as its text.
	 */
	public static void log(String msg) {
		log(Level.WARNING, msg, null);
	}

	public static void log(Throwable thrown) {
		log(Level.WARNING, thrown.getMessage(), thrown);
	}

	public static void log(Level level, String msg, Throwable thrown) {
		FRContext.getFRContext().getLogger().log(level, msg, thrown);
	}

	/**
	 * The JVM initialises this holder class, and so creates the instance, once and only on first
	 * access. This keeps creation thread-safe without locking.
	 */
	private static class FRCoreContextHolder {
		final static FRCoreContext frCoreContext = new FRCoreContext();
	}
}
