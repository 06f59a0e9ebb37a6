/*
 * Lays out and paints one page's header or footer from a ReportHF's left, center and right element
 * lists. The constructor fills page-number and page-count texts, then turns each non-newline
 * element into a paintable placed relative to the area's top-left corner; NewLineHFElement entries
 * only move the layout to the next row. paint draws the background and every paintable inside a
 * clipped, translated graphics copy, and first lays everything out again if the page-count
 * holder's value changed since the last layout.
 */
package bof.complexreport.report.core.headerfooter;

import bof.complexreport.base.background.Background;
import bof.complexreport.report.ReportHF;
import bof.complexreport.report.core.ObjectInteger;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 报表页眉，页脚要绘制的实现
public class ReportHFPaintable implements Cloneable, Serializable
{
	private Background		background				= null;		// 背景对象

	private double			hfWidth					= 0;			// 页眉页脚的宽

	private double			hfHeight				= 0;		// 页眉页脚的高
	/**
	 * Paintables of all three sections in layout order; rebuilt on every layout pass and read by
	 * paint.
	 */
	private List	hfPaintableList			= new ArrayList();	// 待绘制的对象集合

	private ReportHF	reportHF;					// 报表页眉页脚对象
	private int				pageIndex;								// 当前第几个Page
	/**
	 * Holder of the total page count, shared by reference so its value can change after
	 * construction; paint compares it against lastNumberOfPage.
	 */
	private ObjectInteger	numberOfPage	= new ObjectInteger(0);  // 页的总数
	/**
	 * Page count the current positions were built with.
	 */
	private int			lastNumberOfPage = -1;

	// 绘制页眉页脚的区域
	public ReportHFPaintable(ReportHF reportHF, double width, double height, int pageIndex, ObjectInteger numberOfPage)
	{
		super();

		this.background = reportHF.getBackground();
		this.hfWidth = width;
		this.hfHeight = height;
		this.reportHF = reportHF;
		this.pageIndex = pageIndex;
		this.numberOfPage = numberOfPage;

		this.lastNumberOfPage = numberOfPage.getValue();

		this.caculateElementLocation(this.reportHF, this.pageIndex, this.numberOfPage.getValue());

	}

	public void setNumberOfPage(ObjectInteger numberOfPage)
	{
		this.numberOfPage = numberOfPage;
	}

	public double getHFWidth()
	{
		return this.hfWidth;
	}

	public double getHFHeight()
	{
		return this.hfHeight;
	}

	public Background getBackground()
	{
		return background;
	}

	public List getHFPaintableList()
	{
		return hfPaintableList;
	}

    /**
     * <p>
     * 根据{@link HFElement}对象创建 {@link HFPaintable}对象
     * </p>
     * 
     * @param hfElement
     */
	private HFPaintable createPaintable(HFElement hfElement)
	{
		// Images get an ImageHFPaintable and any TextHFElement subclass a TextHFPaintable;
		// anything else, such as NewLineHFElement, gets a blank-text paintable that the layout
		// here never adds to the list.
		if (hfElement instanceof ImageHFElement)
		{
			return new ImageHFPaintable((ImageHFElement) hfElement);
		} else if (hfElement instanceof TextHFElement)
		{
			return new TextHFPaintable((TextHFElement) hfElement);
		} else
		{
			return new TextHFPaintable(new TextHFElement());
		}
	}

	// 计算每个元素的位置
	private void caculateElementLocation(ReportHF reportHF, int pageIndex, int numberOfPage)
	{
		// 先设置页号、页外
		this.recaculatePageIndexNumber(reportHF.getLeftList(), pageIndex, numberOfPage);
		this.recaculatePageIndexNumber(reportHF.getCenterList(), pageIndex, numberOfPage);
		this.recaculatePageIndexNumber(reportHF.getRightList(), pageIndex, numberOfPage);

		// Clearing first keeps repeated layouts from stacking duplicate paintables.
		this.hfPaintableList.clear();

		// 计算左边
		double locationX = 0;
		double locationY = 0;
		HFElement hfElement;
		HFPaintable hfPaintable;
		ArrayList tmpLineList = new ArrayList();
		List list = reportHF.getLeftList();

		// Left section: each element is placed as soon as it is read, advancing x by its width; a
		// newline resets x to 0 and moves y down by the tallest element on the finished row, or by
		// the newline's own height (10) when the row was empty. Example: widths 40 and 30 land at
		// x 0 and 40.
		for (int i = 0; i < list.size(); i++)
		{
			hfElement = (HFElement) list.get(i);
			hfPaintable = createPaintable(hfElement);
			// 设置绘制的坐标点
			hfPaintable.setPaintLocation(new Point2D.Double(locationX, locationY));
			locationX += hfElement.getSize().getWidth();
			if (hfElement instanceof NewLineHFElement)
			{
				locationX = 0;
				if (tmpLineList.size() <= 0)
					locationY += hfElement.getSize().getHeight();
				else
				{
					double maxHeight = 0;
					HFPaintable hfPaintable2;
					for (int j = 0; j < tmpLineList.size(); j++)
					{
						hfPaintable2 = (HFPaintable) tmpLineList.get(j);
						maxHeight = Math.max(maxHeight, hfPaintable2.getHFElement().getSize().getHeight());
					}
					locationY += maxHeight;
				}
				tmpLineList.clear();
			} else
			{
				tmpLineList.add(hfPaintable);
				hfPaintableList.add(hfPaintable);
			}
		}

		// 计算中间部分
		locationX = 0;
		locationY = 0;
		// Center section: elements are only collected per row, because their x positions need the
		// row's total width, known once a newline or the list end closes the row.
		tmpLineList = new ArrayList();
		list = reportHF.getCenterList();

		for (int i = 0; i < list.size(); i++)
		{
			hfElement = (HFElement) list.get(i);
			hfPaintable = createPaintable(hfElement);
			if (hfElement instanceof NewLineHFElement)
			{
				HFPaintable hfPaintable2;
				if (tmpLineList.size() > 0)
				{
					locationX = 0;
					double allSize = 0;
					for (int j = 0; j < tmpLineList.size(); j++)
					{
						hfPaintable2 = (HFPaintable) tmpLineList.get(j);
						allSize += hfPaintable2.getHFElement().getSize().getWidth();
					}
					// 居中分配
					locationX = (int) (this.hfWidth - allSize) / 2;

					// The cast truncates hfWidth minus the row width before integer division, so
					// hfWidth 101 and row width 50 start the row at x 25; a row wider than hfWidth
					// gets a negative start.
					for (int j = 0; j < tmpLineList.size(); j++)
					{
						hfPaintable2 = (HFPaintable) tmpLineList.get(j);
						hfPaintable2.setPaintLocation(new Point2D.Double(locationX, locationY));
						locationX += hfPaintable2.getHFElement().getSize().getWidth();
					}
				}
				// Row height follows the same rule as the left section: tallest element, or the
				// newline's height for an empty row.
				if (tmpLineList.size() <= 0)
					locationY += hfElement.getSize().getHeight();
				else
				{
					double maxHeight = 0;
					for (int j = 0; j < tmpLineList.size(); j++)
					{
						hfPaintable2 = (HFPaintable) tmpLineList.get(j);
						maxHeight = Math.max(maxHeight, hfPaintable2.getHFElement().getSize().getHeight());
					}
					locationY += maxHeight;
				}
				tmpLineList.clear();
			} else
			{
				tmpLineList.add(hfPaintable);
				hfPaintableList.add(hfPaintable);
			}
		}

		// Places a final center row that no newline closed.
		if (tmpLineList.size() > 0)
		{
			HFPaintable hfPaintable2;
			locationX = 0;
			double allSize = 0;
			for (int j = 0; j < tmpLineList.size(); j++)
			{
				hfPaintable2 = (HFPaintable) tmpLineList.get(j);
				allSize += hfPaintable2.getHFElement().getSize().getWidth();
			}
			// 居中分配
			locationX = (int) (this.hfWidth - allSize) / 2;

			for (int j = 0; j < tmpLineList.size(); j++)
			{
				hfPaintable2 = (HFPaintable) tmpLineList.get(j);
				hfPaintable2.setPaintLocation(new Point2D.Double(locationX, locationY));
				locationX += hfPaintable2.getHFElement().getSize().getWidth();
			}
			tmpLineList.clear();
		}

		// 计算右边的部分
		locationY = 0;
		// Right section reuses locationX and the emptied tmpLineList; each closed row starts at
		// hfWidth minus its total width so its last element ends at the right edge, e.g. hfWidth
		// 200 and widths 30 and 20 give x 150 and 180.
		list = reportHF.getRightList();
		for (int i = 0; i < list.size(); i++)
		{
			hfElement = (HFElement) list.get(i);
			hfPaintable = createPaintable(hfElement);
			if (hfElement instanceof NewLineHFElement)
			{
				HFPaintable hfPaintable2;
				if (tmpLineList.size() > 0)
				{
					locationX = 0;
					double allSize = 0;
					for (int j = 0; j < tmpLineList.size(); j++)
					{
						hfPaintable2 = (HFPaintable) tmpLineList.get(j);
						allSize += hfPaintable2.getHFElement().getSize().getWidth();
					}
					// 靠右分配
					locationX = this.hfWidth - allSize;

					for (int j = 0; j < tmpLineList.size(); j++)
					{
						hfPaintable2 = (HFPaintable) tmpLineList.get(j);
						hfPaintable2.setPaintLocation(new Point2D.Double(locationX, locationY));
						locationX += hfPaintable2.getHFElement().getSize().getWidth();
					}
				}
				if (tmpLineList.size() <= 0)
					locationY += hfElement.getSize().getHeight();
				else
				{
					double maxHeight = 0;
					for (int j = 0; j < tmpLineList.size(); j++)
					{
						hfPaintable2 = (HFPaintable) tmpLineList.get(j);
						maxHeight = Math.max(maxHeight, hfPaintable2.getHFElement().getSize().getHeight());
					}
					locationY += maxHeight;
				}
				tmpLineList.clear();
			} else
			{
				tmpLineList.add(hfPaintable);
				hfPaintableList.add(hfPaintable);
			}
		}

		// Places a final right row that no newline closed.
		if (tmpLineList.size() > 0)
		{
			HFPaintable hfPaintable2;
			locationX = 0;
			double allSize = 0;
			for (int j = 0; j < tmpLineList.size(); j++)
			{
				hfPaintable2 = (HFPaintable) tmpLineList.get(j);
				allSize += hfPaintable2.getHFElement().getSize().getWidth();
			}
			// 靠右分配
			locationX = this.hfWidth - allSize;

			for (int j = 0; j < tmpLineList.size(); j++)
			{
				hfPaintable2 = (HFPaintable) tmpLineList.get(j);
				hfPaintable2.setPaintLocation(new Point2D.Double(locationX, locationY));
				locationX += hfPaintable2.getHFElement().getSize().getWidth();
			}
			tmpLineList.clear();
		}

	}

    /**
     * <p>
     * 页眉，页脚中都有可能放置页号，页外元素，
     * </p>
     * 
     * @param hfElementList
     * @param pageIndex
     * @param numberOfPage
     */
    private void recaculatePageIndexNumber(List hfElementList, int pageIndex, int numberOfPage)
    {
        HFElement hfElement;
        for (int i = 0; i < hfElementList.size(); i++)
        {
            hfElement = (HFElement) hfElementList.get(i);
            // Matches exact classes only, so subclasses are left alone; the texts are written into
            // the elements held by the ReportHF's lists. A count of -1 shows as ???.
            if (hfElement.getClass().equals(PageNumberHFElement.class))
            {
                ((PageNumberHFElement) hfElement).setText("" + pageIndex);
            } else if (hfElement.getClass().equals(NumberOfPageHFElement.class))
            {
                if (numberOfPage == -1)
                    ((NumberOfPageHFElement) hfElement).setText("???");
                else
                    ((NumberOfPageHFElement) hfElement).setText("" + numberOfPage);
            }
        }
    }

	public void paint(Graphics2D g2D, Rectangle2D paintRectangle)
	{
		// Relayout when the page-count holder's value differs from the one the current positions
		// were built with, so count texts and their widths are recomputed.
		if (this.numberOfPage.getValue() != this.lastNumberOfPage)
		{
			// 重新计算
			this.hfPaintableList.clear();
			this.lastNumberOfPage = this.numberOfPage.getValue();
			this.caculateElementLocation(this.reportHF, this.pageIndex, this.numberOfPage.getValue());
		}
		// Works on a copy so the clip, translation and paint or font changes made by paintables do
		// not reach the caller's graphics; layout coordinates become relative to the rectangle's
		// corner.
		Graphics2D g2d = (Graphics2D) g2D.create();
		g2d.clip(paintRectangle);
		g2d.translate(paintRectangle.getX(), paintRectangle.getY());

		// 先绘制背景色
		if (this.background != null)
		{
			this.background.paint(g2d, new Rectangle2D.Double(0, 0, paintRectangle.getWidth(), paintRectangle
					.getHeight()));
		}
		// 再逐个对象进行绘制
		HFPaintable hfPaintable;
		for (int i = 0; i < this.hfPaintableList.size(); i++)
		{
			hfPaintable = (HFPaintable) this.hfPaintableList.get(i);
			hfPaintable.paint(g2d);
		}

		g2d.dispose();
	}

	
    // 克隆对象的背景色
    public Object clone() throws CloneNotSupportedException
    {
        // super.clone shares hfPaintableList, reportHF and the page-count holder with the
        // original; only the background is copied.
        ReportHFPaintable newReportHFPaintable = (ReportHFPaintable) super.clone();
        if (this.getBackground() != null)
        {
        	newReportHFPaintable.background = (Background) this.getBackground().clone();
        }
        return newReportHFPaintable;
    }
}
