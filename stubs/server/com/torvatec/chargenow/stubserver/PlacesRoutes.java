/*
 * Stand-in for the app's backend servers (test support, not app code): the Google Places web
 * service behind the app's PlacesService ("place/autocomplete/json" and "place/details/json").
 * Predictions are the data-set places (data/places.json) whose name or address holds every word
 * of the input; details are the data-set place with the given place_id.
 */
package com.torvatec.chargenow.stubserver;

import static com.torvatec.chargenow.stubserver.Router.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Locale;
import okhttp3.mockwebserver.MockResponse;

final class PlacesRoutes {
  private PlacesRoutes() {}

  static void register(Router r, StubBackend b) {
    // No key parameter is read, so requests succeed without one, whereas the Google service
    // answers REQUEST_DENIED.
    r.add("GET", StubBackend.GOOGLE_MAPS_API + "place/autocomplete/json", req -> autocomplete(req, b));
    r.add("GET", StubBackend.GOOGLE_MAPS_API + "place/details/json", req -> details(req, b));
  }

  private static MockResponse autocomplete(Router.Req req, StubBackend b) {
    String input = req.query("input") == null ? "" : req.query("input").trim().toLowerCase(Locale.ROOT);
    JsonObject o = new JsonObject();
    if (input.isEmpty()) {
      o.addProperty("status", "INVALID_REQUEST");
      o.add("predictions", new JsonArray());
      return json(200, o);
    }
    JsonArray predictions = new JsonArray();
    for (JsonObject place : b.data().places) {
      String name = place.get("name").getAsString();
      String address = place.get("formatted_address").getAsString();
      String text = (name + " " + address).toLowerCase(Locale.ROOT);
      boolean all = true;
      for (String word : input.split("[\\s,]+")) {
        all &= text.contains(word);
      }
      if (!all) {
        continue;
      }
      JsonObject p = new JsonObject();
      p.addProperty("place_id", place.get("place_id").getAsString());
      p.addProperty("description", name + ", " + address);
      JsonObject formatting = new JsonObject();
      formatting.addProperty("main_text", name);
      formatting.addProperty("secondary_text", address);
      p.add("structured_formatting", formatting);
      predictions.add(p);
    }
    o.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
    o.add("predictions", predictions);
    return json(200, o);
  }

  private static MockResponse details(Router.Req req, StubBackend b) {
    // A missing place_id matches nothing and gives NOT_FOUND here, where the Google service
    // answers INVALID_REQUEST.
    String id = req.query("place_id");
    for (JsonObject place : b.data().places) {
      if (place.get("place_id").getAsString().equals(id)) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        o.add("result", place);
        return json(200, o);
      }
    }
    JsonObject o = new JsonObject();
    o.addProperty("status", "NOT_FOUND");
    return json(200, o);
  }
}
