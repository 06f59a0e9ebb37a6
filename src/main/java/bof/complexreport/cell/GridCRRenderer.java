package bof.complexreport.cell;

/**
 * ClassName: GridCRRenderer
 * 列头、行头内容生成类基类，如  2004年第一季度，2004年第二季度
 */
public interface GridCRRenderer {

    /**
     * 列头 行头 内容生成器
     *
     * @param index 当前是第几列、第几行 ，从0开始
     * @return Object
     */
    public Object getDisplay(int index);
}
