/*
 * Holds an app-data response: one AppBean plus a message and a status code. Jackson binds these
 * from the private fields and ignores unknown JSON keys.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model.response;

import com.valronor.stmj.jat.newsstand.yajkd.bean.model.AppBean;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * AppDataResponseBean
 * Parses response json and set value in bean
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppDataResponseBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape and any change to
     * the members alters it. Serializing an instance also needs AppBean to be serializable.
     */
    private AppBean app;
    private String message;
    /**
     * Reads as 0 when the JSON omits statusCode.
     */
    private int statusCode;

    public AppBean getApp() {
        return app;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setApp(AppBean app) {
        this.app = app;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
