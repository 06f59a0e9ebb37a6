/*
 * A List of ReportPage objects that serializes every added page to its own file in a per-instance
 * temporary directory. It also keeps a few pages in memory alongside their list indices. get first
 * searches the in-memory pages. On a miss it reads the file, caches the page and evicts the oldest
 * cached page, writing that page back to disk. clear, and finalize on garbage collection, delete
 * the directory.
 */
package bof.complexreport.report.core;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.report.ReportPage;
import bof.complexreport.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * ReportPage临时存储List
 *
 */
public class ReportPageCacheList extends AbstractList {
	// 缓存路径
	private File cacheDirectory = null;
	// 特定的ReportPage
	private List reportPageList = new ArrayList();
	// 特定ReportPage对应的索引
	private List reportPageIndexList = new ArrayList();
	// ReportPage的缓存路径
	private List reportPageCacheList = new ArrayList();
	//共保存三页,提高效率,避免每次请求都去磁盘上读取.
	private static final int Page_MaxCount = 3;

	/**
	 * 构造一个新的ReportPage缓存列表.
	 *
	 * @return 新的缓存列表
	 */
	public static List createReportPageCacheList() {
		// If creating the directory throws, the caller gets a plain ArrayList that holds pages in
		// memory instead.
		try {
			ReportPageCacheList reportPageCacheList = new ReportPageCacheList();
			reportPageCacheList.createCacheDirectory();
			return reportPageCacheList;
		} catch (Exception exp) {
			return new ArrayList();
		}
	}

	private ReportPageCacheList() {
	}

	/**
	 * 返回List的大小.
	 *
	 * @return List大小
	 */
	public int size() {
		// The size is the number of stored files, not the number of pages held in memory.
		return reportPageCacheList.size();
	}

	/**
	 * 把一个页面加入到List中.
	 *
	 * @param element
	 *            页面
	 * @return 是否成功
	 */
	public boolean add(Object element) {
        // Only IOException is caught below, so a non-ReportPage element throws ClassCastException
        // to the caller.
        ReportPage reportPage = (ReportPage) element;
        try {
            // Names are "R", the current millis, "_" and a random 0..999. While a file with that
            // name exists, a fresh name with a growing counter suffix is tried.
            File cacheFile = new File(createCacheDirectory(), "R" + (System.currentTimeMillis()) + "_" + ((int) (Math.random() * 1000)));
            int i = 0;
            while (cacheFile.exists()) {
                cacheFile = new File(createCacheDirectory(), "R" + (System.currentTimeMillis()) + "_" + ((int) (Math.random() * 1000)) + i);
                i++;
            }
            FileOutputStream out = new FileOutputStream(cacheFile);
            ObjectOutputStream reportPageObjectOutput = new ObjectOutputStream(out);
            reportPageObjectOutput.writeObject(reportPage);
            reportPageObjectOutput.flush();
            reportPageObjectOutput.close();
            String cacheFilePath = cacheFile.toString();
            // Paths are appended in add order, so a path's position here is the page's list index.
            reportPageCacheList.add(cacheFilePath);
            cacheFile.deleteOnExit();
            // Because the test is <=, add can keep up to Page_MaxCount + 1 = 4 pages in memory.
            if (reportPageList.size() <= Page_MaxCount) {
                reportPageList.add(reportPage);
                // size() - 1 is the index of the file just recorded.
                reportPageIndexList.add(new Integer(size() - 1));
            }
            return true;
        } catch (IOException ioe) {
            FRCoreContext.log(ioe);
            return false;
        }
    }

    /**
     * 得到列表中指定位置的页面.
     *
     * @param index
     *            页面位置
     * @return 页面
     */
    public Object get(int index) {
        try {
            // Linear search, because the cached pages are tracked by parallel page and index
            // lists.
            for (int i = 0; i < reportPageIndexList.size(); i++) {
                int rIndex = (Integer) reportPageIndexList.get(i);
                if (rIndex == index) {
                    return reportPageList.get(i);
                }
            }
            // An index with no path throws IndexOutOfBoundsException, which is caught below and
            // turned into a null result.
            File reportPageCacheFile = new File((String) reportPageCacheList.get(index));
            ObjectInputStream pageInput = new ObjectInputStream(new FileInputStream(reportPageCacheFile));
            ReportPage reportPage = (ReportPage) pageInput.readObject();
            reportPageList.add(reportPage);
            reportPageIndexList.add(new Integer(index));
            // The oldest cached page (position 0) is evicted first. It is written back to its
            // file, so changes made to it while cached are kept on disk.
            if (reportPageList.size() > Page_MaxCount) {
                File cacheFile = new File((String) reportPageCacheList.get(((Integer) reportPageIndexList.get(0)).intValue()));
                FileOutputStream out = new FileOutputStream(cacheFile);
                ObjectOutputStream reportPageObjectOutput = new ObjectOutputStream(out);
                reportPageObjectOutput.writeObject(reportPageList.get(0));
                reportPageObjectOutput.flush();
                reportPageObjectOutput.close();
                reportPageList.remove(0);
                reportPageIndexList.remove(0);
            }
            pageInput.close();
            return reportPage;
        } catch (Exception e) {
            FRCoreContext.log(e);
            return null;
        }
    }

	/**
	 * 清除list中的页面.
	 */
	public void clear() {
		// After clear, the next add creates a new directory, because createCacheDirectory sees a
		// null field.
		reportPageList.clear();
		reportPageIndexList.clear();
		reportPageCacheList.clear();
		if (cacheDirectory != null) {
			Utils.deleteFile(cacheDirectory);
			cacheDirectory = null;
		}
	}

	/**
	 * 创建缓存路径,在FRContext.getCacheDirectory下,名称为"Page"
	 * +当前时间+"_"+随机数的文件夹
	 *
	 * @return 创建的文件夹
	 */
    private File createCacheDirectory() {
        // The directory is created lazily. Later calls reuse the same directory until clear().
        if (cacheDirectory == null) {
            // The directory sits under the context cache directory and is named "Page", millis,
            // "_" and a random 0..999. A counter suffix is added while the name is taken.
            cacheDirectory = new File(FRContext.getFRContext().getCacheDirectory(), "Page" + (System.currentTimeMillis()) + "_" + ((int) (Math.random() * 1000)));
            int i = 0;
            while (cacheDirectory.exists()) {
                cacheDirectory = new File(FRContext.getFRContext().getCacheDirectory(), "Page" + (System.currentTimeMillis()) + "_" + ((int) (Math.random() * 1000)) + i);
                i++;
            }
            Utils.mkdirs(cacheDirectory);
            // deleteOnExit removes entries in reverse order of registration, so the page files
            // registered later are removed before this directory.
            cacheDirectory.deleteOnExit();
        }
        return cacheDirectory;
    }

    /**
     * 收集list,删除文件夹.
     * @throws Throwable 抛出异常
     */
    protected void finalize() throws Throwable {
        // Deletes the directory when the list is garbage-collected, as long as clear has not
        // already done so.
        super.finalize();
        if (cacheDirectory != null) {
            Utils.deleteFile(cacheDirectory);
        }
    }
}
