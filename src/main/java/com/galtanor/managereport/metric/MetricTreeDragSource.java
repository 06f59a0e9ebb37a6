/*
 * Drag source for the metric tree, which passes Metric.class so that only Metric objects are
 * dragged.
 */
package com.galtanor.managereport.metric;

import javax.swing.JTree;

/**
 * 指标树的拖拽源，拖出Metric
 */
public class MetricTreeDragSource extends TreeCellDragSource {
	public MetricTreeDragSource(JTree tree, int actions) {
		super(tree, actions, Metric.class);
	}
}
