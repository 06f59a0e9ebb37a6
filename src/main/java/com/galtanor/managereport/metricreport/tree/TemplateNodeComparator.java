package com.galtanor.managereport.metricreport.tree;

import java.util.Comparator;

public class TemplateNodeComparator implements Comparator {
	public int compare(Object a, Object b) { return 0; }
}
