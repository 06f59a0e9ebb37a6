/*
 * Keeps one list of styles per thread in a static table, so that styles can be stored and looked
 * up by integer index. A caller fetches its thread's list, uses indexOfStyle or addStyle and
 * getStyle, and removes the entry when done; otherwise the table keeps both the list and the
 * Thread.
 */
package bof.complexreport.report.io.xml;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.Style;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 按线程保存的样式列表
 */
public class SynchronizedStyleList{

    /**
     * The table is keyed by Thread, and an entry stays until removeSynchronizedCellStyleList is
     * called for that thread.
     */
    private static Hashtable threadStyleHash = new Hashtable();//每个线程一个SynchronizedStyleList

    /**
     * The first request for a thread creates and registers an empty list whose version starts at
     * ReportXMLConstants.VERSION.
     */
    public static SynchronizedStyleList getSynchronizedStyleList(Thread thread) {
    	SynchronizedStyleList synchronizedStyleList = (SynchronizedStyleList)threadStyleHash.get(thread);
        if(synchronizedStyleList == null) {
        	synchronizedStyleList = new SynchronizedStyleList();
        	threadStyleHash.put(thread, synchronizedStyleList);
        }
        return synchronizedStyleList;
    }

    public static SynchronizedStyleList removeSynchronizedCellStyleList(Thread thread) {
        return (SynchronizedStyleList)threadStyleHash.remove(thread);
    }

    
    private double version = ReportXMLConstants.VERSION; //版本

    public double getVersion() {
		return version;
	}

	public void setVersion(double version) {
		this.version = version;
	}

	private SynchronizedStyleList(){
    }

    public synchronized void clear(){
    	this.styleList.clear();
    }

    public synchronized int getStyleCount(){
        return this.styleList.size();
    }
    
    /**
     * An out-of-range index, such as -1 or the current count, returns the default style from
     * FRContext instead of throwing.
     */
    public synchronized Style getStyle(int index){
    	if(index < 0 || index >= this.styleList.size()) {
    		FRContext frContext = FRContext.getFRContext();
    		return frContext.getDefaultValues().getStyle();
    	}
        return (Style)(this.styleList.get(index));
    }

    /**
     * Equality uses the style's equals method. With three styles listed, an equal one returns its
     * existing index, while a new one is appended and gets index 3.
     */
    public synchronized int indexOfStyle(Style style){
        int index = this.styleList.indexOf(style);
        if(index == -1){
        	this.styleList.add(style);
            return this.styleList.size() - 1;
        }
        else{
            return index;
        }
    }

    /**
     * The style is appended without a duplicate check, so a later indexOfStyle returns the first
     * equal entry.
     */
    public synchronized void addStyle(Style style){
    	this.styleList.add(style);
    }

    /**
     * 这个list有getStyleCount(),getStyle(i),indexOfStyle(style),addStyle(style)方法。
     */
    private List styleList = new ArrayList();

}
