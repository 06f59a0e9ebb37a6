/*
 * Drag source for the metric search-result tree, which passes Metric.class so that only Metric
 * objects are dragged.
 */
package com.galtanor.managereport.metric;

import javax.swing.JTree;

/**
 * 指标搜索结果树的拖拽源，拖出Metric
 */
public class MetricTreeSearchResDragSource extends TreeCellDragSource {
	public MetricTreeSearchResDragSource(JTree tree, int actions) {
		super(tree, actions, Metric.class);
	}
}
