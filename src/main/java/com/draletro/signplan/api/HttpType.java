/*
 * Selects whether HttpRestClient sends a request as GET or as POST.
 */
package com.draletro.signplan.api;

public enum HttpType {
    GET,
    POST
}
