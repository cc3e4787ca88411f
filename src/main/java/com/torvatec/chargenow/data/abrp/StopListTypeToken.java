/*
 * Gives Gson the Destination list type for serializing trip stops.
 */
package com.torvatec.chargenow.data.abrp;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StopListTypeToken extends TypeToken<List<? extends Destination>> {
  StopListTypeToken() {}
}
