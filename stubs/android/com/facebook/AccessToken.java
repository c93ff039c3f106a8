/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here: a signed-in user's token.
 */
package com.facebook;

public class AccessToken {
}
