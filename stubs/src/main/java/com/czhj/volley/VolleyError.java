/*
 * Stand-in for the maker's network library: the error a failed request reports.
 */
package com.czhj.volley;

public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
