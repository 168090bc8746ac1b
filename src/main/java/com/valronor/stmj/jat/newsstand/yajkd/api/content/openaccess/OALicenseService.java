package com.valronor.stmj.jat.newsstand.yajkd.api.content.openaccess;

import android.content.Context;

/*
* This service is responsible for making service call to OA license API
* for fetching information about OA licenses.
*/

public interface OALicenseService {

    /*
     * Method that process the OA License api and store useful information to database
     */
    void process(Context context);
}
