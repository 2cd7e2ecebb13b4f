// Stand-in for the Facebook Android SDK 4.x (not served by any registry reachable here): only the members
// the app calls (socialmedia/facebook/Migymfacebook). Nothing reaches Facebook: there is no signed-in user
// unless a test sets one with AccessToken.setCurrentAccessToken, and nothing is ever posted.
package com.facebook.share.model;

import android.net.Uri;

/** A link to share, with a title and description. */
public final class ShareLinkContent extends ShareContent {
	/**
	 * Title and description are kept but have no getters, unlike the SDK's.
	 */
	private final String contentDescription;
	private final Uri contentUrl;
	private final String contentTitle;

	private ShareLinkContent(Builder builder) {
		contentDescription = builder.contentDescription;
		contentUrl = builder.contentUrl;
		contentTitle = builder.contentTitle;
	}

	public Uri getContentUrl() {
		return contentUrl;
	}

	public static final class Builder {
		private String contentDescription;
		private Uri contentUrl;
		private String contentTitle;

		public Builder setContentDescription(String contentDescription) {
			this.contentDescription = contentDescription;
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public Builder setContentTitle(String contentTitle) {
			this.contentTitle = contentTitle;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
