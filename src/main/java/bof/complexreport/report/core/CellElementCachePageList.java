/*
 * A list of CellElement objects stored in pages of 1200. The page being filled stays in memory,
 * and each full page is serialized to its own file in a temporary directory. Adding a cell moves
 * its Style into a shared style list and stores only the index, so equal styles are kept once.
 * Reading a cell clones the stored cell and puts its style back. get keeps the last page loaded
 * from disk as the active page, so reads on the same page skip the file. ajustElementsRowColumn
 * and executeCellElementFormula rewrite every page file and the in-memory page.
 */
package bof.complexreport.report.core;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.Style;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.serializable.SerializableUtil;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.script.Calculator;
import bof.complexreport.util.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class CellElementCachePageList extends AbstractList implements Serializable {
    private File cacheDirectory = null;
    private CacheCellElementPage currentCellElementPage = new CacheCellElementPage();
    private List cellElementPageFilePathList = new ArrayList();

    // 当前激活的页.
    private int activeLargeIndex = -1;
    // 当前激活的缓存元素.
    private CacheCellElementPage activeCellElementPage;

    private List cellStyleList = new ArrayList();

    public CellElementCachePageList() {
    }

    /**
     * Pages are written only when full, so size is the number of files times 1200 plus the pending
     * cells: for example, 2 files and 35 pending cells give 2435.
     */
    public int size() {
        return cellElementPageFilePathList.size() * MaxCellElementCount_OnePage + currentCellElementPage.size();
    }

    public boolean add(Object element) {
        // Anything other than a CellElement fails here with ClassCastException.
        CellElement cellElement = (CellElement) element;
        addCellElementToSection(currentCellElementPage, cellElement);

        //写入File; a page whose write failed stays in memory and takes all later cells
        if (currentCellElementPage.size() == MaxCellElementCount_OnePage) {
            File cacheFile = new File(getCacheDirectory(), "C" + System.currentTimeMillis() + "_" + (int) (Math.random() * 1000));
            int i=0;
            while (cacheFile.exists()){
                cacheFile = new File(getCacheDirectory(), "C" + System.currentTimeMillis() + "_" + (int) (Math.random() * 1000)+i);
                i++;
            }
            try {
                SerializableUtil.writeSerializable(cacheFile, currentCellElementPage);
                // The page is cleared and its path recorded only after a successful write, which
                // keeps the file count in step with size().
                currentCellElementPage.clear();

                cacheFile.deleteOnExit();
                cellElementPageFilePathList.add(cacheFile.toString());
            } catch (Exception exp) {
                FRCoreContext.log(exp);
            }
        }

        return true;
    }

    public CellElement getCellElement(int index) {
    	Object obj = get(index);
        return (CellElement) obj;
    }

    public Object get(int index) {
        try {
            // Example: index 2500 maps to page 2, slot 100.
            int newLargeIndex = index / MaxCellElementCount_OnePage;
            int newSmallIndex = index % MaxCellElementCount_OnePage;

            // activeLargeIndex starts at -1, so no real index matches before a page has been
            // loaded from disk.
            if (activeLargeIndex == newLargeIndex) {
                return getCellElementFromSection(activeCellElementPage, newSmallIndex);
            }

            // Indexes past the last file fall into the in-memory page. For example, with 2 files,
            // index 2450 gives slot 2450 - 2400 = 50.
            if (newLargeIndex >= cellElementPageFilePathList.size()) {
                return getCellElementFromSection(currentCellElementPage, index - cellElementPageFilePathList.size() * MaxCellElementCount_OnePage);
            }

            File cacheFile = new File((String) cellElementPageFilePathList.get(newLargeIndex));
            // Only one disk page is held at a time; loading this page replaces the previously
            // active one.
            CacheCellElementPage cellElementSection = (CacheCellElementPage) SerializableUtil.readSerializable(cacheFile);

            activeLargeIndex = newLargeIndex;
            activeCellElementPage = cellElementSection;

            return getCellElementFromSection(cellElementSection, newSmallIndex);
        } catch (Exception exp) {
            FRCoreContext.log(exp);

            return null;
        }
    }

    /**
     * The directory and all page files are deleted; the next full page creates a new directory.
     */
    public void clear() {
        activeLargeIndex = -1;
        activeCellElementPage = null;
        currentCellElementPage.clear();
        cellElementPageFilePathList.clear();

        cellStyleList.clear();

        if (cacheDirectory != null) {
            Utils.deleteFile(cacheDirectory);
            cacheDirectory = null;
        }
    }

    /**
     * Shifts every cell by the given offsets: for example, baseColumn 3 and baseRow 10 move a cell
     * at column 2, row 5 to column 5, row 15.
     */
    public void ajustElementsRowColumn(int baseColumn, int baseRow) {
        // 缓存文件将被改写，丢弃已载入的激活页
        activeLargeIndex = -1;
        activeCellElementPage = null;

        for (int i = 0; i < cellElementPageFilePathList.size(); i++) {
            File cacheFile = new File((String) cellElementPageFilePathList.get(i));

            try {
                // If one page cannot be read or written, that page stays unshifted, the error is
                // logged, and the other pages are still processed.
                CacheCellElementPage cellElementSection = (CacheCellElementPage) SerializableUtil.readSerializable(cacheFile);
                for (int j = 0; j < cellElementSection.size(); j++) {
                    CacheCellElement cacheDefaultCellElement = cellElementSection.getCacheCellElement(j);

                    // setColumn and setRow pass through to the wrapped cell, which is what gets
                    // serialized back.
                    cacheDefaultCellElement.setColumn(baseColumn + cacheDefaultCellElement.getColumn());
                    cacheDefaultCellElement.setRow(baseRow + cacheDefaultCellElement.getRow());
                }

                SerializableUtil.writeSerializable(cacheFile, cellElementSection);
            } catch (Exception exp) {
                FRCoreContext.log(exp);
            }
        }

        for (int i = 0; i < currentCellElementPage.size(); i++) {
            CacheCellElement cacheDefaultCellElement = currentCellElementPage.getCacheCellElement(i);

            cacheDefaultCellElement.setColumn(baseColumn + cacheDefaultCellElement.getColumn());
            cacheDefaultCellElement.setRow(baseRow + cacheDefaultCellElement.getRow());
        }
    }

    /**
     * Replaces each Formula value with its computed result and writes the page back. After this
     * the stored cell holds the result and no longer the Formula. Values that are not formulas are
     * set back unchanged.
     */
    public void executeCellElementFormula(Calculator calculator) {
        // 缓存文件将被改写，丢弃已载入的激活页
        activeLargeIndex = -1;
        activeCellElementPage = null;

        for (int i = 0; i < cellElementPageFilePathList.size(); i++) {
            File cacheFile = new File((String) cellElementPageFilePathList.get(i));

            try {
                CacheCellElementPage cellElementSection = (CacheCellElementPage) SerializableUtil.readSerializable(cacheFile);
                for (int j = 0; j < cellElementSection.size(); j++) {
                    CacheCellElement tmpCacheCellElement = cellElementSection.getCacheCellElement(j);

                    Object tmpCacheCellElementValue = tmpCacheCellElement.getValue();
                    if (tmpCacheCellElementValue instanceof Formula) {
                        // The cached cell is passed as the current cell; its position calls reach
                        // the wrapped cell.
                        tmpCacheCellElementValue = ScriptUtils.executeFormula(calculator, (Formula) tmpCacheCellElementValue, tmpCacheCellElement);
                    }
                    tmpCacheCellElement.setValue(tmpCacheCellElementValue);
                }

                SerializableUtil.writeSerializable(cacheFile, cellElementSection);
            } catch (Exception exp) {
                FRCoreContext.log(exp);
            }
        }

        for (int i = 0; i < currentCellElementPage.size(); i++) {
            CacheCellElement tmpCacheCellElement = currentCellElementPage.getCacheCellElement(i);

            Object tmpCacheCellElementValue = tmpCacheCellElement.getValue();
            if (tmpCacheCellElementValue instanceof Formula) {
                tmpCacheCellElementValue = ScriptUtils.executeFormula(calculator, (Formula) tmpCacheCellElementValue, tmpCacheCellElement);
            }
            tmpCacheCellElement.setValue(tmpCacheCellElementValue);
        }

    }

    /**
     * Created on the first full page under the context cache directory and marked deleteOnExit.
     * clear() drops it so that a later page gets a new directory.
     */
    private File getCacheDirectory() {
        if (cacheDirectory == null) {
            cacheDirectory = new File(FRContext.getFRContext().getCacheDirectory(), "CELL_" + System.currentTimeMillis() + "_" + (
                    int) (Math.random() * 1000));
            int i = 0;
            while (cacheDirectory.exists()) {
                cacheDirectory = new File(FRContext.getFRContext().getCacheDirectory(), "CELL" + System.currentTimeMillis() + "_" + (
                        int) (Math.random() * 1000) + i);
                i++;
            }

            Utils.mkdirs(cacheDirectory);
            cacheDirectory.deleteOnExit();
        }
        return cacheDirectory;
    }

    /**
     * Styles are matched with indexOf, that is by equals: two cells with equal styles both get
     * index 0 and share one stored Style, and a cell with no style gets -1.
     */
    private CacheCellElement convertToCache(CellElement oldCellElement) {
        int cellStyleIndex = -1;
        Style style = oldCellElement._getStyleWithoutClone();
        if (style != null) {
            cellStyleIndex = cellStyleList.indexOf(style);
            if (cellStyleIndex == -1) {
                cellStyleList.add(style);
                cellStyleIndex = cellStyleList.size() - 1;
            }
        }

        // The caller's own cell loses its style, because the wrapper keeps a reference to that
        // cell and not a copy. This keeps Style objects out of every serialized page.
        oldCellElement.setStyle(null);

        return new CacheCellElement(oldCellElement, cellStyleIndex);
    }

    private CellElement convertToOriginalCell(CacheCellElement cacheCellElement) {
        CellElement oldCellElement;
        try {
            // The clone lets callers change the returned cell without altering the cached one. The
            // restored Style is the shared instance from cellStyleList, not a copy.
            oldCellElement = (CellElement) cacheCellElement.getOldCellElement().clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            // Returns null if the wrapped cell cannot be cloned.
            return null;
        }

        if (cacheCellElement.getCellStyleIndex() != -1) {
            oldCellElement.setStyle((Style) cellStyleList.get(cacheCellElement.getCellStyleIndex()));
        }

        return oldCellElement;
    }

    private void addCellElementToSection(CacheCellElementPage tempCellElementSection, CellElement cellElement) {
        tempCellElementSection.addCacheDefaultCellElement(convertToCache(cellElement));
    }

    public CellElement getCellElementFromSection(CacheCellElementPage tempCellElementSection, int index) {
        return convertToOriginalCell(tempCellElementSection.getCacheCellElement(index));
    }

    /**
     * When the list is garbage collected, the directory is deleted together with any page files
     * still in it.
     */
    protected void finalize() throws Throwable {
        super.finalize();

        if (cacheDirectory != null) {
            Utils.deleteFile(cacheDirectory);
        }
    }

    //一页最多缓存的CellElement数目
    private final static int MaxCellElementCount_OnePage = 1200;
}
