/*
 * Jackson mapping of the user authorization response, whose top-level "multipleIssnBean" array
 * becomes a list of per-journal entries; any other keys are ignored.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.autz.impl;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder("multipleIssnBean")
public class UserAutzListResponseBean {

	/**
	 * The list stays null when the response lacks the key, because the initializer sets null and
	 * Jackson calls the setter only for keys that are present.
	 */
	@JsonProperty("multipleIssnBean")
	private List<UserAutzListResponseEntitledBean> userAutzResponseEntitledBeanList = null;

	@JsonProperty("multipleIssnBean")
	public List<UserAutzListResponseEntitledBean> getUserAutzResponseEntitledBeanList() {
		return userAutzResponseEntitledBeanList;
	}

	@JsonProperty("multipleIssnBean")
	public void setUserAutzResponseEntitledBeanList(List<UserAutzListResponseEntitledBean> entitledBeans) {
		this.userAutzResponseEntitledBeanList = entitledBeans;
	}

	@Override
	public String toString() {
		return "multipleIssnBean[" + getUserAutzResponseEntitledBeanList()+"]";
	}
}
