/*
 * Shows a challenge's leaderboard: the participants stored for it are drawn first, then more pages
 * are fetched from the server each time the user scrolls to the bottom. Each participant's row is
 * inflated into listLayout inside a custom scroll view. The scroll position is saved before a
 * request, so the view returns there after new rows are appended. rankList, lastRank and
 * stopLoadingCompletely carry paging state between calls. Ranks already drawn are skipped, the
 * next request starts one rank past the last one received, and an empty page ends paging.
 */
package com.syterel.com.android.migym.galaxy.challenge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.ScrollViewListener;
import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.CustomGalaxyScrollView;
import com.syterel.com.android.migym.galaxy.GalaxyUtils;
import com.syterel.com.android.migym.galaxy.models.Challenge;
import com.syterel.com.android.migym.galaxy.models.Participants;
import com.syterel.com.android.migym.galaxy.models.Stats;
import com.syterel.com.migym.VillageHealthClubs.R;

import java.util.ArrayList;

public class ChallengeStandingsFragment extends Fragment implements ScrollViewListener
{
    /**
     * Arguments key under which the caller must put a Serializable Challenge before the fragment's
     * activity is created.
     */
    public static final String CHALLENGE_KEY="challenge_id_key";
    private Challenge challenge;
    /**
     * These row views point at the last row inflated; they are reassigned for each participant.
     */
    public TextView name;
    public TextView rank;
    public TextView workouts;
    public TextView unitDisplay;
    private TextView unit;
    private View rootView;
    private ProgressDialog progress;
    private LinearLayout listLayout;
    private CustomGalaxyScrollView scrollView;
    /**
     * Ranks already drawn, so a participant on a later page with a known rank is not drawn twice.
     */
    private ArrayList<Integer> rankList;
    private int viewX=0,viewY=0;
    /**
     * Rank of the last participant in the most recent non-empty page, held as a string;
     * requestAdditionalParticipants parses it.
     */
    private String lastRank;
    private boolean loadMoreParticipants = false;
    /**
     * Set once the server returns an empty page; after that, both scroll handlers stop requesting.
     */
    private boolean stopLoadingCompletely = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes instead of being recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        rootView = inflater
                .inflate(R.layout.galaxy_challenge_standings, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedstate)
    {
        super.onActivityCreated(savedstate);
        // The Challenge supplies the id for loading participants and the unit used to format each
        // row.
        challenge = (Challenge)getArguments().getSerializable(CHALLENGE_KEY);
        
        Participants p= ChallengeProvider.loadParticipants(getActivity(), challenge.id);
        
        rankList = new ArrayList<Integer>();
        
        scrollView = (CustomGalaxyScrollView) rootView.findViewById(R.id.standing_list_scroll);
        listLayout = (LinearLayout) rootView.findViewById(R.id.listLayout);
        // The views must be found before this call, since loadParticipantsData adds to listLayout
        // and scrolls scrollView.
        loadParticipantsData(p);
        createProgress();


		scrollView.setScrollViewListener(this);
    }

    private void loadParticipantsData(Participants participants)
    {

        for(int i=0;i<participants.size();i++) {
            if(!rankList.contains(participants.get(i).rank)) {
                View listitemLayout =  ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.galaxy_leaderboard_row,null);

                this.name = (TextView) listitemLayout.findViewById(R.id.g_chall_name);
                this.rank = (TextView) listitemLayout.findViewById(R.id.g_chall_rank);
                this.workouts = (TextView) listitemLayout.findViewById(R.id.g_chall_workout);
                this.unit=(TextView)listitemLayout.findViewById(R.id.g_chall_unit);

                final Stats stat =  participants.get(i);
                this.name.setText(stat.name);
                this.rank.setText(String.valueOf(stat.rank));

                // Formatting follows the challenge unit, compared trimmed and ignoring case.
                // workouts hides the unit view, calories and miles show the raw value, and any
                // other unit is treated as seconds and shown as hours and minutes.
                if(challenge!=null) {
                    if(challenge.unit.trim().equalsIgnoreCase("workouts"))
                    {
                        this.workouts.setText(String.valueOf(stat.workouts));
                        this.unit.setVisibility(View.GONE);
                    }
                    else if(challenge.unit.trim().equalsIgnoreCase("calories")) {
                        this.workouts.setText(String.valueOf(stat.workouts));
                        this.unit.setText(String.valueOf(stat.value));
                    }
                    else if(challenge.unit.trim().equalsIgnoreCase("miles")) {
                        this.workouts.setText(String.valueOf(stat.workouts));
                        this.unit.setText(String.valueOf(stat.value));
                    }
                    else {
                        //seconds
                        String time = GalaxyUtils.getHourAndMinFromSeconds(stat.value);
                        this.workouts.setText(String.valueOf(stat.workouts));
                        this.unit.setText(time);
                    }
                }
                listLayout.addView(listitemLayout);

                rankList.add(stat.rank);
            }
        }

        // lastRank follows the last entry of every page that has one; an empty page keeps it.
        if(participants.size() > 0) {
            lastRank = String.valueOf(participants.get(participants.size() - 1).rank);
        }

        // Restores the position saved in onScrollChanged, so appended rows don't move the view; on
        // the first load it is 0,0.
        scrollView.scrollTo(viewX, viewY);
    }

    public void requestAdditionalParticipants()
    {
        // lastRank must already be set by a non-empty page. For example, a page ending at rank 20
        // makes this ask for rank 21.
        int rank = Integer.parseInt(lastRank);
        rank = rank+1;
        showProgress();
        ChallengeServices.getAdditionalParticipants(getActivity(),String.valueOf(challenge.id),String.valueOf(rank),new AsyncCallback()
        {
            // A failed request only takes the progress dialog down; a later scroll to the bottom
            // asks again.
            @Override
            public void onError(Integer statusCode, Object errors)
            {
                hideProgress();
            }

            @Override
            public void onCompletion(Object result)
            {
                hideProgress();
                // An empty page ends paging; loadParticipantsData then adds no rows and keeps
                // lastRank.
                if(((Participants) result).size()==0) {
                    stopLoadingCompletely = true;
                }
                loadParticipantsData((Participants) result);
            }
        });
    }

    private void createProgress()
    {
        progress = new ProgressDialog(getActivity());
        // Back and search keys are consumed so the dialog cannot be dismissed while a request
        // runs. Together with setCancelable(false), it stays up until hideProgress.
        progress.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH
                        || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        progress.setMessage(getString(R.string.g_dialog_please_wait));
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
    }

    /**
     * progress is null until onActivityCreated creates it, so calls before that are ignored.
     */
    protected void showProgress() {
        if (progress != null) {
            progress.show();
        }

    }

    protected void hideProgress() {
        if (progress != null) {
            progress.dismiss();
        }

    }

    @Override
    public void onScrollChanged(CustomGalaxyScrollView scrollChange, int x, int y, int oldX, int oldY)
    {
        // We take the last son in the scrollview
        View view = scrollChange.getChildAt(scrollChange.getChildCount() - 1);
        // For example, content bottom 2000, viewport height 800 and scrollY 1200 give 0.
        int diff = (view.getBottom() - (scrollChange.getHeight() + scrollChange
                .getScrollY()));
        // if diff is zero, then the bottom has been reached
        if (diff == 0)
        {
            if(!stopLoadingCompletely) {
                // Saved so loadParticipantsData can scroll back here once the new rows are added.
                viewX= x;
                viewY= y;
                requestAdditionalParticipants();
            }
        }

    }

    public class ParticipantScrollListener implements AbsListView.OnScrollListener
    {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount)
        {
            // Loading is armed when the last visible position is within four of the end. It fires
            // only when the last item is on screen, and clears the flag so one pass makes one
            // request. For example, with 20 items, first visible 14 and 6 visible, lastItem is 20,
            // which both arms and fires.
            if(totalItemCount!=0 && !stopLoadingCompletely)
            {
                int lastItem = firstVisibleItem + visibleItemCount;
                // mark for loading once the end of the list is near
                if(lastItem>totalItemCount-4)
                    loadMoreParticipants=true;

                if (lastItem == totalItemCount && loadMoreParticipants)
                {
                    loadMoreParticipants=false;
                    requestAdditionalParticipants();
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
        }
    }
}
