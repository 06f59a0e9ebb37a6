package bof.complexreport.report.core;

/**
 * Every R,N,and F is a block
 * RCellElement have Parents,can be split copy to N
 * RCellElement have sons,means other RCellElement.up/left are it
 *  N have parent F
 */

public interface ParentCellElement {

}
