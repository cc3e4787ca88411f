/*
 * Gives Gson the generic String-to-Integer map type used for network preference JSON.
 */
package com.torvatec.chargenow.data.abrp;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class ConnectorMapTypeToken extends TypeToken<Map<String, ? extends Integer>> {
  ConnectorMapTypeToken() {}
}
