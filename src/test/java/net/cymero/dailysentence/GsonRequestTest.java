/*
 * Checks that a GsonRequest whose response body cannot be parsed as LoadModeResponse reports a
 * ParseError to its error listener and never calls its success listener. The request goes through
 * the shared request queue to a path under the image base URL, and the test polls until one of the
 * two listeners has stored a value.
 */
package net.cymero.dailysentence;

import static org.junit.Assert.*;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.cymero.common.network.GsonRequest;
import net.cymero.common.network.RequestQueueHolder;
import net.cymero.dailysentence.api.LoadModeResponse;
import net.cymero.dailysentence.settings.ImageUrls;

import org.junit.Test;

public class GsonRequestTest extends AppTest {

    /**
     * Written by the listeners and read by the polling loop; both stay null until a listener
     * fires.
     */
    private VolleyError error;
    private LoadModeResponse answer;

    @Test
    public void unreadableBodyReachesTheErrorListener() throws Exception {
        RequestQueueHolder.getInstance(app).getRequestQueue().add(new GsonRequest<>(Request.Method.GET,
                ImageUrls.imageBaseUrl + "x.jpg", LoadModeResponse.class,
                new Response.Listener<LoadModeResponse>() {
                    @Override
                    public void onResponse(LoadModeResponse response) {
                        answer = response;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        error = e;
                    }
                }));
        // Polls in 50 ms steps for at most 5000 ms and stops as soon as either listener has fired.
        // If neither fires, error stays null and the instanceof check fails.
        for (int waited = 0; error == null && answer == null && waited < 5000; waited += 50) {
            idle(50);
        }
        assertNull(answer);
        // The error's string is the failure message, so an unexpected error type is shown by name.
        assertTrue(String.valueOf(error), error instanceof ParseError);
    }
}
