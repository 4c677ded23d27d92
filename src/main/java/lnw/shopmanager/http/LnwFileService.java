/*
 * Retrofit interface for a multipart POST to a full URL given per call, sending extra named parts
 * plus one file part and parsing the reply as an UploadResponse.
 */
package lnw.shopmanager.http;

import java.util.Map;

import lnw.shopmanager.dao.UploadResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface LnwFileService {

    @Multipart
    @POST
    Call<UploadResponse> uploadImage(@Url String url, @PartMap Map<String, RequestBody> extras, @Part MultipartBody.Part file);
}
