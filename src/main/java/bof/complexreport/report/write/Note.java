package bof.complexreport.report.write;

import bof.complexreport.base.Painter;
import bof.complexreport.base.XMLable;

/**
 * <p>
 * Title: 注释接口
 * </p>
 */
public interface Note extends Painter,XMLable{
    
}
