/*
 * Serializable bean of an id, a category, a description and a selection value. UserSecure returns
 * lists of it from getSecureList and takes lists of it in setSecure, resetPassword and the
 * excludeList of getSecureList.
 */
package com.evletix.intserv.basic.auth.secure;

import java.io.Serializable;

public class SecureSubject implements Serializable{
	
	private static final long serialVersionUID = -9065031647848614184L;
	
	private Integer subjectId;
	private Integer subjectCate;
	private String subjectDesc;
	/**
	 * Integer rather than boolean, so null, zero and any other number can be stored.
	 */
	private Integer selected;
	
	public Integer getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(Integer subjectId) {
		this.subjectId = subjectId;
	}
	public Integer getSubjectCate() {
		return subjectCate;
	}
	public void setSubjectCate(Integer subjectCate) {
		this.subjectCate = subjectCate;
	}
	public String getSubjectDesc() {
		return subjectDesc;
	}
	public void setSubjectDesc(String subjectDesc) {
		this.subjectDesc = subjectDesc;
	}

	public Integer getSelected() {
		return selected;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}
}
