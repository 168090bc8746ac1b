package com.valronor.stmj.jat.newsstand.yajkd.utils;

import android.content.Context;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.yajkd.ConfigHelper;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.core.bean.JournalEntitlementBean;
import com.valronor.stmj.jat.newsstand.yajkd.api.LoginHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.AEServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.authorization.model.UserAutzModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginAuthorizationModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginModel;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

/**
 * <p>
 * Utils Class which provides all the network calls required to perform : background login, login for issue download
 * </p>
 */
public class LoginUtils {

    /**
     * Only HTTP failures change the DB. A 401 updates the user's login timestamp and then clears
     * authorization, and a 500 only clears authorization. Other codes and non-HTTP errors change
     * nothing. The work runs on a new thread, and the caller does not wait for it.
     */
    private void checkErrorCodeAndPerformDbOperation(final Context context, final LoginModel loginModel) {
        if (loginModel.getThrowable() instanceof HttpException) {
            Completable.fromAction(() -> {
                        HttpException exception = (HttpException) loginModel.getThrowable();
                        int statusCode = exception.code();
                        if (statusCode == 401 || statusCode == 500) {
                            if (statusCode == 401) {
                                new LoginHelper().updateLoggedInUserTimestamp(context, loginModel.getUserName(), loginModel.getPartnerId());
                            }
                            // update DB to mark the user as not authorized
                            new LoginHelper().resetIsAuthorizedEntryInJournalUserTable(context,
                                    String.valueOf(loginModel.getPartnerId()), loginModel.getUserName());

                        }
                    }
            ).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(AppUtils.getEmptyObserver());
        }
    }

    /**
     * Method to make background login calls for all partners, optionally based on the login timestamp.
     *
     * @param partnerLoginList         List containing {@link LoginModel}
     * @param isRequiredTimeStampCheck when true login will be made only if the login time out interval has elapsed
     *                                 since the last login, else login is made for every partner.
     */
    private void doBackgroundLoginForAllPartners(final Context context, List<LoginModel> partnerLoginList,
                                                 final boolean isRequiredTimeStampCheck) {
        // Each partner gets its own subscription, so one partner's failure does not stop the
        // others.
        if (partnerLoginList.isEmpty()) {
            return;
        }

        for (LoginModel loginModel : partnerLoginList) {
            // && binds tighter than ||. Null entries are always skipped, and when the check is on,
            // partners whose timeout has not elapsed are skipped too.
            if (loginModel == null || isRequiredTimeStampCheck && !isLoginApiCallRequiredBasedOnTimeStamp(context,
                    loginModel.getLoginUpdatedTimestamp())) {
                continue;
            }
            performSelectedPartnerBackgroundLogin(context, loginModel);
        }
    }

    /**
     * Method to make background login call and update analytics info for a selected partner,
     * reporting the result to the given observer.
     *
     * @param loginModel contains login info to make login call for selected partner
     */
    private void doBackgroundLoginForSelectedJournal(final Context context, final SingleObserver<Boolean> loginObserver,
                                                     final LoginModel loginModel) {
        AEServiceFactory.getLoginService().processBackgroundLogin(context, loginModel.getUserName().trim(),
                loginModel.getPassword(), loginModel.getSession(), loginModel.getIdp(), loginModel.getPartnerId(),
                loginModel.getPartnerName(), loginModel.getUserId()).observeOn(Schedulers.computation()).flatMap(
                loginResult -> {
                    if (loginResult.getThrowable() != null) {
                        // check the error code and update the db for the failed login
                        checkErrorCodeAndPerformDbOperation(context, loginResult);
                        // Turning the failure into an error routes it to onError, so the observer
                        // gets FALSE.
                        return Single.<List<UserAutzModel>>error(loginResult.getThrowable());
                    } else {
                        LoginAuthorizationModel loginAuthorization = new LoginAuthorizationModel(loginResult.getPartnerId(),
                                loginResult.getSession(), loginResult.getIdp(), loginResult.getUserName(),
                                loginResult.getPassword(), loginResult.getUserId(), loginResult.getPartnerName(), loginResult.getAnalyticsMap().toString());

                        return AEServiceFactory.getUserAutzService().processJournalAutz(context, loginAuthorization);
                    }
                }).subscribe(new DisposableSingleObserver<List<UserAutzModel>>() {
            @Override
            public void onSuccess(List<UserAutzModel> userAutzModels) {
                try {
                    // Reads the analytics map of the stored loginModel. Unlike
                    // performSelectedPartnerBackgroundLogin, this method does not copy the fresh
                    // login result's map into it.
                    String hashedAnalyticsString = AppUtils.transformMapToString(loginModel.getAnalyticsMap());

                    saveHashMapForLoginAnalyticsInfo(userAutzModels, hashedAnalyticsString,
                            loginModel.getLoginUpdatedTimestamp());
                    // Single.just delivers to loginObserver synchronously, on this computation
                    // thread.
                    Single.just(Boolean.TRUE).subscribe(loginObserver);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(getClass().getName(), "RxError on doBackgroundLoginForSelectedJournal in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
                Single.just(Boolean.FALSE).subscribe(loginObserver);
                dispose();
            }
        });
    }

    /**
     * Method to decide whether to make login api call or not.
     *
     * @param loginTimestamp contains timestamp when last login was performed
     * @return true if time out interval has elapsed since last login api call, false otherwise
     */
    private boolean isLoginApiCallRequiredBasedOnTimeStamp(Context context, long loginTimestamp) {
        // Compared as whole seconds, truncated, with strictly greater required. With an interval
        // of 3600 and a last login 3,600,900 ms ago, the elapsed time is 3600 s, which is not
        // greater, so no login. A timestamp in the future gives negative elapsed time and no
        // login.
        long loginTimeoutIntervalSecs = new ConfigHelper().getLoginTimeOutInterval(context);
        long loginElapsedTimeSecs = TimeUnit.MILLISECONDS.toSeconds((System.currentTimeMillis() - loginTimestamp));
        return loginElapsedTimeSecs > loginTimeoutIntervalSecs;
    }

    /**
     * Given the access type of an article or issue and it's user's login/AIP access information, this method returns
     * whether the user has to log in or not.
     *
     * @param context      Context
     * @param accessParams Information regarding access restrictions like signIn, access type, etc.,
     * @return true, when login is required. false, otherwise.
     */
    public static boolean isLoginRequired(Context context, AccessParameters accessParams) {
        // Order of checks matters. Missing params require login. Open access overrides everything
        // else, then an invalid type forces sign-in, then IP entitlement, then the
        // AccessController rule.
        if (accessParams == null) {
            return true;
        }
        // Open access issue or article needs no login
        if (accessParams.hasOpenAccessIssue
                || OaUtils.isOpenAccessArticle(accessParams.journalOAIdentifier, accessParams.issueOAIdentifier,
                accessParams.articleOAIdentifier)) {
            return false;
        }
        boolean loginNeeded;
        int accessType = AccessController.getAccessType(accessParams.accessType);
        // Invalid access type: the user is prompted to sign in
        if (accessType == 2) {
            return true;
        } else {
            boolean isIssueEntitled;
            // AIP articles are matched by article release date. Everything else is matched by
            // issue date.
            if (accessParams.isAIP) {
                isIssueEntitled = AppUtils.isEntitledByIpForArticle(accessParams.journalISSN, accessParams.articleReleaseDate);
            } else {
                isIssueEntitled = AppUtils.isEntitledByIp(accessParams.journalISSN, accessParams.issueDate);
            }
            if (isIssueEntitled) {
                return false;
            } else {
                loginNeeded = AccessController.isLoginNeededToDownload(context.getApplicationContext(),
                        accessParams.accessType, accessParams.journalISSN);
            }
        }

        return loginNeeded;
    }

    /**
     * Method to make background login call and update analytics info for a selected partner.
     *
     * @param loginModel contains login info to make login call for selected partner
     */
    private void performSelectedPartnerBackgroundLogin(final Context appContext, final LoginModel loginModel) {
        AEServiceFactory.getLoginService().processBackgroundLogin(appContext, loginModel.getUserName().trim(),
                loginModel.getPassword(), loginModel.getSession(), loginModel.getIdp(), loginModel.getPartnerId(),
                loginModel.getPartnerName(), loginModel.getUserId()).observeOn(Schedulers.computation()).flatMap(
                loginResult -> {
                    if (loginResult.getThrowable() != null) {
                        // check the error code and update the db for the failed login
                        checkErrorCodeAndPerformDbOperation(appContext, loginResult);
                        return Single.just(new ArrayList<UserAutzModel>());
                    } else {
                        // Copied into loginModel because onSuccess reads the analytics from
                        // loginModel, not from this result.
                        loginModel.setAnalyticsMap(loginResult.getAnalyticsMap());
                        LoginAuthorizationModel loginAuthorization = new LoginAuthorizationModel(loginResult.getPartnerId(),
                                loginResult.getSession(), loginResult.getIdp(), loginResult.getUserName(),
                                loginResult.getPassword(), loginResult.getUserId(), loginResult.getPartnerName(), loginResult.getAnalyticsMap().toString());

                        return AEServiceFactory.getUserAutzService().processJournalAutz(appContext, loginAuthorization);
                    }
                }).subscribe(new DisposableSingleObserver<List<UserAutzModel>>() {
            @Override
            public void onError(Throwable e) {
                Log.e(getClass().getName(), "RxError on performSelectedPartnerBackgroundLogin in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
                dispose();
            }

            @Override
            public void onSuccess(List<UserAutzModel> userAutzModels) {
                try {
                    String hashedAnalyticsString = AppUtils.transformMapToString(loginModel.getAnalyticsMap());

                    saveHashMapForLoginAnalyticsInfo(userAutzModels, hashedAnalyticsString,
                            loginModel.getLoginUpdatedTimestamp());
                    //sending login tagging for each login call passing context
                    AnalyticsManager.getInstance().tagLoginAction(appContext);
                } finally {
                    dispose();
                }
            }
        });
    }

    /**
     * Method to set hashmap for login analytics info
     *
     * @param analyticsType          login analytics map transformed to string
     * @param loginUpdatedTimestamp timestamp at which last login request was made
     */
    private void setHashMapForLoginAnalyticsInfo(List<UserAutzModel> userAutzModelList, String analyticsType,
                                                 long loginUpdatedTimestamp) {
        // An empty list leaves the previously set entitlement map untouched instead of clearing
        // it.
        if (userAutzModelList.isEmpty()) {
            return;
        }

        Map<String, JournalEntitlementBean> userEntitlementMap = new HashMap<>();

        for (UserAutzModel autzModel : userAutzModelList) {
            if (autzModel == null) {
                continue;
            }

            // Only entitled journals are kept, keyed by ISSN. If an ISSN repeats, the last entry
            // wins.
            if (autzModel.isEntitled()) {
                JournalEntitlementBean journalEntitlementBean = new JournalEntitlementBean(autzModel.getJournalIssn(),
                        AppUtils.transformStringToMap(analyticsType), autzModel.isEntitled(), loginUpdatedTimestamp);
                userEntitlementMap.put(autzModel.getJournalIssn(), journalEntitlementBean);
            }
        }
        AnalyticsManager.getInstance().setLoginEntitlementMap(userEntitlementMap);
    }

    /**
     * Method to make background login call at regular time interval once login has happened.
     */
    public void handleLoginOnExecutionOfTimerInterval(Context appContext) {
        // Same path as the foreground call, with the timestamp check on.
        performBackgroundLogin(appContext, true);
    }

    /**
     * To make login api call for all partners.
     *
     * @param appContext                Context
     * @param isTimeStampCheckRequired when true login call only made if login time out interval has
     *                                 elapsed since last login
     */
    public void performBackgroundLogin(final Context appContext, final boolean isTimeStampCheckRequired) {
        // DB read on a new thread. In RxJava 2 a null list from the callable arrives as an error
        // in onError. An empty list skips login.
        Single.fromCallable(() -> new LoginHelper().getLoggedInUsersDataFromDb(appContext)).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<List<LoginModel>>() {
            @Override
            public void onError(Throwable e) {
                Log.e(getClass().getName(), "RxError on performBackgroundLogin in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
                dispose();
            }

            @Override
            public void onSuccess(List<LoginModel> startBTMJSessionModels) {
                try {
                    if (startBTMJSessionModels.isEmpty()) {
                        return;
                    }

                    doBackgroundLoginForAllPartners(appContext, startBTMJSessionModels, isTimeStampCheckRequired);
                } finally {
                    dispose();
                }
            }
        });
    }

    /**
     * To make login api call for selected partner if time out interval has elapsed.
     *
     * @param appContext Context
     * @param deepLink   String
     */
    public void performBackgroundLoginForDeepLink(final Context appContext, String deepLink,
                                                  final SingleObserver<Boolean> loginObserver) {
        // A null from the DB call arrives as an error in RxJava 2, so it also ends in FALSE.
        Single.fromCallable(() -> new LoginHelper().getLoggedInUserDataFromDbForDeepLink(appContext, deepLink)).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<LoginModel>() {
            @Override
            public void onSuccess(LoginModel loginModel) {
                // The observer gets FALSE when no user matches or the timeout has not elapsed.
                // Only an actual login attempt can give TRUE.
                try {
                    if (loginModel != null) {
                        if (isLoginApiCallRequiredBasedOnTimeStamp(appContext, loginModel.getLoginUpdatedTimestamp())) {
                            doBackgroundLoginForSelectedJournal(appContext, loginObserver, loginModel);
                        } else {
                            Single.just(Boolean.FALSE).subscribe(loginObserver);
                        }
                    } else {
                        Single.just(Boolean.FALSE).subscribe(loginObserver);
                    }
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(getClass().getName(), "RxError on performBackgroundLoginForDeepLink in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
                Single.just(Boolean.FALSE).subscribe(loginObserver);
                dispose();
            }
        });
    }

    /**
     * Method to set hashmap for login analytics info on a background scheduler.
     *
     * @param analyticsType          login analytics map transformed to string
     * @param loginUpdatedTimestamp timestamp at which last login request was made
     */
    public void saveHashMapForLoginAnalyticsInfo(List<UserAutzModel> userAutzModelList, String analyticsType, long loginUpdatedTimestamp) {
        // Builds the map on a new thread. The caller returns at once.
        Completable.fromAction(() -> setHashMapForLoginAnalyticsInfo(userAutzModelList, analyticsType, loginUpdatedTimestamp)).subscribeOn(Schedulers.newThread()).subscribe(AppUtils.getEmptyObserver());
    }
}
