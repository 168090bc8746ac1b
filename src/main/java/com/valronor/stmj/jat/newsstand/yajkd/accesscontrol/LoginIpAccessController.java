/*
 * Process-wide singleton that runs a repeating access check on a timer. Every tick, when the
 * network is available, it re-evaluates IP entitlement and then login state. Subscriptions live in
 * a static CompositeDisposable. Each call to getInstance disposes that composite and creates a new
 * one, so getting the instance also stops any timer already running.
 */
package com.valronor.stmj.jat.newsstand.yajkd.accesscontrol;

import android.content.Context;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.yajkd.ConfigHelper;
import com.valronor.stmj.jat.newsstand.yajkd.ipauth.IpUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.LoginUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class LoginIpAccessController {

    private static volatile LoginIpAccessController ourInstance;
    private static CompositeDisposable mCompositeDisposable;

    private LoginIpAccessController() {
        // Blocks a second construction, for example through reflection, once the singleton exists.
        if (ourInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static LoginIpAccessController getInstance() {

        // Double-checked locking on the volatile field creates the instance only once across
        // threads.
        if (ourInstance == null) {
            synchronized (LoginIpAccessController.class) {
                if (ourInstance == null) {
                    ourInstance = new LoginIpAccessController();
                }
            }
        }
        // Runs on every call, not only the first, so a timer started earlier is cancelled whenever
        // any caller asks for the instance.
        initializeCompositeDisposable();
        return ourInstance;
    }

    private static void initializeCompositeDisposable() {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mCompositeDisposable = new CompositeDisposable();
    }

    public void onCheckAccessError(Throwable throwable) throws Exception {

        // After this handler runs, the interval stream has ended with an error, so no further
        // ticks happen until checkAccessOnInterval is called again.
        Log.e(LoginIpAccessController.class.getName(), "RxError on checkAccessOnInterval Call: " + throwable.getMessage(), throwable);
    }

    public void checkAccessOnInterval(Context context) {

        ConfigHelper configHelper = new ConfigHelper();
        long localTimerInterval = configHelper.getLocalTimerInterval(context);
        // The first tick comes after one full interval, then repeats at that interval. With the
        // default of 30, checks run at 30 s, 60 s, 90 s and so on. If the composite was disposed
        // through disposeCompositeDisposable, add disposes the new subscription at once, so
        // getInstance must be called before restarting the timer.
        mCompositeDisposable.add(Observable.interval(localTimerInterval, localTimerInterval, TimeUnit.SECONDS)
                .observeOn(Schedulers.newThread())
                .subscribe(value -> {
                    // Without a network the tick does nothing, and it is not retried before the
                    // next interval.
                    if (AppUtils.checkNetwork(context)) {
                        IpUtils ipUtils = new IpUtils();
                        // IP handling runs before login handling within a single tick.
                        ipUtils.handleIpOnExecutionOfTimerInterval(context);
                        LoginUtils loginUtils = new LoginUtils();
                        loginUtils.handleLoginOnExecutionOfTimerInterval(context);
                    }
                }, this::onCheckAccessError));
    }

    /**
     * Stops all running timers but leaves the disposed composite in place; only getInstance
     * replaces it.
     */
    public void disposeCompositeDisposable() {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }
}
