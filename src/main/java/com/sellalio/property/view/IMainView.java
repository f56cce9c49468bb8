/*
 * Delivers the action data as an untyped Gson JsonObject.
 */
package com.sellalio.property.view;

import com.google.gson.JsonObject;

public interface IMainView {
    void loadAction(JsonObject action);
}
