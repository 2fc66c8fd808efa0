/*
 * Declares Retrofit POST endpoints. Each one sends a JSON body with an Accept: application/json
 * header and delivers the JSON reply asynchronously to the given callback. Paths are relative to
 * the base URL given when the service is built.
 */
package in.obvidex.polampilusthundi.Services;

import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;

public interface ServiceHelper {
    @Headers("Accept:application/json")
    @POST("/authLogin")
    void Login(@Body JsonObject obj, Callback<JsonObject> jsonObjCb);

    @Headers("Accept:application/json")
    @POST("/savePmettingDetails")
    void SaveData(@Body JsonObject obj, Callback<JsonObject> jsonObjCb);


    @Headers("Accept:application/json")
    @POST("/upload")
    void upload(@Body JsonObject obj, Callback<JsonObject> jsonObjCb);
}
