/*
 * An ArrayList that keeps only a few elements in memory and swaps the rest out to temporary files
 * using Java serialization. Slots holding live objects are tracked oldest first. When the tracked
 * count reaches Object_MaxCount, the oldest one is written out and its slot is replaced by the
 * File. get reads a File slot back, deletes the file and makes the slot live again, which may
 * evict another slot. remove hands back the live object and shifts the tracked positions. add,
 * get, remove and clear are synchronized on the list.
 */
package bof.complexreport.report.core;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.list.IntList;
import bof.complexreport.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class CacheObjectList extends ArrayList {
    //记录实体对象的Index的List
    private IntList realObjectIndexList = new IntList();
    private File cacheDirectory = null;

    public CacheObjectList() {
        super();
    }

    public synchronized boolean add(Object element) {
        super.add(element);
        realObjectIndexList.add(super.size() - 1);
        // With Object_MaxCount 3, adding elements 0, 1 and 2 fills the tracker, so element 0 is
        // written out and only elements 1 and 2 stay live.
        if (realObjectIndexList.size() >= Object_MaxCount) {
            int realObjectIndex = realObjectIndexList.get(0);
            realObjectIndexList.remove(0);

            File newObjectCacheFile = writeObjectToCacheFile(realObjectIndex);
            // If the write fails, the object stays in its slot but is no longer tracked, so it is
            // never swapped out afterwards.
            if (newObjectCacheFile != null) {
                super.set(realObjectIndex, newObjectCacheFile);
            }
        }

        return true;
    }

    public synchronized Object get(int index) {
        Object object = super.get(index);
        // A File in a slot marks an element that was swapped out.
        if (object instanceof File) {
            try {
                File objectCacheFile = (File) object;
                ObjectInputStream objectInput = new ObjectInputStream(new FileInputStream(objectCacheFile));
                object = objectInput.readObject();

                objectInput.close();
                objectCacheFile.delete();

                realObjectIndexList.add(index);
                super.set(index, object);
                if (realObjectIndexList.size() >= Object_MaxCount) {
                    //将第一个对象实体转为File流
                    int realObjectIndex = realObjectIndexList.get(0);
                    realObjectIndexList.remove(0);

                    File newObjectCacheFile = writeObjectToCacheFile(realObjectIndex);
                    if (newObjectCacheFile != null) {
                        super.set(realObjectIndex, newObjectCacheFile);
                    }
                }
            } catch (Exception exp) {
                FRCoreContext.log(exp);
            }
        }

        return object;
    }


    public synchronized Object remove(int index) {
        Object remveObject = super.remove(index);
        // A swapped-out element is read back so the caller gets the object and not the File. The
        // file is deleted even when the read fails.
        if (remveObject instanceof File) {
            File objectCacheFile = (File) remveObject;
            try {
                ObjectInputStream objectInput = new ObjectInputStream(new FileInputStream(objectCacheFile));
                remveObject = objectInput.readObject();
                objectInput.close();
            } catch (Exception exp) {
                FRCoreContext.log(exp);
            }
            objectCacheFile.delete();
        }

        // The loop runs backwards so removing entries does not skip any. Later positions drop by
        // one to match ArrayList.remove: for example, tracked positions [4, 7] become [4, 6] after
        // index 5 is removed.
        for (int i = realObjectIndexList.size() - 1; i >= 0; i--) {
            int indexValue = realObjectIndexList.get(i);
            if (indexValue == index) {
                realObjectIndexList.remove(i);
            } else if (indexValue > index) {
                realObjectIndexList.set(i, indexValue - 1);
            }
        }

        return remveObject;
    }

    public synchronized void clear() {
        super.clear();

        // Tracking is reset together with the elements, so swapping starts over with the next add.
        realObjectIndexList.clear();
    }

    /**
     * 将Index位置的对象实体缓存，转化为File流
     *
     * @param index int
     * @return File 返回File对象
     */
    private synchronized File writeObjectToCacheFile(int index) {
        File cacheObjectFile = new File(getCacheDirectory(), "O" + System.currentTimeMillis() + "_" + (
                int) (Math.random() * 1000));
        int i = 0;
        while (cacheObjectFile.exists()) {//要保证该文件不存在
            cacheObjectFile = new File(getCacheDirectory(), "O" + System.currentTimeMillis() + "_" + (int) (Math
                    .random() *
                    1000) + i);
            i++;
        }

        try {
            FileOutputStream out = new FileOutputStream(cacheObjectFile);
            ObjectOutputStream reportPageObjectOutput = new ObjectOutputStream(out);
            reportPageObjectOutput.writeObject(super.get(index));
            reportPageObjectOutput.flush();
            reportPageObjectOutput.close();

            cacheObjectFile.deleteOnExit();
        } catch (Exception ex) {
            FRCoreContext.log(ex);
            cacheObjectFile.delete();
            return null;
        }
        return cacheObjectFile;
    }

    /**
     * Created once per list, on the first swap, under the context cache directory, and marked
     * deleteOnExit.
     */
    private File getCacheDirectory() {
        if (cacheDirectory == null) {
            cacheDirectory = new File(FRContext.getFRContext().getCacheDirectory(), "Obj" + System.currentTimeMillis() + "_" + (
                    int) (Math.random() * 1000));
            int i = 0;
            while (cacheDirectory.exists()) {
                cacheDirectory = new File(FRContext.getFRContext().getCacheDirectory(), "Obj" + System.currentTimeMillis() + "_" + (
                        int) (Math.random() * 1000) + i);
                i++;
            }

            Utils.mkdirs(cacheDirectory);
            cacheDirectory.deleteOnExit();
        }
        return cacheDirectory;
    }

    /**
     * When the list is garbage collected, the whole directory is deleted together with any swap
     * files still in it.
     */
    protected void finalize() throws Throwable {
        super.finalize();

        if (cacheDirectory != null) {
            Utils.deleteFile(cacheDirectory);
        }
    }

    //要缓存的对象的最大数目
    private static final int Object_MaxCount = 3;
}
