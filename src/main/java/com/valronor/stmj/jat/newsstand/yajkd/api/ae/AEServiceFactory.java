/*
 * Hands out the AE service implementations through static getters, one per feature: login, IP
 * authentication and authorization, user authorization, partner list, usage tracking, forgotten
 * password and feedback. Each call builds a fresh instance, and nothing is cached or shared
 * between callers. Any state an implementation holds therefore lives only as long as the caller
 * keeps that instance.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae;

import com.valronor.stmj.jat.newsstand.yajkd.api.ae.autz.UserAutzService;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.autz.impl.UserAutzServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.feedback.FeedbackService;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.feedback.impl.FeedbackServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.forgotpassword.ForgotPasswordService;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.forgotpassword.impl.ForgotPasswordServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.ip.IpAuthService;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.ip.IpAutzService;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.ip.UsageTrackingService;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.ip.impl.IpAuthServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.ip.impl.IpAutzServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.ip.impl.UsageTrackingServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.login.LoginService;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.login.impl.LoginServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.partnerlist.PartnerListService;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.partnerlist.impl.PartnerListServiceImpl;

/**
 * Declared abstract and holding only static methods, so it acts as a holder and cannot be
 * instantiated directly.
 */
public abstract class AEServiceFactory {

	public static LoginService getLoginService(){
		return new LoginServiceImpl();
	}

	public static IpAuthService getIpAuthService(){
		return new IpAuthServiceImpl();
	}

	/**
	 * Each new UserAutzServiceImpl also creates its own AuthorizationHelper, so two calls yield
	 * two independent helpers.
	 */
	public static UserAutzService getUserAutzService(){
		return new UserAutzServiceImpl();
	}

	public static IpAutzService getIpAutzService(){
		return new IpAutzServiceImpl();
	}

	public static PartnerListService getPartnerListService(){
		return new PartnerListServiceImpl();
	}

	public static UsageTrackingService getUsageTrackingService(){
		return new UsageTrackingServiceImpl();
	}

	public static ForgotPasswordService getForgotPasswordService(){
		return new ForgotPasswordServiceImpl();
	}

	public static FeedbackService getFeedbackService(){
		return new FeedbackServiceImpl();
	}

}
