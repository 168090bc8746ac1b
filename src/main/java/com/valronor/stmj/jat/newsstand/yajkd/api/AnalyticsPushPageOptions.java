package com.valronor.stmj.jat.newsstand.yajkd.api;

/**
 * Options sent with an analytics push-page call (none are used yet).
 */
public class AnalyticsPushPageOptions {
}
