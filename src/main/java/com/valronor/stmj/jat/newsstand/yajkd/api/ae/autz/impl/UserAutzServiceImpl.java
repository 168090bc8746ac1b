/*
 * Runs the user journal authorization request and turns its response into UserAutzModel objects.
 * Both public methods build the same pipeline: the common headers plus the login session and idp,
 * a body of journal ISSNs from AuthorizationHelper, the network call on the io scheduler, and the
 * conversion on the computation scheduler. Before the list is emitted, the conversion also hands
 * it to AuthorizationHelper.handleProductAuthorization.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.autz.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.AuthorizationHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.AEServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.autz.UserAutzService;
import com.valronor.stmj.jat.newsstand.yajkd.authorization.model.UserAutzModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginAuthorizationModel;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UserAutzServiceImpl implements UserAutzService{
	/**
	 *  Common AuthorizationHelper instance
	 */
	private final AuthorizationHelper mAuthorizationHelper = new AuthorizationHelper();

	/**
	 * Process journal authorization after login
	 *
	 * @param context Context object
	 * @return async result with the list of UserAutzModel
	 */
	@Override
	public Single<List<UserAutzModel>> processJournalAutz(final Context context,
			LoginAuthorizationModel loginAuthorizationModel) {

		// getHeaders returns a fresh map, so adding session and idp here touches no other
		// request's headers.
		Map<String, String> httpHeaders = AEServiceUtils.getHeaders(context);
		String restApiAutzToken = loginAuthorizationModel.getSession();
		httpHeaders.put("session", restApiAutzToken);
		httpHeaders.put("idp", loginAuthorizationModel.getIdp());

		// Nothing runs until the Single is subscribed. observeOn moves the conversion, including
		// handleProductAuthorization, off the io thread onto computation, and an exception thrown
		// inside the flatMap lambda reaches the subscriber as an error.
		return AEServiceUtils.getClient(context).doUserAuthorization(mAuthorizationHelper
				.getListOfJournalIssnForApiBody(context), httpHeaders)
		        .subscribeOn(Schedulers.io())
				.observeOn(Schedulers.computation()).flatMap(userAutzListResponseAuthBean ->
						Single.just(transformNetworkModelToUserAutzList(context, userAutzListResponseAuthBean, loginAuthorizationModel)));
	}

	/**
	 * Process journal authorization in the background
	 *
	 * @param context Context object
	 * @return async result with the list of UserAutzModel
	 */
	@Override
	public Single<List<UserAutzModel>> processBackgroundJournalAutz(final Context context, LoginAuthorizationModel loginAuthorizationModel) {

		// These are the same steps as processJournalAutz, with the same headers, body and
		// schedulers.
		Map<String, String> httpHeaders = AEServiceUtils.getHeaders(context);
		String restApiAutzToken = loginAuthorizationModel.getSession();
		httpHeaders.put("session", restApiAutzToken);
		httpHeaders.put("idp", loginAuthorizationModel.getIdp());

		return AEServiceUtils.getClient(context).doUserAuthorization(
				mAuthorizationHelper.getListOfJournalIssnForApiBody(context), httpHeaders)
						.subscribeOn(Schedulers.io())
						.observeOn(Schedulers.computation())
						.flatMap(userAutzListResponseAuthBean -> Single.just(transformNetworkModelToUserAutzList(context,
								userAutzListResponseAuthBean, loginAuthorizationModel)));
	}

	/**
	 * After receiving successful JSON data, util method to construct the UserAutzModel
	 *
	 * @param userAutzListResponseAuthBean UserAutzListResponseBean object
	 * @return List of UserAutzModel
	 */
	private List<UserAutzModel> transformNetworkModelToUserAutzList(final Context context,
			UserAutzListResponseBean userAutzListResponseAuthBean, LoginAuthorizationModel loginAuthorizationModel) {

		List<UserAutzListResponseEntitledBean> userAutzlistResponseEntitledBeanList =
				userAutzListResponseAuthBean.getUserAutzResponseEntitledBeanList();
		// An empty list returns early with an immutable empty list, so handleProductAuthorization
		// is not called. A list holding only null entries still reaches it, as an empty ArrayList.
		if (userAutzlistResponseEntitledBeanList.isEmpty()) {
			return Collections.emptyList();
		}
		List<UserAutzModel> dbUserAutzModels = new ArrayList<>();
		for (UserAutzListResponseEntitledBean userAutzResponseEntitledBean : userAutzlistResponseEntitledBeanList) {
			// Null entries in the JSON array are dropped instead of becoming models.
			if(userAutzResponseEntitledBean == null){
				 continue;
			}
			// Hyphens are stripped, so "1234-5678" becomes "12345678" and stored ISSNs carry no
			// separator.
			String journalIssn = userAutzResponseEntitledBean.getJournalIssn().replaceAll("-", "");
			UserAutzModel userAutzModel = new UserAutzModel(journalIssn,
					userAutzResponseEntitledBean.getDescription(), userAutzResponseEntitledBean.getCompDate(),
					userAutzResponseEntitledBean.getSubDate(), userAutzResponseEntitledBean.isEntitled());
			dbUserAutzModels.add(userAutzModel);
		}

		// Runs only after every entry is converted, so the helper sees the whole list.
		mAuthorizationHelper.handleProductAuthorization(context, dbUserAutzModels, loginAuthorizationModel);

		return dbUserAutzModels;
	}
}
