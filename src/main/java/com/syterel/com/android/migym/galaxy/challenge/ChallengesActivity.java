/*
 * Shows the user's challenges as a swipeable pager, with one page per challenge loaded from
 * ChallengeProvider, a row of position dots, and Info and Join/Quit buttons. A user who is not
 * logged in is sent to the login screen instead. pageIndex is set by the page-change listener, and
 * both buttons read it to pick the current challenge. Join or quit asks for confirmation, calls
 * the service, fetches the challenges again, reloads them from storage and swaps the updated
 * challenge into the list at pageIndex. Info fetches the participants and then opens the info
 * screen whatever the outcome.
 */
package com.syterel.com.android.migym.galaxy.challenge;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.GalaxyActivity;
import com.syterel.com.android.migym.galaxy.GalaxyPreferences;
import com.syterel.com.android.migym.galaxy.GalaxyUtils;
import com.syterel.com.android.migym.galaxy.account.LoginActivity;
import com.syterel.com.android.migym.galaxy.account.NetpulseAccount;
import com.syterel.com.android.migym.galaxy.adapters.EmptyViewPagerAdapter;
import com.syterel.com.android.migym.galaxy.models.Challenge;
import com.syterel.com.android.migym.galaxy.models.Challenges;
import com.syterel.com.android.migym.galaxy.proxy.GalaxyProxy;
import com.syterel.com.android.migym.galaxy.widget.GalaxyButton;
import com.syterel.com.migym.VillageHealthClubs.R;

import java.util.Iterator;

public class ChallengesActivity extends GalaxyActivity {

    private static final String TAG = ChallengesActivity.class.getSimpleName();

    /**
     * The CHALLENGE_KEY extra carries a Serializable Challenge. The FROM_CHALENGE extra carries an
     * Integer, and any nonzero value makes onCreate move the pager to that challenge's page.
     */
    public static final String CHALLENGE_KEY = "challenge_id_key";
    public static final String FROM_CHALENGE = "challenge_list_id";

    /**
     * Taken from the intent extras and matched against challengeList by id to choose the starting
     * page.
     */
    protected Challenge challenge;
    /**
     * Stays 0 unless the FROM_CHALENGE extra sets it, and only a nonzero value moves the pager.
     */
    private int challengeFrom = 0;
    /**
     * Backing list for the adapter, the dots and both buttons. quitOrJoinComplete replaces single
     * entries in place, so its size stays the same.
     */
    private Challenges challengeList;
    private ChallengePagerAdapter sectionsPagerAdapter;
    private ViewPager viewPager;
    /**
     * Index of the page on screen, written by onPageSelected and read by the Info and Join/Quit
     * handlers.
     */
    private int pageIndex;

    private LinearLayout indicatorLayout;
    /**
     * Holds one ImageView per challenge. They are built in createDots, sized to challengeList at
     * that moment.
     */
    private ImageView dots[];

    private GalaxyButton challengeAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() removes this screen, so leaving the login screen does not come back to an empty
        // challenge view.
        if (!NetpulseAccount.getInstance().isLoggedIn()) {
            Log.e(TAG, "User is not logged-in");
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
            finish();
        } else {

            secondTitle = getResources().getString(R.string.title_activity_challenge);
            super.init(this);
            GymManager.getInstance(this).setRunningActivity(this);
            // Adding the view at index 0 makes it the first child, which DrawerLayout treats as
            // its main content.
            View view = getLayoutInflater().inflate(R.layout.galaxy_challenges, mDrawerLayout, false);
            mDrawerLayout.addView(view, 0);
            addBackButton();
            setupListeners();
            // The pager, dots and buttons are set up only when the provider returns a non-empty
            // list.
            challengeList = ChallengeProvider.loadChallenges(this);
            if (challengeList != null && challengeList.size() > 0) {
                sectionsPagerAdapter = new ChallengePagerAdapter(getSupportFragmentManager());
                viewPager = (ViewPager) findViewById(R.id.challenge_pager);
                viewPager.setAdapter(sectionsPagerAdapter);
                viewPager.setOnPageChangeListener(new GalaxyPageChangeListener());
                pageIndex = 0;
                // setupExtras has to run before the id search below, because it fills challenge
                // and challengeFrom.
                setupExtras();
                createDots();
                // Searches by id. If the extra challenge has id 7 and the list ids are 3, 7, 9,
                // position becomes 1. It stays 0 when there is no extra or no match.
                int position = 0;
                if (challenge != null) {
                    for (int i = 0; i < challengeList.size(); i++) {
                        if (challengeList.get(i).id == challenge.id) {
                            position = i;
                            break;
                        }
                    }
                }
                // Labels the button for the first page. Moving to a different page with
                // setCurrentItem fires the listener, which updates the dots, the button and
                // pageIndex.
                updateChallengeActionButton(0);
                if (this.challengeFrom != 0) {
                    viewPager.setCurrentItem(position);
                }
            } else {

                // With no challenges, a one-page adapter shows the no-challenges text. The dots
                // and both buttons are hidden, since their handlers index challengeList.
                String noChallenges = getResources().getString(R.string.g_chall_no);

                String[] noValues = {noChallenges};
                viewPager = (ViewPager) findViewById(R.id.challenge_pager);
                EmptyViewPagerAdapter emptyViewPagerAdapter = new EmptyViewPagerAdapter(getCurrentContext(), noValues);
                viewPager.setAdapter(emptyViewPagerAdapter);


                findViewById(R.id.indicator_layout).setVisibility(View.GONE);
                findViewById(R.id.g_chall_button_info).setVisibility(View.GONE);
                findViewById(R.id.g_chall_button_join_quit).setVisibility(View.GONE);

            }


        }
    }

    private void addBackButton() {
        // Replaces the drawer toggle with one that uses the back-button drawable. On close or open
        // it resets the action bar title and rebuilds the options menu.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, Utilities.backButton(), R.string.drawer_open, R.string.drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle);
                supportInvalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mDrawerTitle);
                supportInvalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {

            // Home leads to the dashboard rather than toggling the drawer.
            case android.R.id.home:
                toDashboard();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;

    }

    private void setupExtras() {
        // Without extras, challenge stays null and challengeFrom stays 0, so the pager opens on
        // the first page.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            this.challenge = (Challenge) b.getSerializable(CHALLENGE_KEY);
            this.challengeFrom = (Integer) b.getSerializable(FROM_CHALENGE);
        }
    }

    @Override
    protected void onResume() {
        // Asks for a refresh only when the stored challenge data is marked stale. The null
        // callback means this screen is not redrawn from the response.
        if (GalaxyPreferences.isChallengeDataStale(getCurrentContext())) {
            Log.i(TAG, "Trying to refresh Challenge data.");
            if (GalaxyPreferences.isChallengeDataStale(getCurrentContext())) {
                ChallengeServices.getChallenges(getCurrentContext(), NetpulseAccount.getInstance().uuid, null);
            }
        }
        super.onResume();
    }

    private void setupListeners() {
        // Fetches participants for the challenge on the current page. Success marks participant
        // data refreshed and failure marks it stale, and both then open the info screen.
        GalaxyButton challengeInfoButton = (GalaxyButton) findViewById(R.id.g_chall_button_info);

        challengeInfoButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String challengeId = String.valueOf(challengeList.get(pageIndex).id);

                showProgress();
                ChallengeServices.getParticipants(getCurrentContext(), challengeId, new AsyncCallback() {

                    public void onError(Integer statusCode, Object errors) {
                        GalaxyPreferences.setParticipantDataStale(getCurrentContext());
                        challengeInfo();
                    }

                    public void onCompletion(Object result) {
                        GalaxyPreferences.setParticipantDataRefreshed(getCurrentContext());
                        challengeInfo();
                    }
                });
            }
        });

        // Kept in a field so updateChallengeActionButton can change its label and visibility per
        // page.
        this.challengeAction = (GalaxyButton) findViewById(R.id.g_chall_button_join_quit);
        this.challengeAction.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                joinOrQuitChallenge();
            }
        });

    }

    /**
     * Back leads to the dashboard, and the method reports every key as unhandled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toDashboard();
        }
        return false;
    }

    private void joinOrQuitChallenge() {
        // A non-null myStats means the user already takes part, so the button offers quitting;
        // otherwise it offers joining.
        Challenge c = challengeList.get(pageIndex);

        if (c.myStats != null) {
            this.quitDialogAndAction(c);
        } else {
            this.joinDialogAndAction(c);
        }
    }

    /**
     * After the user confirms, joins the challenge. Success refreshes the list through
     * collectChallenges, and failure hides progress and shows an error.
     */
    private void joinDialogAndAction(final Challenge c) {
        createAndShowDialog(
                R.string.g_challenges,
                R.string.g_chall_dialog_join,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress();
                        ChallengeServices.joinChallenge(String.valueOf(c.id), new AsyncCallback() {

                            public void onError(Integer statusCode, Object errors) {
                                displayNetworkError(statusCode);
                            }


                            public void onCompletion(Object result) {
                                collectChallenges(c);
                            }

                        });
                    }
                }
        );
    }

    /**
     * Mirrors joinDialogAndAction but leaves the challenge. The same refresh path then picks up
     * the cleared membership.
     */
    private void quitDialogAndAction(final Challenge c) {
        createAndShowDialog(
                R.string.g_challenges,
                R.string.g_chall_dialog_quit,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress();
                        ChallengeServices.leaveChallenge(String.valueOf(c.id), new AsyncCallback() {

                            public void onError(Integer statusCode, Object errors) {
                                displayNetworkError(statusCode);
                            }


                            public void onCompletion(Object result) {
                                collectChallenges(c);
                            }
                        });
                    }
                }
        );
    }

    /**
     * Removes the entry at pageIndex and adds c at that same index, so list order and size stay as
     * they were and the dots still match. Then it relabels the button and notifies the adapter.
     */
    private void quitOrJoinComplete(Challenge c) {
        hideProgress();
        this.challengeList.remove(pageIndex);
        this.challengeList.add(pageIndex, c);
        this.updateChallengeActionButton(pageIndex);
        sectionsPagerAdapter.notifyDataSetChanged();

    }

    /**
     * Reloads all challenges from the server. An error sends the user to the dashboard, and
     * success reads the stored copy back.
     */
    private void collectChallenges(final Challenge c) {
        ChallengeServices.getChallenges(getCurrentContext(), NetpulseAccount.getInstance().uuid, new AsyncCallback() {

            public void onError(Integer statusCode, Object errors) {
                toDashboard();
            }


            public void onCompletion(Object result) {
                collectChallengesFromDB(c);
            }
        });
    }

    /**
     * Finds the stored challenge with the same id as the one acted on. If storage returns null or
     * holds no such id, quitOrJoinComplete is not called.
     */
    private void collectChallengesFromDB(Challenge challenge) {
        Challenge c;

        Challenges cs = ChallengeProvider.loadChallenges(this);

        if (cs != null) {

            Iterator<Challenge> iterator = cs.iterator();
            while (iterator.hasNext()) {

                c = iterator.next();
                if (c.id == challenge.id) {
                    //Challenge found in the database
                    quitOrJoinComplete(c);
                    break;
                }
            }
        }
    }

    /**
     * Hides progress first. The no-connection status gets its own message, and every other status
     * gets the generic dialog.
     */
    private void displayNetworkError(int status) {
        hideProgress();
        switch (status) {
            case GalaxyProxy.SC_NO_CONNECTION:
                displayNoConnection();
                break;
            default:
                createAndShowDialog(
                        R.string.g_challenges,
                        R.string.g_dialog_generic,
                        null);
        }
    }

    /**
     * Passes the current page's challenge with FROM_CHALENGE 0, then finishes this screen and
     * slides the next one in from the left.
     */
    private void challengeInfo() {
        Intent i = new Intent(this, ChallengeInfoActivity.class);
        i.putExtra(CHALLENGE_KEY, challengeList.get(pageIndex));
        i.putExtra(FROM_CHALENGE, 0);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

    }

    /**
     * Builds one fragment per challenge. Its arguments hold the name, the id and both dates
     * already formatted as text.
     */
    public class ChallengePagerAdapter extends FragmentPagerAdapter {

        public ChallengePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Challenge c = challengeList.get(position);

            Fragment fragment = new ChallengeSectionFragment();
            Bundle args = new Bundle();
            args.putString(ChallengeSectionFragment.ARG_TITLE, c.name);
            args.putInt(ChallengeSectionFragment.ARG_CHALL_ID, c.id);
            args.putString(ChallengeSectionFragment.ARG_END_TIME, GalaxyUtils.getDateStringForLong(c.endTime));
            args.putString(ChallengeSectionFragment.ARG_START_TIME, GalaxyUtils.getDateStringForLong(c.startTime));

            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows challengeList, so page positions match list indexes and dots.
            return challengeList != null ? challengeList.size() : 2;
        }


    }

    /**
     * On each selection it updates the dots and button for the new position before storing it in
     * pageIndex.
     */
    private class GalaxyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float posOffset, int pixelOffset) {
        }

        @Override
        public void onPageSelected(int position) {
            updatePositionIndicatorDots(position);
            updateChallengeActionButton(position);
            pageIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Turns every dot off, then turns the one at position on. The loop bound comes from
     * challengeList.size(), which equals dots.length while the list size is unchanged.
     */
    private void updatePositionIndicatorDots(int position) {
        if (dots != null) {
            int count = challengeList.size();
            for (int i = 0; i < count; i++)
                dots[i].setImageResource(R.drawable.indicator_dot_off);

            if (dots.length > 0)
                dots[position].setImageResource(R.drawable.indicator_dot_on);
        }
    }

    /**
     * Compares endTime against System.currentTimeMillis(), so endTime is in epoch milliseconds.
     * Once it has passed, the button is INVISIBLE and keeps its layout space. Its label is still
     * set to Quit or Join from myStats.
     */
    private void updateChallengeActionButton(int position) {

        if (challengeList != null && challengeList.size() > 0) {
            Challenge c = challengeList.get(position);
            long currentTime = System.currentTimeMillis();
            if (currentTime > c.endTime) {
                challengeAction.setVisibility(View.INVISIBLE);
            } else {
                challengeAction.setVisibility(View.VISIBLE);
            }

            if (c.myStats != null) {
                challengeAction.setText(R.string.g_chall_button_quit);
            } else {
                challengeAction.setText(R.string.g_chall_button_join);
            }
        }

    }

    /**
     * Gives each dot zero width and weight 1/count, so with 4 challenges each gets 0.25 of the row
     * and they share it equally. The caller guarantees count is above 0.
     */
    private void createDots() {
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);

        int count = challengeList.size();
        dots = new ImageView[count];

        float weight = 1.0f / count;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);

        for (int i = 0; i < count; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageResource(R.drawable.indicator_dot_off);
            indicatorLayout.addView(dots[i], params);
        }

        updatePositionIndicatorDots(0);
    }

    /**
     * One pager page. Its title and dates come from the arguments, and its icon is looked up by
     * challenge id.
     */
    public static class ChallengeSectionFragment extends Fragment {
        public static final String ARG_TITLE = "section_title";
        public static final String ARG_CHALL_ID = "section_id";
        public static final String ARG_END_TIME = "section_end";
        public static final String ARG_START_TIME = "section_start";

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps the fragment across configuration changes instead of
            // recreating it.
            setRetainInstance(true);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.galaxy_challenge_pager, container, false);
            Bundle args = getArguments();

            ImageView img = (ImageView) rootView.findViewById(R.id.g_chall_logo);

            TextView title = (TextView) rootView.findViewById(R.id.g_chall_title);
            TextView startDate = (TextView) rootView.findViewById(R.id.g_chall_start);
            TextView endDate = (TextView) rootView.findViewById(R.id.g_chall_end);

            title.setText(args.getString(ARG_TITLE));
            startDate.setText(args.getString(ARG_START_TIME));
            endDate.setText(args.getString(ARG_END_TIME));

            // Uses the current activity as context, and falls back to the generic image when no
            // image is stored for this id.
            Bitmap icon = ChallengeProvider.loadImage(ChallengesActivity.getCurrentActivity(), args.getInt(ARG_CHALL_ID));

            if (icon == null) {
                icon = ChallengeProvider.loadGenericImage(ChallengesActivity.getCurrentActivity());
            }

            img.setImageBitmap(icon);

            return rootView;
        }
    }
}
