/*
 * Empty class with no fields, methods or constructors beyond the default.
 */
package com.android.partyup360.model;

public class LoginResponse {
}
