/*
 * Retrofit interface for two GET endpoints of the Google Places web service, autocomplete and
 * details, each sending the API key as a query parameter and returning an RxJava Single. Gson maps
 * each JSON reply onto the nested holder classes: Predictions holds a status and Prediction
 * entries with a place id and two display texts, and Details holds a status and one Result with
 * name, address, coordinates and address components. Both paths are relative, so they resolve
 * against the base URL the Retrofit instance was built with.
 */
package com.torvatec.chargenow.selection;

import com.google.gson.annotations.SerializedName;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The Google Places web service behind PlacesService (base URL: the GOOGLE_PLACES_BASE_URL setting).
 */
public interface PlacesApi {
    /**
     * Retrofit URL-encodes both query values, so free text typed by the user can be passed to
     * input as it stands.
     */
    @GET("place/autocomplete/json")
    Single<Predictions> autocomplete(@Query("input") String input, @Query("key") String key);

    @GET("place/details/json")
    Single<Details> details(@Query("place_id") String placeId, @Query("key") String key);

    final class Predictions {
        /**
         * Kept as the raw status string; nothing here turns it into success or failure, and
         * predictions stays null when the key is absent.
         */
        @SerializedName("status") public String status;
        @SerializedName("predictions") public List<Prediction> predictions;
    }

    final class Prediction {
        @SerializedName("place_id") public String placeId;
        @SerializedName("structured_formatting") public Formatting formatting;
    }

    final class Formatting {
        @SerializedName("main_text") public String mainText;
        @SerializedName("secondary_text") public String secondaryText;
    }

    final class Details {
        @SerializedName("status") public String status;
        @SerializedName("result") public Result result;
    }

    final class Result {
        @SerializedName("place_id") public String placeId;
        @SerializedName("name") public String name;
        @SerializedName("formatted_address") public String address;
        @SerializedName("geometry") public Geometry geometry;
        @SerializedName("address_components") public List<Component> components;
    }

    final class Geometry {
        @SerializedName("location") public Location location;
    }

    final class Location {
        /**
         * Primitive doubles, so a reply without lat or lng leaves 0.0 here rather than null.
         */
        @SerializedName("lat") public double lat;
        @SerializedName("lng") public double lng;
    }

    final class Component {
        /**
         * Gson matches the JSON key long_name, not the field name, so renaming this field does not
         * break parsing.
         */
        @SerializedName("long_name") public String name;
        @SerializedName("types") public List<String> types;
    }
}
