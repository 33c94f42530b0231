/*
 * Sends the app's request classes directly, with the caller's params, and checks the answers from
 * the test's server. call builds a request by reflection from the application context, the shared
 * listener and the base URL, executes it and waits until the listener has stored the body, then
 * parses that body as a JSON object. The body and started fields are shared by all requests, so
 * calls have to run one at a time. Answers are checked through their Status (1 when accepted, 0
 * when rejected in these tests), their Data payload, and the server's own state via server.user
 * and server.adClicks.
 */
package org.galsalix.hdmovies.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlevo.AppTestSupport;
import com.norlevo.constants.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The API calls that no screen makes, sent as a caller would and answered by the stub server.
 */
public class ApiRequestsTest extends AppTestSupport {
    /**
     * The key sent with user 1001. Requests that send "wrong" in its place are expected to get
     * Status 0.
     */
    private static final String KEY = "k7f3a9c2e1d4";

    /**
     * The raw answer of the latest request. call resets it to null so that the wait can only end
     * on the new answer.
     */
    private String body;
    /**
     * Set by onRequestStart. accountCalls clears it and then checks that a request rejected for
     * missing params never started.
     */
    private boolean started;

    private final RequestListener listener = new RequestListener() {
        @Override
        public boolean checkRequestId(long requestId) {
            // Accepting every request id means no answer is dropped.
            return true;
        }

        @Override
        public void onRequestStart(int requestType, BaseRequest request) {
            started = true;
        }

        @Override
        public void onRequestComplete(int requestType, String jString, long requestId) {
            body = jString;
        }
    };

    /**
     * Each request class must have a (Context, RequestListener, String) constructor. Otherwise
     * getConstructor throws NoSuchMethodException, and any exception the constructor throws
     * arrives wrapped in InvocationTargetException.
     */
    private JsonObject call(Class<? extends BaseRequest> type, Object... params) throws Exception {
        body = null;
        type.getConstructor(android.content.Context.class, RequestListener.class, String.class)
                .newInstance(RuntimeEnvironment.getApplication(), listener, Constants.BASE_URL_SERVER).execute(params);
        waitUntil("the answer", () -> body != null);
        // Throws if the answer is not a JSON object, for example a bare array.
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static int status(JsonObject answer) {
        // An answer without Status makes get return null, and getAsInt then throws
        // NullPointerException.
        return answer.get("Status").getAsInt();
    }

    @Test
    public void accountCalls() throws Exception {
        // The params are device, platform, email, key and version code. The right key finds
        // account 1001 and a wrong key gets Status 0.
        JsonObject restored = call(RequestRestoreAccount.class, "phone-2", "android", "viewer@example.com", KEY, Constants.VERSION_CODE);
        assertEquals(1001, restored.getAsJsonObject("Data").get("UserID").getAsInt());
        assertEquals(0, status(call(RequestRestoreAccount.class, "phone-2", "android", "viewer@example.com", "wrong", Constants.VERSION_CODE)));

        assertEquals(1, status(call(RequestUpdateEmail.class, 1001, KEY, "new@example.com")));
        // Once the email has changed, the old address no longer restores the account, and the new
        // address finds 1001.
        assertEquals(0, status(call(RequestRestoreAccount.class, "phone-2", "android", "viewer@example.com", KEY, Constants.VERSION_CODE)));
        assertEquals(1001, call(RequestRestoreAccount.class, "phone-2", "android", "new@example.com", KEY, Constants.VERSION_CODE)
                .getAsJsonObject("Data").get("UserID").getAsInt());
        assertEquals(0, status(call(RequestUpdateEmail.class, 1001, "wrong", "other@example.com")));

        // A second device's account joins the account that has the email: views added up.
        int second = call(RequestCreateAccount.class, "phone-3", "android", "", Constants.VERSION_CODE).getAsJsonObject("Data").get("UserID").getAsInt();
        JsonObject combined = call(RequestAccountCombine.class, "phone-3", "android", Constants.VERSION_CODE, "new@example.com");
        assertEquals(1001, combined.getAsJsonObject("Data").get("UserID").getAsInt());
        assertEquals(35, combined.getAsJsonObject("Data").get("View").getAsInt());
        assertNull(server.user(second));

        assertEquals(1, status(call(RequestUpdateGcmId.class, 1001, KEY, "gcm-token")));
        assertEquals("gcm-token", server.user(1001).get("GcmId").getAsString());

        // Cleared so the check below sees only this request.
        started = false;
        try {
            // Two params where five are needed make execute throw IllegalArgumentException
            // straight away, before onRequestStart runs.
            new RequestRestoreAccount(RuntimeEnvironment.getApplication(), listener, Constants.BASE_URL_SERVER).execute("phone-2", "android");
            fail("too few params were sent");
        } catch (IllegalArgumentException e) {
            assertEquals("Missing params", e.getMessage());
        }
        assertFalse(started);
    }

    @Test
    public void catalogueCalls() throws Exception {
        assertEquals(3, call(RequestGetShowCase.class, 1001, KEY, Constants.VERSION_CODE).getAsJsonArray("Data").size());
        assertEquals("m07", call(RequestGetShowCase2.class, 1001, KEY, Constants.VERSION_CODE).getAsJsonArray("Data").get(0).getAsJsonObject().get("IdMovies").getAsString());

        // Search pages for "e": page 0 gives 6 movies, page 1 gives 3 and page 2 gives none. All 9
        // titles are checked for the letter regardless of case.
        JsonArray first = call(RequestSearching.class, 1001, KEY, "e", 0, Constants.VERSION_CODE).getAsJsonArray("Data");
        JsonArray second = call(RequestSearching.class, 1001, KEY, "e", 1, Constants.VERSION_CODE).getAsJsonArray("Data");
        assertEquals(6, first.size());
        assertEquals(3, second.size());
        first.addAll(second);
        for (JsonElement movie : first) assertTrue(movie.getAsJsonObject().get("Title").getAsString().toLowerCase().contains("e"));
        assertEquals(0, call(RequestSearching.class, 1001, KEY, "e", 2, Constants.VERSION_CODE).getAsJsonArray("Data").size());

        assertEquals(0, status(call(RequestSearching.class, 1001, "wrong", "e", 0, Constants.VERSION_CODE)));
        assertEquals(0, status(call(RequestGetShowCase.class, 1001, "wrong", Constants.VERSION_CODE)));
    }

    @Test
    public void recordedCalls() throws Exception {
        // Only the accepted click is recorded. The one with a wrong key leaves adClicks at a
        // single entry, the "unity" one.
        assertEquals(1, status(call(RequestClickAd.class, 1001, KEY, "unity")));
        assertEquals(0, status(call(RequestClickAd.class, 1001, "wrong", "vungle")));
        assertEquals(1, server.adClicks().size());
        assertEquals("unity", server.adClicks().get(0).get("adnet"));
    }
}
