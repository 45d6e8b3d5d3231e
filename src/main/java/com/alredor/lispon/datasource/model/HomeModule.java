/*
 * Keeps a home module's data as an unparsed Gson JsonObject.
 */
package com.alredor.lispon.datasource.model;

import com.google.gson.JsonObject;

public class HomeModule{
    public JsonObject data;
}
