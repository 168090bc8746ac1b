/*
 * Holds three strings, faq, support and terms, bound through the private fields from JSON keys of
 * the same names. Nothing here checks their content, and any of them is null when its key is
 * absent.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SupportInfoBean implements Serializable {

	private static final long serialVersionUID = 983734561453039662L;

	private String faq;

	private String support;

	private String terms;

	public String getSupport() {
		return support;
	}

	public String getTerms() {
		return terms;
	}

	/**
	 * The getter is spelled getfaq in lower case, so callers must use that exact name. Jackson
	 * still binds the faq key through the field.
	 */
	public String getfaq() {
		return faq;
	}

	public void setFaq(String faq) {
		this.faq = faq;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}
}
