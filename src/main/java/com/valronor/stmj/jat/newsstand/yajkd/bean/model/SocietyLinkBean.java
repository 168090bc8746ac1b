/*
 * Link URL with its title, filled by Jackson straight into the fields whatever their visibility,
 * with unknown JSON properties ignored; Serializable so it can travel in a Bundle.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SocietyLinkBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;

	private String urlTitle;

	public String getUrl() {
		return url;
	}

	public String getUrlTitle() {
		return urlTitle;
	}
}
