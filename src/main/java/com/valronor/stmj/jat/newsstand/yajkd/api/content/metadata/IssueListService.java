package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * Service class responsible for fetching the issues list of journal using ISSN
 */
public interface IssueListService {

    /**
     * Older variant with no year parameter and no returned result.
     */
    @Deprecated
    void process(Context context,
                 int journalId,
                 String issn);

    /**
     * Variant that takes a year and emits the issue list as a Single.
     */
    Single<List<IssueInfo>> process(Context context,
                 int journalId,
                 String issn,
                 String year);
}
