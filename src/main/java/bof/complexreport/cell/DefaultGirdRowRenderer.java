package bof.complexreport.cell;

/**
 * ClassName: DefaultGirdRowRenderer
 * 左侧行头默认生成类，会对行头行生成 index+1 为其行名字，如 1、2、3、4等
 */
public class DefaultGirdRowRenderer implements GridCRRenderer {
    @Override
    public Object getDisplay(int index) {
        // Index 0 shows as 1, so rows are labelled 1, 2, 3 and so on.
        return new Integer(index + 1);
    }
}
