/* Part of the content server stand-in: one area of commands (study, games, records, ...). */
package com.branelia.stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

interface Module {
    /** Answers processAgent/<path> for a signed-in user, or null when the path is not this module's. */
    Object call(Api api, String path, Map<String, String> p, JsonObject user);

    /** Answers guaeng/<command> (the old stack; user is null when the call carries no valid login), or null. */
    Object old(Api api, String command, Map<String, String> p, JsonObject user);
}
