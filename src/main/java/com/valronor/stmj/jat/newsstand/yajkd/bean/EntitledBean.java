/*
 * Holds one entitlement record and answers whether a given day falls inside its entitled periods.
 * setSubDate and setCompDate store their raw strings and also parse them into mDateRanges. Parsing
 * happens only while isEntitled is true and no lone "/" entry has been seen yet, so
 * setEntitled(true) must come before either date setter or no ranges are collected.
 * isEntitledByDate(expected) then checks the flag and walks the collected ranges.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean;

import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class EntitledBean {

    /**
     * One parsed period. A null startDate leaves it open at the start and a null endDate leaves it
     * open at the end; with both null it stops the lookup in returnIfEntitled.
     */
    public class DateRange {

        public Date startDate;
        public Date endDate;
    }

    private boolean isEntitled;

    private String issn;

    private String subDate;

    private String compDate;

    private String usageInfo;

    private boolean isEntitledByDate;

    /**
     * Format of the range bounds in the subscription strings; DB_DATE_FORMAT is the day-only
     * format of the value passed to isEntitledByDate.
     */
    private final String API_DATE_FORMAT = "dd-MMM-yyyy HH:mm:ss";
    private final String DB_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Ranges are only appended, so calling both date setters collects the ranges of both strings
     * in call order.
     */
    private ArrayList<DateRange> mDateRanges;

    public EntitledBean() {
        mDateRanges = new ArrayList<>();
    }


    /**
     * Each comma-separated entry is trimmed and read by where its slash sits, with A and B as date
     * strings in API_DATE_FORMAT. "A/B" gives both bounds, "A/" a start only and "/B" an end only.
     * A lone "/" sets isEntitledByDate and still appends a range with no bounds. Blank input, or
     * the text "null" in any case, adds nothing.
     */
    private void fillDateRanges(final String subscrLicenseStr) {
        if (isEntitled && !isEntitledByDate) {

            if (!StringUtils.isBlank(subscrLicenseStr) && !subscrLicenseStr.equalsIgnoreCase("null")) {
                final String dates[] = subscrLicenseStr.split(",");

                for (final String date : dates) {
                    if (StringUtils.isBlank(date)) {
                        continue;
                    }
                    final DateRange dateRange = new DateRange();

                    final String rangeStr = date.trim();
                    if (rangeStr.length() == 0) {
                        continue;
                    } else if (rangeStr.length() == 1 && rangeStr.contains("/")) {
                        isEntitledByDate = true;
                    } else if (rangeStr.endsWith("/")) {
                        dateRange.startDate = AppUtils.parseDate(rangeStr.substring(0, rangeStr.length() - 1), API_DATE_FORMAT);
                    } else if (rangeStr.startsWith("/")) {
                        dateRange.endDate = AppUtils.parseDate(rangeStr.substring(1), API_DATE_FORMAT);
                    } else {
                        final String dateRangeString[] = rangeStr.split("/");
                        if (dateRangeString[0] != null) {
                            dateRange.startDate = AppUtils.parseDate(dateRangeString[0], API_DATE_FORMAT);
                        }
                        if (dateRangeString.length > 1 && dateRangeString[1] != null) {
                            dateRange.endDate = AppUtils.parseDate(dateRangeString[1], API_DATE_FORMAT);
                        }
                    }
                    mDateRanges.add(dateRange);
                }
            }
        }
    }

    /**
     * Ranges are tried in insertion order with inclusive bounds, and the first hit returns true. A
     * range with neither bound returns false at once, skipping later ranges. With no hit, the
     * result falls back to isEntitledByDate.
     */
    private boolean returnIfEntitled(final String expected) {
        final Date expectedDate = AppUtils.parseDate(expected, DB_DATE_FORMAT);
        for (final DateRange dateRange : mDateRanges) {
            if (dateRange.startDate != null && dateRange.endDate != null) {
                if (expectedDate.compareTo(dateRange.startDate) >= 0 && expectedDate.compareTo(dateRange.endDate) <= 0) {
                    return true;
                }
            } else if (dateRange.startDate == null && dateRange.endDate != null) {
                if (expectedDate.compareTo(dateRange.endDate) <= 0) {
                    return true;
                }
            } else if (dateRange.startDate != null && dateRange.endDate == null) {
                if (expectedDate.compareTo(dateRange.startDate) >= 0) {
                    return true;
                }
            } else {
                // A range without any bounds ends the check
                return false;
            }
        }
        return isEntitledByDate;
    }

    public String getCompDate() {
        return compDate;
    }

    public String getIssn() {
        return issn;
    }

    public String getSubDate() {
        return subDate;
    }

    public String getUsageInfo() {
        return usageInfo;
    }

    public boolean isEntitled() {
        return isEntitled;
    }

    public boolean isEntitledByDate(final String expected) {
        // False whenever isEntitled is false. Otherwise a lone "/" entry grants any day, and a
        // blank expected gives false without reading the ranges.
        return isEntitled && (isEntitledByDate || !StringUtils.isBlank(expected) && returnIfEntitled(expected));
    }

    public void setCompDate(final String compDate) {
        this.compDate = compDate;
        fillDateRanges(compDate);
    }

    public void setEntitled(final boolean isEntitled) {
        this.isEntitled = isEntitled;
    }

    public void setIssn(final String issn) {
        this.issn = issn;
    }

    public void setSubDate(final String subDate) {
        this.subDate = subDate;
        fillDateRanges(subDate);
    }

    public void setUsageInfo(final String usageInfo) {
        this.usageInfo = usageInfo;
    }
}
