/*
 * Holds one push segment with its own list of PushSectionBean entries; JournalBean keeps a list of
 * these under the JSON key segments. Jackson binds the private fields directly, and the deletion
 * flag arrives under the key isDeleted. The segment ids are Strings, and the issn field is stored
 * only as text.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushSegmentBean implements Serializable {

	private boolean isDeleted;

	private String issn;

	private String segmentId;

	private String segmentName;

	private int sequence;

	/**
	 * Starts empty so that it is non-null when the JSON has no sections key. getSections and
	 * setSections pass the list itself rather than a copy.
	 */
	private List<PushSectionBean> sections = new ArrayList<>();

	public String getIssn() {
		return issn;
	}

	public List<PushSectionBean> getSections() {
		return sections;
	}

	public String getSegmentId() {
		return segmentId;
	}

	public String getSegmentName() {
		return segmentName;
	}

	public int getSequence() {
		return sequence;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setIssn(String issn) {
		this.issn = issn;
	}

	public void setSections(List<PushSectionBean> sections) {
		this.sections = sections;
	}

	public void setSegmentId(String segmentId) {
		this.segmentId = segmentId;
	}

	public void setSegmentName(String segmentName) {
		this.segmentName = segmentName;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
}
