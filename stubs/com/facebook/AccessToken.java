// Stand-in for the Facebook Android SDK 4.x (not served by any registry reachable here): only the members
// the app calls (socialmedia/facebook/Migymfacebook). Nothing reaches Facebook: there is no signed-in user
// unless a test sets one with AccessToken.setCurrentAccessToken, and nothing is ever posted.
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/** The signed-in user's token and the permissions granted to it. */
public final class AccessToken {
	private static AccessToken currentAccessToken;

	private final Set<String> permissions;

	/** For tests: a signed-in user's token holding the given permissions. */
	public AccessToken(Collection<String> permissions) {
		this.permissions = new HashSet<String>(permissions);
	}

	/** The token of the signed-in user, or null when no one is signed in. */
	public static AccessToken getCurrentAccessToken() {
		return currentAccessToken;
	}

	/** Sets (or with null clears) the signed-in user's token. */
	public static void setCurrentAccessToken(AccessToken accessToken) {
		// Just a field; the SDK also caches and broadcasts the token.
		currentAccessToken = accessToken;
	}

	public Set<String> getPermissions() {
		return permissions;
	}
}
