/*
 * Column header renderer: shifts the zero-based index to one-based and lets
 * BaseCoreUtils.convertIntToABC build the label.
 */
package bof.complexreport.cell;

import bof.complexreport.base.core.BaseCoreUtils;

/**
 * ClassName: DefaultGridColumnRenderer
 * 顶部列头默认生成类，会对列头行生成 index+1 后，生成其字母表列名字，如A、B、C、D等
 */
public class DefaultGridColumnRenderer implements GridCRRenderer {
    @Override
    public Object getDisplay(int index) {
        return BaseCoreUtils.convertIntToABC(index + 1);
    }
}
