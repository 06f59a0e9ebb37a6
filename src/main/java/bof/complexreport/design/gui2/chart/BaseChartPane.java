/*
 * An abstract chart-editing page: subclasses load a Chart in populate and write the user's edits
 * back in update.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.chart.Chart;
import bof.complexreport.dialog.core.BasePane;

public abstract class BaseChartPane extends BasePane{

	public BaseChartPane(){
		super();
	}
	
	public abstract void populate(Chart chart);
	
	public abstract void update();
}
