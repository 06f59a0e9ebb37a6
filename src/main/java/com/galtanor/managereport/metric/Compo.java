/*
 * Bundles the pieces a report cell combines into one serializable ICellObject: attribute, metric,
 * their extended forms, client parameter, currency, department, extended time, and user-defined
 * department and time. Each piece sits in its own field behind a plain getter and setter that
 * stores the reference as given, with no check or default, so any of them may be null and callers
 * decide which to set. Serialization succeeds only if every non-null piece is itself serializable.
 */
package com.galtanor.managereport.metric;

import com.galtanor.managereport.extendmetric.ClientUserDefinedDepartment;
import com.galtanor.managereport.extendmetric.ClientUserDefinedTime;
import com.galtanor.managereport.extendmetric.ExtendAttribute;
import com.galtanor.managereport.extendmetric.ExtendMetric;

import java.io.Serializable;

public class Compo implements Serializable, ICellObject {

	private Attribute attribute;

	private Metric metric;

	private ExtendAttribute extendAttribute;

	private ExtendMetric extendMetric;

	private ClientParam clientParam;

	private Currency currency;

	private Department department;

	private ExtendTime extendTime;

	// 添加自定义时间和自定义部门或分公司
	private ClientUserDefinedDepartment depart;

	private ClientUserDefinedTime time;

	/**
	 * Always null, so Compo instances cannot be told apart by id.
	 */
	public String getId() {
		return null;
	}

	/**
	 * A fixed label that is the same for every instance.
	 */
	public String getName() {
		return "Compo";
	}

	public Attribute getAttribute() {
		return attribute;
	}

	public void setAttribute(Attribute attribute) {
		this.attribute = attribute;
	}

	public ClientParam getClientParam() {
		return clientParam;
	}

	public void setClientParam(ClientParam clientParam) {
		this.clientParam = clientParam;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public ExtendAttribute getExtendAttribute() {
		return extendAttribute;
	}

	public void setExtendAttribute(ExtendAttribute extendAttribute) {
		this.extendAttribute = extendAttribute;
	}

	public ExtendMetric getExtendMetric() {
		return extendMetric;
	}

	public void setExtendMetric(ExtendMetric extendMetric) {
		this.extendMetric = extendMetric;
	}

	public ExtendTime getExtendTime() {
		return extendTime;
	}

	public void setExtendTime(ExtendTime extendTime) {
		this.extendTime = extendTime;
	}

	public Metric getMetric() {
		return metric;
	}

	public void setMetric(Metric metric) {
		this.metric = metric;
	}

	public ClientUserDefinedDepartment getUserDefinedDepart() {
		return depart;
	}

	public void setUserDefinedDepart(ClientUserDefinedDepartment depart) {
		this.depart = depart;
	}

	public ClientUserDefinedTime getUserDefinedTime() {
		return time;
	}

	public void setUserDefinedTime(ClientUserDefinedTime time) {
		this.time = time;
	}

}
