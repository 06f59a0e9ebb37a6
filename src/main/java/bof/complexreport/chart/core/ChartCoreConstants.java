/*
 * Shared chart defaults: the starting chart style, gaps used to lay out charts and legends, a
 * default series palette, three marker sequences, and default colors for shallow parts, 3D
 * shading, background, border and alert lines. Every field is public static final, so each array,
 * marker and style object is a single instance seen by all code that reads it. Replacing an array
 * element or changing a shared marker or style object therefore changes the default for every
 * chart in the process, not just one.
 */
package bof.complexreport.chart.core;

import bof.complexreport.chart.style.BarChartStyle;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.chart.style.marker.CircleFilledMarker;
import bof.complexreport.chart.style.marker.CircleMarker;
import bof.complexreport.chart.style.marker.CrossMarker;
import bof.complexreport.chart.style.marker.DiamondFilledMarker;
import bof.complexreport.chart.style.marker.DiamondMarker;
import bof.complexreport.chart.style.marker.DowJonesMarker;
import bof.complexreport.chart.style.marker.Marker;
import bof.complexreport.chart.style.marker.MinusSignMarker;
import bof.complexreport.chart.style.marker.NullMarker;
import bof.complexreport.chart.style.marker.PlusSignMarker;
import bof.complexreport.chart.style.marker.SquareFilledMarker;
import bof.complexreport.chart.style.marker.SquareMarker;
import bof.complexreport.chart.style.marker.StarMarker;
import bof.complexreport.chart.style.marker.TriangleFilledMarker;
import bof.complexreport.chart.style.marker.TriangleMarker;
import bof.complexreport.chart.style.marker.XMarker;

import java.awt.Color;
import java.io.Serializable;

/**
 * Only static fields are declared here, and serialization never writes static fields, so
 * serializing an instance stores no data.
 */
public class ChartCoreConstants implements Serializable {
	
        
    /**
     * 默认图形样式
     */
	public static final ChartStyle DEFAULT_CHART_CHART_STYLE = new BarChartStyle();
	
	/*
	 * 图表与图表的间距
	 */
	public static final int ELEMENT_GAP = 4;
		/*
		 * legend的ICON的宽度
		 */
	public static final int LEGEND_ICON_WIDTH = 11;
	/*
	 * legend水平方向两边的gap
	 */
	public static final int LEGEND_HOR_GAP = 5;
	/*
	 * 水平方向text和边框的gap
	 */
	public static final int LEGEND_HOR_GAP2 = 2;
	/**
	 * Vertical legend gap, declared without a comment beside the two horizontal legend gaps above.
	 */
	public static final int LEGEND_VER_GAP = 2;
	/*
	 在计算字符串长度的时候，往往会计算的偏小，为此，每次计算出字符串长度后，需要加上一些偏差，
	 就可以缓解计算字符串长度偏小的问题
	 */
	public static final int TEXT_WIDTH_GAP = 1;
        
    /*
     * 默认系列初始颜色
     */
	public static final Color[] CHART_COLOR_ARRAY = new Color[] {
			new Color(192, 69, 26),
			new Color(65, 191, 33),
			new Color(28, 151, 192),
			new Color(186,146,13),
			new Color(203, 84, 4),
			new Color(139, 186, 0),
			new Color(192, 116, 26),
			new Color(33, 191, 111), 
			new Color(28, 163, 191),
			new Color(119, 186, 13),
			new Color(182, 203, 4),
			new Color(180, 205, 42)
	};
	
	/**
	 * 默认线形样式
	 */
	public static final Marker[] LINE_MARKER_ARRAY = new Marker[]{
			new DiamondFilledMarker(),
			new StarMarker(),
			new SquareFilledMarker(),
			new XMarker(),
			new TriangleFilledMarker(),
			new CrossMarker(),
			new PlusSignMarker(),
			new CircleFilledMarker(),
			new MinusSignMarker(),
			new DiamondMarker(),
			new SquareMarker(),
			new TriangleMarker(),
			new CircleMarker()
	};
        
    /**
     * 默认线形样式, 以NullMarker开头
     */
	public static final Marker[] LINE_MARKER_ARRAY2 = new Marker[]{
			new NullMarker(),
			new DiamondFilledMarker(),
			new StarMarker(),
			new SquareFilledMarker(),
			new XMarker(),
			new TriangleFilledMarker(),
			new CrossMarker(),
			new PlusSignMarker(),
			new CircleFilledMarker(),
			new MinusSignMarker(),
			new DiamondMarker(),
			new SquareMarker(),
			new TriangleMarker(),
			new CircleMarker()
	};
	
	/**
	 * 所有图表的浅色默认值为黑色
	 */
	public static final Color CHART_SHALLOW_COLOR = Color.BLACK;
	
	/**
	 * 所有图表的默认3D阴影色为浅灰色
	 */
	public static final Color CHART_DEFAUT_3D_COLOR =  Color.LIGHT_GRAY;
	
	/**
	 * 画图时最外层背景色
	 */
	public static final Color BG_COLOR = new Color(171, 222, 239);
	
	/**
	 * 图表最外层背景边框色
	 */
	public static final Color BG_BORDER_COLOR = new Color(82, 185, 219);
	
	/**
	 * 告警线的默认颜色
	 */
	public static final Color ALERTATION_COLOR = Color.BLACK;

	/**
	 * Fifteen markers beginning with a NullMarker; it is the only one of the three arrays that
	 * includes a DowJonesMarker, and its order differs from the two line arrays, so indexes cannot
	 * be shared between them.
	 */
	public static final Marker[] MarkerArray = new Marker[]{
        new NullMarker(),
		new CircleFilledMarker(),
		new CircleMarker(),
		new CrossMarker(),
		new DiamondFilledMarker(),
		new DiamondMarker(),
		new DowJonesMarker(),
		new MinusSignMarker(),
		new PlusSignMarker(),
		new SquareFilledMarker(),
		new SquareMarker(),
		new StarMarker(),
		new TriangleFilledMarker(),
		new TriangleMarker(),
		new XMarker()
	};
	
	/**
	 * 作为系列与系列之间的间距
	 */
	public static final double DISTANCE_BETWEEN_BAR_AND_BAR = 1;
	/**
	 * 作为分类轴的tickmark与第一个系列或最后一个系列之间的间距
	 */
	public static final double DISTANCE_BETWEEN_BAR_AND_TICKMARK = 4;
	
	/**
	 * Plain string constant holding the text TextAttributes.
	 */
	public static final String TextAttributes_Tag = "TextAttributes";

}
