/*
 * Ranks a number within a group. Popping from the top, the first argument is the number to rank,
 * the last is the order flag, and every argument between them joins the group. The group is
 * sorted, and the 1-based position of the number is found from the high end or the low end.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * 返回某数在一组数中的排位
 */
public class RANK extends AbstractFunction {

	@Override
	public Object run(Stack stack) {
		// The size is captured before popping, so the counter i can tell the first, middle and
		// last arguments apart.
		int size = stack.size();
		if (size < 3) {
			// 至少需要三个参数
			// 第一个是被对比数值
			// 第二个参数是那一组数
			// 最后一个参数是排序方式 0：降序 非0：升序
			return "#NAME?";
		}
		double number = 0; // 被排位的数
		List refList = new LinkedList(); // 参数
		boolean order = false; // 降序
		int i = 0;
		while (!stack.isEmpty() && i < size) {
			Object param = stack.pop();
			double tmpValue = 0;
			// Each argument is read as a double: a Boolean as 1 or 0 and a String by parsing,
			// while anything unreadable is marked null.
			if (param instanceof Number) {
				tmpValue = ((Number) param).doubleValue();
			} else if (param instanceof Boolean) {
				if ((Boolean) param == true) {
					tmpValue = 1;
				}
			} else if (param instanceof String) {
				try {
					tmpValue = Double.parseDouble((String) param);
				} catch (NumberFormatException e) {
					param = null;
				}
			} else {
				param = null;
			}
			if (i == 0) {
				if (param == null) {
					// An unreadable number to rank gives "#NAME?".
					return "#NAME?";
				}
				number = tmpValue;
			} else if (i == size - 1) {
				// 排序方式
				if (param instanceof Boolean) {
					// A Boolean flag is used as it is; otherwise any nonzero value selects
					// ascending order, and zero or an unreadable flag keeps descending order.
					order = (Boolean) param;
				} else if (tmpValue != 0) {
					order = true;
				}
			} else if (param != null) {
				// Unreadable group entries are dropped rather than counted as zero.
				refList.add(new Double(tmpValue));
			}
			i++;
		}

		// 把refList放在数组里面
		int sizeOfRef = refList.size();
		double[] ref = new double[sizeOfRef];
		int m = 0;
		Iterator iterator = refList.iterator();
		while (iterator.hasNext()) {
			ref[m] = (Double) iterator.next();
			m++;
		}
		// 排序
		Arrays.sort(ref);
		// 查找number的排位，找不到为0
		int t = 0;
		// Descending order scans from the largest value, so ties share the best rank; for example,
		// group 10,20,20,30 with 20 matches at k=3 and gives 4-3+1=2.
		if(order == false){
			for(int k=sizeOfRef;k>0;k--){
				if(number == ref[k-1]){
					t = sizeOfRef - k + 1;
					break;
				}
			}
		
			
		}else{
			// Ascending order stops at the first match from the smallest value; for example, group
			// 10,20,30 with 20 gives 2.
			for(t = 1;t<sizeOfRef+1;t++){
				if(number == ref[t-1]){
					break;
				}
			}
			// When the loop ends without a match, t is sizeOfRef+1, and the result becomes 0.
			if(t == sizeOfRef+1){
				t = 0;
			}
			
		}
		
		return new Integer(t);
	}

}
