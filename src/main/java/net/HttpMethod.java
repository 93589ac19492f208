/*
 * The request methods a SignableRequest can carry; GET is the only one.
 */
package net;

public enum HttpMethod {
    GET
}
