/*
 * Presents another table's rows in sorted order without moving them. On the first getValueAt,
 * checkInData builds a permutation of source row indexes, sorts it by the chosen columns and
 * caches it; every later read goes through that permutation. Row count, column names and hasRow
 * still come from the source, which matches because the permutation holds each source row exactly
 * once. Rows are compared with a collator for the context locale, and the sort is stable, so equal
 * rows keep their source order.
 */
package bof.complexreport.data.impl.alter;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.core.serializable.SerialableLocalCollator;
import bof.complexreport.data.TableData;
import bof.complexreport.data.core.DataUtils;

import java.util.Comparator;

/**
 * 对原始的数据进行排序处理。 排序字段使用按当前Locale的比较器进行比较.
 * 
 */
public class SortAlter extends AbstractAlter {
	private static final int INSERTIONSORT_THRESHOLD = 7;

	private int[] columnIndexArray; // 列编号,以0开始.

	private boolean[] orderArray; // 是否升序

	/*
	 * 只有当这个变量为false，才真正触发排序动作.
	 */
	private boolean isCheckRowOver = false;

	private int[] rowmap; // 返回的实际当前面对的行号rowIndex,在排序之后.

	/**
	 * 构造器.
	 * 
	 * @param originalTableData
	 *            原始的表格数据.
	 */
	public SortAlter(TableData originalTableData, int[] columnIndexArray) {
		this(originalTableData, columnIndexArray, true);
	}

	/**
	 * 构造器
	 * 
	 * @param originalTableData
	 * 
	 * @param columnIndexArray
	 *            列编号, 以0开始
	 * @param order
	 *            是否升序排列
	 */
	public SortAlter(TableData originalTableData, int[] columnIndexArray,
			boolean order) {
		// A single direction is wrapped in a one-element array, and compareValue applies it to
		// every sort column.
		this(originalTableData, columnIndexArray, new boolean[] { order });
	}

	public SortAlter(TableData originalTableData, int[] columnIndexArray,
			boolean[] orderArray) {
		super(originalTableData);
		this.columnIndexArray = columnIndexArray;
		this.orderArray = orderArray;
	}

	/**
	 * 返回排序依赖根据列.
	 * 
	 * @return 列.
	 */
	public int[] getColumnIndexArray() {
		return this.columnIndexArray;
	}

	/**
	 * 返回order值.
	 * 
	 * @return order.
	 */
	public boolean[] getOrderArray() {
		return this.orderArray;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		this.checkInData();
		return this.getOriginalTableData().getValueAt(rowmap[rowIndex],
				columnIndex);
	}

	/**
	 * 检查排序信息.如果还没有排序,则对所有行进行归并排序.
	 */
	private void checkInData() {
		if (this.isCheckRowOver) {
			return;
		}

		// The array is indexed by source column number, so only the sort columns get a comparator.
		// The loop stops at the first sort column index beyond the source width.
		Comparator[] comparatorArray = new Comparator[this
				.getOriginalTableData().getColumnCount()];

		FRContext frContext = FRContext.getFRContext();
		Comparator localStringComparator = new SerialableLocalCollator(
				frContext.getLocale());
		for (int i = 0; (i < this.columnIndexArray.length)
				&& (this.columnIndexArray[i] < comparatorArray.length); i++) {
			comparatorArray[this.columnIndexArray[i]] = localStringComparator;
		}

		rowmap = new int[this.getOriginalTableData().getRowCount()];
		for (int i = 0; i < rowmap.length; i++) {
			rowmap[i] = i;
		}
		mergeSort(this.orderArray, 0, rowmap.length - 1, comparatorArray);
		this.isCheckRowOver = true;
	}

	private void mergeSort(boolean[] orderArray, int lo0, int hi0,
			Comparator[] comparatorArray) {
		// The clone gives the recursion a second buffer that starts in the same order, since
		// halves are sorted into one array and merged into the other.
		int[] aux = rowmap.clone(); // 复制这个对象
		mergeSort(aux, rowmap, orderArray, lo0, hi0 + 1, comparatorArray);
	}

	private void mergeSort(int[] src, int[] dest, boolean[] orderArray,
			int low, int high, Comparator[] comparatorArray) {

		int length = high - low;

		// -- 2: Insertion sort on small arrays
		if (length < INSERTIONSORT_THRESHOLD) {
			// Insertion sort moves a row left only while its neighbour compares strictly greater,
			// which keeps equal rows in order; a table of five rows is sorted entirely here.
			for (int i = low; i < high; i++)
				for (int j = i; j > low; j--) {
					if (compareValue(dest[j - 1], dest[j], comparatorArray,
							orderArray) <= 0) {
						break;
					}
					DataUtils.swap(dest, j, j - 1);
				}
			return;
		}

		// -- 3: Recursively sort halves of dest into src
		int mid = (low + high) >> 1;
		// dest and src swap roles, so both halves end up sorted in src and the merge below writes
		// into dest; for example, low 0 and high 10 give mid 5.
		mergeSort(dest, src, orderArray, low, mid, comparatorArray);
		mergeSort(dest, src, orderArray, mid, high, comparatorArray);

		// -- 4: If list is already sorted, just copy it from src to dest.
		if (compareValue(src[mid - 1], src[mid], comparatorArray, orderArray) <= 0) {
			// This is reached when the last row of the left half is not greater than the first row
			// of the right half, so the halves are already in order.
			System.arraycopy(src, low, dest, low, length);
			return;
		}

		// -- 6: merge lists
		for (int i = low, p = low, q = mid; i < high; i++) {
			// On a tie the left half is taken first, which keeps the sort stable.
			if (q >= high
					|| (p < mid && (compareValue(src[p], src[q], comparatorArray,
							orderArray) <= 0))) {
				dest[i] = src[p++];
			} else {
				dest[i] = src[q++];
			}
		}
	}

	/**
	 * 按排序列及各列的升降序判断两行的大小
	 * 
	 * @param rowIndex1
	 *            行索引1
	 * @param rowIndex2
	 *            行索引2
	 * @param comparatorArray
	 * @param orderArray
	 *            是否升序
	 * @return 当rowIndex1应排在rowIndex2之后时，返回值大于0，相等时返回0，否则返回负数
	 */
	private int compareValue(int rowIndex1, int rowIndex2,
			Comparator[] comparatorArray, boolean[] orderArray) {
		// Earlier sort columns decide first, and the order array is indexed modulo its length.
		// With columns {2, 0} and orders {false}, a column 2 result of -1 becomes 1, so rows sort
		// descending; column 0 is compared only when column 2 ties.
		for (int i = 0; i < columnIndexArray.length; i++) {
			// 比较这一列：
			int rowColumn = comparatorArray[columnIndexArray[i]].compare(
							getOriginalTableData().getValueAt(rowIndex1,
									columnIndexArray[i]),
							getOriginalTableData().getValueAt(rowIndex2,
									columnIndexArray[i]));
			// 如果不相等，返回该列的对比结果
			if (rowColumn != 0)
				return (orderArray[i % orderArray.length]) ? rowColumn : -rowColumn;
		}

		// 所有列都比较过了，只能相等
		return 0;
	}
}
