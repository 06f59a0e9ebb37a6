/*
 * Keeps a snapshot of a report's editing state (the report, the cell selection, the selected
 * floating element index and both scroll offsets) for undo and redo. When caching is on, the
 * constructor serializes the report at once into a uniquely named file in the cache directory and
 * drops the in-memory reference. Each later getReport call then deserializes a new copy. If the
 * write fails, the report stays in memory and is returned as is. Clones share the same cache file.
 */
package bof.complexreport.cell.undo;

import bof.complexreport.base.FRContext;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.report.Report;
import bof.complexreport.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 纯粹是对报表原有状态的拷贝
 */
public class ReportState implements Serializable, Cloneable {

    /**
     * Holds the live report only when caching is off or the cache write failed; after a successful
     * write it is null, and getReport reads the file instead.
     */
    private Report report;

    private CellSelection cellSelection = null;

    /**
     * -1 means no floating element is selected; ReportStateEdit skips restoring the selection in
     * that case.
     */
    private int selectedFloatElementIndex = -1;

    private int verticalValue = 0;

    private int horizontalValue = 0;

    // 是否把报表序列化到缓存文件中，否则直接存内存
    private boolean isCacheable = true;

    /**
     * Resolved lazily by getCacheDirectory on first use.
     */
    private File cacheDirectory = null;

    /**
     * Stays null when caching is off.
     */
    private File cacheFile = null;

    /**
     * With caching on, the report is written to disk here, so later changes to the passed report
     * are not reflected in this snapshot.
     */
    public ReportState(Report report, CellSelection cellSelection,
                       int selectedFloatElementIndex, int verticalValue, int horizontalValue,
                       boolean isCacheable) {
        this.report = report;
        this.isCacheable = isCacheable;
        this.cellSelection = cellSelection;
        this.selectedFloatElementIndex = selectedFloatElementIndex;
        this.verticalValue = verticalValue;
        this.horizontalValue = horizontalValue;

        if (this.isCacheable) {
            try {
                // The name combines the current millis and a random 0–999 value, for example
                // "Undo<millis>_537".
                this.cacheFile = new File(getCacheDirectory(), "Undo"
                        + System.currentTimeMillis() + "_"
                        + (int) (Math.random() * 1000));

                // Retries until a name is unused; i is appended as text (for example "_537" then
                // "_2140"), so names still differ even if the time and random value repeat.
                int i = 0;
                while (this.cacheFile.exists()) {
                    this.cacheFile = new File(getCacheDirectory(), "Undo"
                            + System.currentTimeMillis() + "_"
                            + (int) (Math.random() * 1000) + i);
                    i++;
                }

                FileOutputStream out = new FileOutputStream(this.cacheFile);

                ObjectOutputStream reportPageObjectOutput = new ObjectOutputStream(
                        out);

                // Needs the whole report object graph to be Serializable; otherwise the exception
                // lands in the catch below.
                reportPageObjectOutput.writeObject(this.report);

                reportPageObjectOutput.flush();
                reportPageObjectOutput.close();

                // The JVM removes the file only at normal exit; it is never deleted earlier.
                this.cacheFile.deleteOnExit();

                // Clearing the field is the signal getReport uses to read from the file, and it
                // lets the report be garbage collected.
                this.report = null;

            }
            // 写缓存文件失败时，报表仍保存在内存中。
            catch (Throwable ioe) {
                // Catching Throwable also covers errors such as running out of memory; restoring
                // the parameter makes getReport return it directly because the field is non-null.
                this.report = report;
            }
        }
    }

    /**
     * In cached mode each call yields a newly deserialized report, so callers cannot alter the
     * stored snapshot; otherwise the same shared instance is returned.
     */
    public Report getReport() {

        if (this.isCacheable && this.report == null) {
            if (this.cacheFile != null && this.cacheFile.exists()) {
                try {

                    ObjectInputStream reportInput = new ObjectInputStream(
                            new FileInputStream(this.cacheFile));

                    Report report = (Report) reportInput.readObject();
                    reportInput.close();

                    return report;
                } catch (Throwable evt) {
                    evt.printStackTrace();
                    // On a read failure the trace is printed and the field is returned, which is
                    // null on this path, so callers must handle a null report.
                    return this.report;
                }
            } else {
                // A cached state whose file is gone yields null.
                return null;
            }

        }
        return this.report;
    }

    /**
     * 获得选定的格子
     *
     * @return 格子
     *
     */
    public CellSelection getCellSelection() {
        return this.cellSelection;
    }

    /**
     * 获得选中的悬浮元素序号
     *
     * @return 悬浮元素序号
     *
     */
    public int getSelectedFloatElementIndex() {
        return this.selectedFloatElementIndex;
    }

    /**
     * 获得垂直位移
     *
     * @return 垂直位移
     *
     */
    public int getVerticalValue() {
        return this.verticalValue;
    }

    /**
     * 获得水平位移
     *
     * @return 水平位移
     *
     */
    public int getHorizontalValue() {
        return this.horizontalValue;
    }

    /**
     * Asks FRContext once and keeps the result. File deletes registered on exit run in reverse
     * order, so the directory, registered before any of its files, is attempted last; java.io.File
     * only deletes it if it is empty.
     */
    private File getCacheDirectory() {
        if (this.cacheDirectory == null) {
            this.cacheDirectory = FRContext.getFRContext()
                    .getCacheDirectory();

            Utils.mkdirs(cacheDirectory);
            this.cacheDirectory.deleteOnExit();
        }
        return this.cacheDirectory;
    }

    /**
     * Shallow copy: the clone shares the cache file, the selection object and any in-memory
     * report.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
