/*
 * Shows a challenge's name and long description, taking the Challenge from the fragment's
 * arguments. The caller must set those arguments first, with the challenge stored under
 * CHALLENGE_KEY.
 */
package com.syterel.com.android.migym.galaxy.challenge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syterel.com.android.migym.galaxy.models.Challenge;
import com.syterel.com.migym.VillageHealthClubs.R;

/**
 * Shows the name and long description of the challenge passed in the
 * fragment arguments.
 */

public class ChallengeDescriptionFragment extends Fragment {

	public static final String CHALLENGE_KEY = "challenge_id_key";
	private Challenge challenge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment instance is kept across configuration changes, so its challenge field
		// survives a rotation.
		this.setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.galaxy_challenge_description, container, false);

		TextView topText = (TextView) rootView.findViewById(R.id.g_chall_desc_title);
		TextView bottomText = (TextView) rootView.findViewById(R.id.g_chall_desc_body);

		// ChallengeInfoActivity stores the challenge under its own CHALLENGE_KEY, which has this
		// same string value; with no arguments set, getArguments() returns null and this line
		// throws.
		challenge = (Challenge) getArguments().getSerializable(CHALLENGE_KEY);

		topText.setText(challenge.name);
		bottomText.setText(challenge.longDescription);

		return rootView;
	}
}
