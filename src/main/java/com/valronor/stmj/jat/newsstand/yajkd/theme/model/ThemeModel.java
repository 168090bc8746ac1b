/*
 * Holds six color strings for a theme: primary, primary dark, accent, secondary, toolbar and
 * toolbar menu item. Jackson maps it to JSON, and it is Serializable. The field initializers give
 * default hex colors, which the no-argument constructor keeps. The Context constructor replaces
 * them with app color resources, and the six-string constructor replaces them with the values
 * given, as read from the database by ThemeHelper.
 */
package com.valronor.stmj.jat.newsstand.yajkd.theme.model;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Field visibility ANY lets Jackson read and write the private fields directly. Unknown JSON keys
 * are skipped instead of failing the mapping.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThemeModel implements Serializable {

	/**
	 * This field has no JsonProperty, so in JSON it goes by its field name, as colorSecondary
	 * does.
	 */
	private String colorPrimary = "#2C3E50";

	@JsonProperty("androidColorPrimaryDark")
	private String colorPrimaryDark = "#1E2B37";

	@JsonProperty("androidColorAccent")
	private String colorAccent = "#2C3E50";

	private String colorSecondary = "#C6D1DA";

	@JsonProperty("headerBg")
	private String colorToolBar = "#2C3E50";

	@JsonProperty("headerIconColor")
	private String colorToolBarMenuItem = "#FFFFFF";

	public ThemeModel() {
	}
	
	/**
	 * Each resource color int becomes "#" plus its hex digits. An opaque value such as 0xFF112233
	 * becomes "#ff112233", an alpha-first form that Color.parseColor accepts.
	 */
	public ThemeModel(Context context) {
		setColorPrimary("#" + Integer.toHexString(ContextCompat
				.getColor(context, R.color.colorPrimary)));
		setColorPrimaryDark("#"
				+ Integer.toHexString(ContextCompat.getColor(context,
						R.color.colorPrimaryDark)));
		setColorAccent("#"
				+ Integer
						.toHexString(ContextCompat.getColor(context, R.color.colorAccent)));
		setColorSecondary("#"
				+ Integer.toHexString(ContextCompat.getColor(context,
						R.color.colorSecondary)));
		setColorToolBar("#"
				+ Integer
						.toHexString(ContextCompat.getColor(context, R.color.colorToolBar)));
		setColorToolBarMenuItem("#"
				+ Integer.toHexString(ContextCompat.getColor(context,
						R.color.colorToolBarMenuItem)));
	}

	/**
	 * Arguments are stored as given, so a null database column replaces the default with null.
	 */
	public ThemeModel(String colorPrimary, String colorPrimaryDark,
			String colorAccent, String colorSecondary, String colorToolBar,
			String colorToolBarMenuItem) {
		setColorPrimary(colorPrimary);
		setColorPrimaryDark(colorPrimaryDark);
		setColorAccent(colorAccent);
		setColorSecondary(colorSecondary);
		setColorToolBar(colorToolBar);
		setColorToolBarMenuItem(colorToolBarMenuItem);
	}

	/**
	 * These four setters are private, so after construction only the toolbar colors can be
	 * changed.
	 */
	private void setColorAccent(String colorAccent) {
		this.colorAccent = colorAccent;
	}

	private void setColorPrimary(String colorPrimary) {
		this.colorPrimary = colorPrimary;
	}

	private void setColorPrimaryDark(String colorPrimaryDark) {
		this.colorPrimaryDark = colorPrimaryDark;
	}

	private void setColorSecondary(String colorSecondary) {
		this.colorSecondary = colorSecondary;
	}

	/**
	 * @return the colorAccent
	 */
	public String getColorAccent() {
		return colorAccent;
	}

	/**
	 * @return the colorPrimary
	 */
	public String getColorPrimary() {
		return colorPrimary;
	}

	/**
	 * @return the colorPrimaryDark
	 */
	public String getColorPrimaryDark() {
		return colorPrimaryDark;
	}

	/**
	 * @return the colorSecondary
	 */
	public String getColorSecondary() {
		return colorSecondary;
	}

	/**
	 * @return the colorToolBar
	 */
	public String getColorToolBar() {
		return colorToolBar;
	}

	/**
	 * @return the colorToolBarMenuItem
	 */
	public String getColorToolBarMenuItem() {
		return colorToolBarMenuItem;
	}

	/**
	 * @param colorToolBar
	 *            the colorToolBar to set
	 */
	public void setColorToolBar(String colorToolBar) {
		this.colorToolBar = colorToolBar;
	}

	/**
	 * @param colorToolBarMenuItem
	 *            the colorToolBarMenuItem to set
	 */
	public void setColorToolBarMenuItem(String colorToolBarMenuItem) {
		this.colorToolBarMenuItem = colorToolBarMenuItem;
	}

}
