/*
 * Declares a single Retrofit GET for the wallpaper JSON, decoded into Classes.
 */
package com.brilezo.narutowallpapers.retrofit;

import com.brilezo.narutowallpapers.classes.Classes;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RequestInterface {
    @GET("/user01/wallpaper_naruto.json")
    Call<Classes> all();
}
