/*
 * Holds one evaluation label: an id, the evaluated object, the evaluation type, a double grade and
 * the label text, all reached through plain accessors.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure.
 */
public class LabelInfo implements Serializable {

	private String evaluateobj;

	private String id;

	private String evaluatetype;

	/**
	 * Reads 0.0 when never set.
	 */
	private double grade;

	private String label;

	public String getEvaluateobj() {
		return evaluateobj;
	}

	public void setEvaluateobj(String evaluateobj) {
		this.evaluateobj = evaluateobj;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEvaluatetype() {
		return evaluatetype;
	}

	public void setEvaluatetype(String evaluatetype) {
		this.evaluatetype = evaluatetype;
	}

	public double getGrade() {
		return grade;
	}

	public void setGrade(double grade) {
		this.grade = grade;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
