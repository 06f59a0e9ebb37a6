/*
 * List of row value arrays that bounds memory by spilling each full batch of lineMaxCount rows to
 * its own serialized file in a private cache directory. Only the current partial batch stays in
 * memory. Because every spilled file holds exactly lineMaxCount rows, size and get locate a row by
 * arithmetic alone: index / lineMaxCount picks the file and index % lineMaxCount the row within
 * it. Reads keep the most recently loaded file deserialized, so sequential access reads each file
 * once. clear and finalize delete the directory.
 */
package bof.complexreport.data.core;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.serializable.SerializableUtil;
import bof.complexreport.util.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于保存全部有效的数据值
 * 
 * <pre>
 * 我们是按行把数据值全部加到CachedRowDataFile中,
 * 然后当CachedRowDataFile中的行达到一定数量后, 整体把CachedRowDataFile序列化到磁盘中,再清空CachedRowDataFile
 * 重复进行直到所有的数据都加完(由add方法控制).
 * 最后一批不满一定数量的数据留在内存中, 这样一来要取出的数据要么在这些文件中, 要么在内存的CachedRowDataFile中.
 * </pre>
 *
 *
 *
 */
public class RowValueCacheList extends AbstractList implements Serializable {
    /**
     * 存放缓存文件的目录
     */
    private File cacheDirectory = null;
    /**
     * 每行的内容.
     */
    private CachedRowDataFile cachedRowDataFile = new CachedRowDataFile();
    /**
     * 对应的文件名
     */
    private List cacheFileNameList = new ArrayList();
    /**
     * 最大保存的行数
     */
    private int lineMaxCount = 800;
    /**
     * 当前激活的CachedRowDataFile的索引,
     * 便于后面快速取得值
     */
    private int activeCachedRowDataFileIndex = -1;
    /**
     * 当前激活的CachedRowDataFile,
     * 便于后面快速取得值
     */
    private CachedRowDataFile activeCachedRowDataFile;

    /**
     * 构造函数.
     *
     * @param lineMaxCount 每个缓存文件最大保存的行数.
     */
    public RowValueCacheList(int lineMaxCount) {
        // Must be positive; get divides by it and size multiplies by it.
        this.lineMaxCount = lineMaxCount;
    }

    /*
     * @see java.util.AbstractCollection#size()
     */
    public int size() {
        // With lineMaxCount 800, two spilled files and 150 buffered rows give 2 * 800 + 150 =
        // 1750.
        return cacheFileNameList.size() * lineMaxCount + cachedRowDataFile.size();
    }

    /*
     * @see java.util.AbstractCollection#add(java.lang.Object)
     */
    public boolean add(Object element) {
        // Each element must be an Object[]; anything else throws ClassCastException before the row
        // is stored.
        Object[] valueArray = (Object[]) element;
        // 行全部加入进去
        if (cachedRowDataFile.size() < lineMaxCount) {
            cachedRowDataFile.addObjectArray(valueArray);
        }

        // 达到最大行数后, 把这一批整体写入缓存文件并清空
        if (cachedRowDataFile.size() >= lineMaxCount) {
            try {
                // The name combines the current time with a random number under 1000; on a clash
                // the loop keeps drawing new names with a growing counter appended.
                File cacheFile = new File(getCacheDirectory(),
                        "R_" + System.currentTimeMillis() + "_" + ((int) (Math.random() * 1000)));

                int i = 0;
                while (cacheFile.exists()) {
                    cacheFile = new File(getCacheDirectory(),
                            "R_" + System.currentTimeMillis() + "_" + ((int) (Math.random() * 1000)) + (i++));
                }
                // The buffer is written before it is cleared, and its path is recorded only after
                // the write succeeds. This keeps each recorded file at lineMaxCount rows, as size
                // and get assume.
                SerializableUtil.writeSerializable(cacheFile, cachedRowDataFile);
                cachedRowDataFile.clear();

                cacheFile.deleteOnExit();
                String cacheFilePath = cacheFile.toString();
                cacheFileNameList.add(cacheFilePath);
            } catch (Exception ioe) {
                FRCoreContext.log(ioe);
                // A failed spill is logged and reported as false; no exception reaches the caller.
                return false;
            }
        }
        return true;
    }

    /*
     * @see java.util.AbstractList#get(int)
     */
    public Object get(int index) {
        try {
            // 在CachedRowDataFile中获取
            if (index >= cacheFileNameList.size() * lineMaxCount) {
                // Rows past the spilled files live in the buffer; with 800 per file and two files,
                // index 1650 is buffer row 50.
                return cachedRowDataFile.getObjectArray(index - cacheFileNameList.size() * lineMaxCount);
            }

            // 在激活的那个中取
            if (activeCachedRowDataFileIndex != -1 && index >= activeCachedRowDataFileIndex * lineMaxCount
                    && index < (activeCachedRowDataFileIndex + 1) * lineMaxCount) {
                // A hit on the file already loaded: index 900 with file 1 active falls in
                // 800..1599 and reads row 100 without touching disk.
                return activeCachedRowDataFile.getObjectArray(index - activeCachedRowDataFileIndex * lineMaxCount);
            }

            // 重新激活一个
            activeCachedRowDataFileIndex = index / lineMaxCount;
            File rowCacheFile = new File((String) cacheFileNameList.get(activeCachedRowDataFileIndex));
            activeCachedRowDataFile = (CachedRowDataFile) SerializableUtil.readSerializable(rowCacheFile);
            return activeCachedRowDataFile.getObjectArray(index % lineMaxCount);
        } catch (Exception e) {
            FRCoreContext.log(e);
        }

        // Any read failure is logged and turns into null rather than an exception.
        return null;
    }

    /*
     * @see java.util.AbstractList#clear()
     */
    public void clear() {
        cachedRowDataFile.clear();
        cacheFileNameList.clear();
        activeCachedRowDataFileIndex = -1;
        activeCachedRowDataFile = null;
        // Dropping the directory reference makes the next spill create a fresh directory through
        // getCacheDirectory.
        if (cacheDirectory != null) {
            Utils.deleteFile(cacheDirectory);
            cacheDirectory = null;
        }
    }

    /**
     * 取得存放缓存文件的目录对象文件
     *
     * @return 缓存目录
     */
    private File getCacheDirectory() {
        // Created lazily on the first spill, so a list that never fills a batch touches no disk.
        if (cacheDirectory == null) {
            cacheDirectory = new File(FRContext.getFRContext().getCacheDirectory(),
                    "DATA_" + System.currentTimeMillis() + "_" + ((int) (Math.random() * 1000)));
            int i = 0;
            while (cacheDirectory.exists()) {
                cacheDirectory = new File(FRContext.getFRContext().getCacheDirectory(),
                        "DATA_" + System.currentTimeMillis() + "_" + ((int) (Math.random() * 1000)) + i);
                i++;
            }
            Utils.mkdirs(cacheDirectory);
            // Registered before the files inside it, and deleteOnExit runs in reverse order of
            // registration. Those files are therefore removed first and the directory is empty
            // when its turn comes.
            cacheDirectory.deleteOnExit();
        }
        return cacheDirectory;
    }

    /*
     * @see java.lang.Object#finalize()
     */
    protected void finalize() throws Throwable {
        super.finalize();
        // Removes the spilled files when the list is collected without clear having been called.
        if (cacheDirectory != null) {
            Utils.deleteFile(cacheDirectory);
        }
    }

}
