/*
 * Holds a reference entry tied to a section: an int referenceId, a String sectionId and
 * sectionTitle, a subsection flag and a lastModified value kept as text. Jackson binds the private
 * fields and skips unknown keys. A missing referenceId reads as 0 and a missing flag as false.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReferenceBean implements Serializable {

	private String lastModified;

	private int referenceId;

	private String sectionId;

	private String sectionTitle;

	/**
	 * The JSON key keeps the is prefix, while the field and its setter drop it, so a payload
	 * sending subSection would leave this flag false.
	 */
	@JsonProperty(value = "isSubSection")
	private boolean subSection;

	public String getLastModified() {
		return lastModified;
	}

	public int getReferenceId() {
		return referenceId;
	}

	public String getSectionId() {
		return sectionId;
	}

	public String getSectionTitle() {
		return sectionTitle;
	}

	public boolean isSubSection() {
		return subSection;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public void setReferenceId(int referenceId) {
		this.referenceId = referenceId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

	public void setSubSection(boolean subSection) {
		this.subSection = subSection;
	}
}
