/*
 * Contract for fetching a user's journal authorizations, both after login and in the background,
 * each emitting a list of UserAutzModel built from one LoginAuthorizationModel's session.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.autz;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.authorization.model.UserAutzModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginAuthorizationModel;

import io.reactivex.Single;

import java.util.List;

public interface UserAutzService {

	Single<List<UserAutzModel>> processJournalAutz(Context context,
			LoginAuthorizationModel loginAuthorizationModel);

	Single<List<UserAutzModel>> processBackgroundJournalAutz(
			Context context, LoginAuthorizationModel loginAuthorizationModel);

}
