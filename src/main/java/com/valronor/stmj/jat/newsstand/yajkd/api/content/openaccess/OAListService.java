package com.valronor.stmj.jat.newsstand.yajkd.api.content.openaccess;

import android.content.Context;

/*
* This service is responsible for making service call to OA list API
* for fetching OA information about articles, issues, and journals.
*/

public interface OAListService {

    /*
      Method that process the OA List api and store useful information to database
     */
    void process(Context context);
}
