/*
 * Holds one section inside a push segment, bound by Jackson straight to its private fields. The
 * JSON keys follow the field names, so the two flags arrive under isDeleted and
 * isEnabledByDefault, while the Java accessors are isDeleted/setDeleted and isEnabled/setEnabled.
 * Here sectionId is a String, unlike the int id in JournalSectionBean.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushSectionBean implements Serializable {

	private boolean isDeleted;

	/**
	 * Bound from the key isEnabledByDefault and false when that key is absent.
	 */
	private boolean isEnabledByDefault;

	private String sectionId;

	private String sectionName;

	private int sequence;

	public String getSectionId() {
		return sectionId;
	}

	public String getSectionName() {
		return sectionName;
	}

	public int getSequence() {
		return sequence;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	/**
	 * Returns the isEnabledByDefault field; the accessor name leaves out the ByDefault part.
	 */
	public boolean isEnabled() {
		return isEnabledByDefault;
	}

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setEnabled(boolean isEnabledByDefault) {
		this.isEnabledByDefault = isEnabledByDefault;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
}
