/*
 * Loads every library metric and attribute from the remote ManageReportService once, sorts them,
 * and indexes them by id and by name so that searches and lookups run locally afterwards. The
 * private constructor runs init, which fills the lists, builds the id maps from them, and then
 * calls dealWithSameName to group the id maps' values by name. The tree, library and department
 * methods call the remote service again on every call. Metric and attribute results from the tree
 * methods are sorted with the same two comparators. The getters return the internal lists and maps
 * themselves, so changes made through them are seen by later searches.
 */
package com.galtanor.managereport.metric;

import bof.util.StringUtil;
import bof.util.ValueType;

import com.galtanor.GaltaNorException;
import com.galtanor.ManageReportDesignerErrorCode;
import com.galtanor.managereport.FreeReportConnector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetricManager {
	/**
	 * Runs init here, so every list and map is filled before getInstance can return the instance.
	 */
	private MetricManager() {
		init();
	}

	/**
	 * Created eagerly, so a failed remote load in init surfaces as a GaltaNorException while the
	 * class initialises, and the manager is then unusable for the life of the class loader.
	 */
	private static MetricManager metricManager = new MetricManager();

	/**
	 * Returns the instance built when the class initialises, so no lazy creation or locking is
	 * needed.
	 */
	public static MetricManager getInstance() {
		return metricManager;
	}

	// 指标定义
	private List<Metric> metricList = null;
	/**
	 * Keyed by id; when two metrics share an id, the one later in sorted order replaces the
	 * earlier one.
	 */
	private Map<String, Metric> metricMap = null;
	/**
	 * Groups metrics by name; it is built from metricMap, so a metric replaced by a duplicate id
	 * is not in any group.
	 */
	private Map<String, List<Metric>> sameNameMetricMap = null;
	// 属性定义
	private List<Attribute> attributeList = null;
	/**
	 * Keyed by id; a duplicate id keeps the attribute later in sorted order.
	 */
	private Map<String, Attribute> attributeMap = null;
	/**
	 * Groups attributes by name; it is built from attributeMap, so it has the same duplicate-id
	 * loss as the metric groups.
	 */
	private Map<String, List<Attribute>> sameNameAttributeMap = null;

	/**
	 * Metrics with a non-empty order and an order type sort by order, before those without, which
	 * sort by id, so ids must be non-null.
	 */
	Comparator<Metric> metrciComparator = new Comparator<Metric>() {
		public int compare(Metric metric1, Metric metric2) {
			boolean ordered1 = !StringUtil.isNullOrEmpty(metric1.getOrder()) && metric1.getOrderType() != null;
			boolean ordered2 = !StringUtil.isNullOrEmpty(metric2.getOrder()) && metric2.getOrderType() != null;
			if (ordered1 && ordered2) {
				// Each order is read as a number by its own type. Numbers compare by value and sort
				// before orders that are text or fail to parse, which compare as text, where "10"
				// sorts before "9".
				Double order1 = orderNumber(metric1.getOrder(), metric1.getOrderType());
				Double order2 = orderNumber(metric2.getOrder(), metric2.getOrderType());
				if (order1 != null && order2 != null) {
					return order1.compareTo(order2);
				} else if (order1 != null || order2 != null) {
					// Only one order parsed, e.g. INTEGER "3" against a STRING-typed "abc": the
					// numeric one returns -1 and sorts first.
					return order1 != null ? -1 : 1;
				} else {
					return metric1.getOrder().compareTo(metric2.getOrder());
				}
			} else if (ordered1 || ordered2) {
				return ordered1 ? -1 : 1;
			} else {
				String id1 = metric1.getId();
				String id2 = metric2.getId();
				return id1.compareTo(id2);
			}
		}
	};
	/**
	 * Applies the same ordering rules as the metric comparator, field for field, to attributes.
	 */
	Comparator<Attribute> attributeComparator = new Comparator<Attribute>() {
		public int compare(Attribute attribute1, Attribute attribute2) {
			boolean ordered1 = !StringUtil.isNullOrEmpty(attribute1.getOrder()) && attribute1.getOrderType() != null;
			boolean ordered2 = !StringUtil.isNullOrEmpty(attribute2.getOrder()) && attribute2.getOrderType() != null;
			if (ordered1 && ordered2) {
				// Each order is read as a number by its own type. Numbers compare by value and sort
				// before orders that are text or fail to parse, which compare as text, where "10"
				// sorts before "9".
				Double order1 = orderNumber(attribute1.getOrder(), attribute1.getOrderType());
				Double order2 = orderNumber(attribute2.getOrder(), attribute2.getOrderType());
				if (order1 != null && order2 != null) {
					return order1.compareTo(order2);
				} else if (order1 != null || order2 != null) {
					return order1 != null ? -1 : 1;
				} else {
					return attribute1.getOrder().compareTo(attribute2.getOrder());
				}
			} else if (ordered1 || ordered2) {
				return ordered1 ? -1 : 1;
			} else {
				String id1 = attribute1.getId();
				String id2 = attribute2.getId();
				return id1.compareTo(id2);
			}
		}
	};

	/**
	 * The order read as a number by its type, or null when the type is neither INTEGER nor DOUBLE
	 * or the order does not parse.
	 */
	private static Double orderNumber(String order, ValueType orderType) {
		// The catch turns any parse failure into null; for example, an INTEGER order "2.5" fails
		// Integer.parseInt and then compares as text.
		try {
			if (orderType.equals(ValueType.INTEGER)) {
				// Widened to double so mixed types compare on one scale, e.g. INTEGER "3" gives
				// 3.0, which sorts after DOUBLE "2.5".
				return (double) Integer.parseInt(order);
			} else if (orderType.equals(ValueType.DOUBLE)) {
				return Double.parseDouble(order);
			}
		} catch (Exception e) {
		}
		return null;
	}

	private void init() {
		metricList = new ArrayList<Metric>();
		try {
			metricList = FreeReportConnector.getInstance()
					.remoteInvokeReturnList("ManageReportService",
							"getAllLibMetrics", new Object[] {}, Metric.class);
			Collections.sort(metricList, metrciComparator);
		} catch (Exception e) {
			throw new GaltaNorException(
					ManageReportDesignerErrorCode.INVOKE_FAIL);
		}
		metricMap = new HashMap<String, Metric>();
		// The map is built from the sorted list, so on a duplicate id the later sorted entry wins.
		for (Metric metric : metricList) {
			metricMap.put(metric.getId(), metric);
		}
		attributeList = new ArrayList<Attribute>();
		try {
			attributeList = FreeReportConnector.getInstance()
					.remoteInvokeReturnList("ManageReportService",
							"getAllLibAttributes", new Object[] {},
							Attribute.class);
			Collections.sort(attributeList, attributeComparator);
		} catch (Exception e) {
			throw new GaltaNorException(
					ManageReportDesignerErrorCode.INVOKE_FAIL);
		}
		attributeMap = new HashMap<String, Attribute>();
		for (Attribute attribute : attributeList) {
			attributeMap.put(attribute.getId(), attribute);
		}
		// Must run after both id maps are built, since the name groups are read from them.
		dealWithSameName();
	}

	private void dealWithSameName() {
		sameNameMetricMap = new HashMap<String, List<Metric>>();
		// The groups are filled in HashMap iteration order and are unsorted here;
		// searchMetricByName sorts a group when it reads it.
		for (Map.Entry<String, Metric> metricEntry : metricMap.entrySet()) {
			Metric metric = metricEntry.getValue();
			List<Metric> sameList = sameNameMetricMap.get(metric.getName());
			if (sameList == null) {
				sameList = new ArrayList<Metric>();
				sameList.add(metric);
				sameNameMetricMap.put(metric.getName(), sameList);
			} else {
				sameList.add(metric);
			}
		}
		sameNameAttributeMap = new HashMap<String, List<Attribute>>();
		for (Map.Entry<String, Attribute> attributeEntry : attributeMap.entrySet()) {
			Attribute attribute = attributeEntry.getValue();
			List<Attribute> sameList = sameNameAttributeMap.get(attribute
					.getName());
			if (sameList == null) {
				sameList = new ArrayList<Attribute>();
				sameList.add(attribute);
				sameNameAttributeMap.put(attribute.getName(), sameList);
			} else {
				sameList.add(attribute);
			}
		}
	}

	public List<Metric> getAllMetrics() {
		return metricList;
	}

	public List<Attribute> getAllAttributes() {
		return attributeList;
	}

	public Map<String, Attribute> getAttributeMap() {
		return attributeMap;
	}

	public Map<String, Metric> getMetricMap() {
		return metricMap;
	}

	public Map<String, List<Attribute>> getSameNameAttributeMap() {
		return sameNameAttributeMap;
	}

	public Map<String, List<Metric>> getSameNameMetricMap() {
		return sameNameMetricMap;
	}

	/**
	 * 获得所有的根节点的指标
	 */
	public List<Metric> getRootMetrics() {
		// Fetched remotely on each call, not taken from the cached metricList.
		List<Metric> metrics = FreeReportConnector.getInstance()
				.remoteInvokeReturnList("ManageReportService",
						"getRootMetrics", new String[] {}, Metric.class);
		Collections.sort(metrics, metrciComparator);
		return metrics;
	}

	/**
	 * 根据父指标节点获得对应的子指标节点
	 * 
	 * @param parent
	 *            指标的父节点
	 */
	public List<Metric> getChildrenByMetric(Metric parent) {
		List<Metric> list = FreeReportConnector.getInstance()
				.remoteInvokeReturnList("ManageReportService",
						"getChildrenByMetric", new Metric[] { parent },
						Metric.class);
		Collections.sort(list, metrciComparator);
		return list;
	}

	/**
	 * 获得所有的根节点的属性
	 */
	public List<Attribute> getRootAttributes() {
		List<Attribute> list = FreeReportConnector.getInstance()
				.remoteInvokeReturnList("ManageReportService",
						"getRootAttributes", new String[] {}, Attribute.class);
		Collections.sort(list, attributeComparator);
		return list;
	}

	/**
	 * 根据父属性节点获得对应的子属性节点
	 * 
	 * @param parent
	 *            属性的父节点
	 */
	public List<Attribute> getChildrenByAttribute(Attribute parent) {
		List<Attribute> list = FreeReportConnector.getInstance()
				.remoteInvokeReturnList("ManageReportService",
						"getChildrenByAttribute", new Attribute[] { parent },
						Attribute.class);
		Collections.sort(list, attributeComparator);
		return list;
	}

	/**
	 * 根据条件查询符合条件的指标
	 * 
	 * @param clause
	 *            查询条件
	 */
	public List<Metric> searchMetricAccordClause(String clause) {
		// Case-sensitive substring match on id or name over the cached list; an empty clause
		// matches every metric, because indexOf("") is 0.
		List<Metric> list = new ArrayList<Metric>();
		for (Metric metric : metricList) {
			if (metric.getId().indexOf(clause) >= 0
					|| metric.getName().indexOf(clause) >= 0) {
				list.add(metric);
			}
		}
		return list;
	}

	/**
	 * 根据条件查询符合条件的属性
	 * 
	 * @param clause
	 *            查询条件
	 */
	public List<Attribute> searchAttributeAccordClause(String clause) {
		List<Attribute> list = new ArrayList<Attribute>();
		for (Attribute attribute : attributeList) {
			String id = attribute.getId();
			String name = attribute.getName();
			if (id.indexOf(clause) >= 0 || name.indexOf(clause) >= 0) {
				list.add(attribute);
			}
		}
		return list;
	}

	/**
	 * 根据指标编号搜索指标
	 * 
	 * @param code
	 *            指标编号
	 */
	public Metric searchMetricByCode(String code) {
		// The code is trimmed first, so " M01 " finds id "M01"; this returns null for an unknown
		// id, and code must be non-null.
		Metric metric = metricMap.get(code.trim());
		return metric;
	}

	/**
	 * 根据指标名称搜索指标
	 * 
	 * @param name
	 *            指标名称
	 */
	public List<Metric> searchMetricByName(String name) {
		// Returns the shared group list itself and sorts it in place, or returns null when no
		// metric has that trimmed name.
		List<Metric> list = sameNameMetricMap.get(name.trim());
		if (list != null) {
			Collections.sort(list, metrciComparator);
		}
		return list;
	}

	/**
	 * 根据属性编号搜索属性
	 * 
	 * @param code
	 *            属性编号
	 */
	public Attribute searchAttributeByCode(String code) {
		// Trimmed lookup like searchMetricByCode; returns null for an unknown id.
		Attribute attribute = attributeMap.get(code.trim());
		return attribute;
	}

	/**
	 * 根据属性名称搜索属性
	 * 
	 * @param name
	 *            属性名称
	 */
	public List<Attribute> searchAttributeByName(String name) {
		// Returns the shared attribute group, sorted in place, or null when the name is not found.
		List<Attribute> list = sameNameAttributeMap.get(name.trim());
		if (list != null) {
			Collections.sort(list, attributeComparator);
		}
		return list;
	}

	/**
	 * 获取所有的指标库
	 */
	public List<MetricLibraryInfoD> getAllMetricLibrary() {
		// Fetched remotely each time and returned unsorted.
		List<MetricLibraryInfoD> list = FreeReportConnector.getInstance()
				.remoteInvokeReturnList("ManageReportService",
						"findAllMetricLibrary", new Object[] {},
						MetricLibraryInfoD.class);
		return list;
	}

	public List<Metric> getMetricList(Metric metric, String metricId) {
		List<Metric> list = new ArrayList<Metric>();
		// Looks up only metricId in the cached map; the list always has exactly one element, which
		// is null when the id is unknown.
		Metric temp = metricMap.get(metricId);
		list.add(temp);
		Collections.sort(list, metrciComparator);
		return list;

	}

	/**
	 * 获取当前用户所在部门和部门词条
	 */
	public List<Department> getDepartmentsOfCurrentUser() {
		// Department calls go to UserService rather than ManageReportService, and their results
		// are returned unsorted.
		List<Department> depList = FreeReportConnector.getInstance()
				.remoteInvokeReturnList("UserService",
						"getDepartmentsOfCurrentUser", new Object[] {},
						Department.class);
		return depList;
	}

	/**
	 * 根据部门词条ID获取下一级部门
	 */
	public List<Department> getSubDepartments(String depId) {
		List<Department> depList = FreeReportConnector.getInstance()
				.remoteInvokeReturnList("UserService", "getSubDepartments",
						new String[] { depId }, Department.class);
		return depList;
	}
}
