/*
 * Leaf node for a metric template: it lists no children, so it never gets an expansion
 * placeholder. It displays the template's alias, or its name when the alias is null or empty.
 */
package com.galtanor.managereport.metricreport.tree;

import com.galtanor.managereport.metricreport.model.BasicObject;
import com.galtanor.managereport.metricreport.model.MetricTemplate;

/**
 * 表示指标模板
 * 
 */
public class TemplateNode extends BasicNode {
	private boolean isExpended = false; // TemplateNode是树的最低层

	public TemplateNode(BasicObject templateId) {
		super(templateId);
	}

	public String toString() {
		return getDisplayName();
	}

	/**
	 * A fixed empty array makes hasSubFile false, so the parent adds no Boolean placeholder under
	 * this node.
	 */
	protected BasicObject[] listFiles() {
		return new BasicObject[0];
	}

	public String getDisplayName() {
		MetricTemplate template = (MetricTemplate) modelObject;
		if (null == template) {
			return null;
		}
		if (template.getAlias() == null || template.getAlias().equals("")) {
			return template.getName();
		} else {
			return template.getAlias();
		}
	}

	protected BasicNode createChildNode(BasicObject id) {
		return new TemplateNode(id);
	}
}
