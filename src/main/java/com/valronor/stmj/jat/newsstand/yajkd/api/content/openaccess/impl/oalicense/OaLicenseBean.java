/*
 * Holds one license entry, a name and its HTML text. Jackson fills it from the response, reading
 * fields of any visibility and ignoring unknown properties, or the service builds it by hand from
 * table rows. Equality and hashing use only the name, which lets a set of stored licenses decide
 * insert versus update by name alone.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.openaccess.impl.oalicense;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/*
 * OaLicenseBean represents License structure.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
class OaLicenseBean implements Serializable {

    private String licenseName;
    private String html;

    public String getHtml() {
        return html;
    }

    public String getLicenseName() {
        return licenseName;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setLicenseName(String licenseName) {
        this.licenseName = licenseName;
    }

    @Override
    public String toString() {
        return "OaLicenseBean{" +
                "licenseName='" + licenseName + '\'' +
                ", html='" + html + '\'' +
                '}';
    }

    /**
     * Uses only the name, to stay consistent with equals, and a null name hashes to 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((getLicenseName() == null) ? 0 : getLicenseName().hashCode());
        return result;
    }

    /**
     * Two beans with the same name but different html compare equal, which is what the service's
     * set lookup relies on.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OaLicenseBean)) {
            return false;
        }
        final OaLicenseBean other = (OaLicenseBean) obj;
        return (getLicenseName().equals(other.getLicenseName()));
    }
}
