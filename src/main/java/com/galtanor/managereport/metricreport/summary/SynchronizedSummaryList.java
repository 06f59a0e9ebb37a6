/*
 * Keeps one summary list per thread in a static table, so each thread can build its own
 * deduplicated set of summary settings. indexOfSummaryInfo returns a position for a given mode and
 * rule flag, adding the setting if it is new, and getSummaryInfo returns a copy of the entry at
 * that position.
 */
package com.galtanor.managereport.metricreport.summary;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 实现SummaryInfo的线程同步.
 *
 */
public class SynchronizedSummaryList{

 /**
  * A thread's entry stays in this table until removeSynchronizedCellsummaryList is called for that
  * thread; that call returns null when the thread has no entry.
  */
 private static Hashtable threadSummaryHash = new Hashtable();
 private List<SummaryInfo> summaryList = new ArrayList<SummaryInfo>();

 public static SynchronizedSummaryList getSynchronizedSummaryList(Thread thread){
	 SynchronizedSummaryList sumList = (SynchronizedSummaryList)threadSummaryHash.get(thread);
	 if (sumList == null){
		 sumList = new SynchronizedSummaryList();
		 threadSummaryHash.put(thread, sumList);
	 }
	 
	 return sumList;
 }
 
 /** 删除指定的 SynchronizedSummaryList */
 public static SynchronizedSummaryList removeSynchronizedCellsummaryList(Thread thread){
     return (SynchronizedSummaryList)threadSummaryHash.remove(thread);
 }

 protected SynchronizedSummaryList(){
 }

 /** 清空 */
 public synchronized void clear(){
     this.summaryList.clear();
 }

 /** 获取SummaryInfo的数量 */
 public synchronized int getSummaryInfoCount(){
     return this.summaryList.size();
 }

 /**
  * 获取指定索引处SummaryInfo的副本,索引越界时返回新的SummaryInfo
  */
 public synchronized SummaryInfo getSummaryInfo(int index){
     // An out-of-range index yields a fresh setting with the SUM default instead of an exception.
     if(index < 0 || index >= this.summaryList.size()){
         return new SummaryInfo();
     }
     try{
         return summaryList.get(index).clone();
     }catch(CloneNotSupportedException ex){
         return summaryList.get(index);
     }
 }

 /** 获取summaryInfo在SynchronizedSummaryList的索引 */
 public synchronized int indexOfSummaryInfo(SummaryInfo summary){
	 int index = -1;
	 for (int i = 0; i < this.summaryList.size(); i++) {
		 SummaryInfo sum = this.summaryList.get(i);
		 // Row and column are ignored, just as writeIndexXML omits them. With a list of
		 // [SUM/false], asking for AVG/true appends it and returns 1; asking for SUM/false with
		 // row 7 returns 0.
		 if (sum.getSumType() == summary.getSumType() && sum.isExeRule() == summary.isExeRule()) {
			 index = i;
			 break;
		 }
	 }
	 
     if(index == -1){
         this.summaryList.add(summary);
         return this.summaryList.size() - 1;
     }else{
         return index;
     }
 }

	/**
	 * 增加
	 * 
	 * @param summaryInfo 数据
	 */
 public void addSummaryInfo(SummaryInfo summaryInfo){
     // Appends without the duplicate check that indexOfSummaryInfo performs.
     this.summaryList.add(summaryInfo);
 }
}
