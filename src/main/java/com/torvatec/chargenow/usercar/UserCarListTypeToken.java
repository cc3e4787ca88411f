/*
 * Captures the List of UserCar type so Gson can rebuild stored cars.
 */
package com.torvatec.chargenow.usercar;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class UserCarListTypeToken extends TypeToken<List<? extends UserCar>>{
    UserCarListTypeToken() {}
}
