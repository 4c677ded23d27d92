/*
 * Retrofit call for the account profile; "profile" has no leading slash, so it resolves under the
 * base URL's path.
 */
package lnw.shopmanager.http;

import lnw.lnwaccount.dao.Profile;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserService {
    @GET("profile")
    Call<Profile> getUserData(
            @Query("_lnwaccs") String _lnwaccs
    );
}
