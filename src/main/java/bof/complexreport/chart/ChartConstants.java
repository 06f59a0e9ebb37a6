/*
 * Holds the tick-mark style codes (0–3) and a start offset for time axes.
 */
package bof.complexreport.chart;

import java.io.Serializable;

/**
 * Has only static members and no instance state.
 */
public class ChartConstants implements Serializable {

    /**
     * 刻度标记: 无刻度标记
     */
    public final static int TICK_MARK_NONE = 0;
    
    /**
     * 刻度标记: 指向里
     */
    public final static int TICK_MARK_INSIDE = 1;
    
    /**
     * 刻度标记: 指向外
     */
    public final static int TICK_MARK_OUTSIDE = 2;
    
    /**
     * 刻度标记: 里外大刻度
     */
    public final static int TICK_MARK_CROSS = 3;

    /**
     * 时间轴起始偏移量
     */
    public static double addForDateStart = 360*24;
}
