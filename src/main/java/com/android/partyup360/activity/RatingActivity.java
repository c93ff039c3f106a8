/*
 * Lets the user rate either the club or the DJ of one event, chosen by the "rateClub" intent
 * extra, and lists other users' comments for the same side. onCreate reads the extras and builds
 * the avatar transformation, then initializeViews wires the save button and starts the comment
 * fetch. The save button posts a rate_club or rate_dj request through PartyUpWebServiceHelper with
 * its own anonymous listener. The comment fetch reports back to the activity's own onSuccess and
 * onError, which fill mEventComments for DataAdapter to show.
 */
package com.android.partyup360.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.partyup360.R;
import com.android.partyup360.interfaces.DialogClickListener;
import com.android.partyup360.model.Comment;
import com.android.partyup360.model.EventComment;
import com.android.partyup360.servicehelpers.PartyUpWebServiceHelper;
import com.android.partyup360.serviceinterfaces.IServiceListener;
import com.android.partyup360.utils.PreferenceStorage;
import com.android.partyup360.utils.Validator;
import com.android.partyup360.view.ratingbar.ProperRatingBar;
import com.android.partyup360.view.ratingbar.RatingListener;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingActivity extends AppCompatActivity implements IServiceListener , DialogClickListener {

    private static final String TAG = RatingActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // animate open activity
        overridePendingTransition(R.anim.activity_open_translate, 0);
        setContentView(R.layout.rate_layout);
        // Created here, ahead of initializeViews, because getView passes it to Picasso for every
        // row; a 100dp corner radius with oval off rounds the avatar corners.
        transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(100.0f)
                .oval(false)
                .build();

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra yields false, so the screen falls back to DJ rating; a missing event id
        // leaves mEventId null, which later skips the comment fetch.
        mIsCLubRating = getIntent().getBooleanExtra("rateClub" , false);
        mEventId = getIntent().getStringExtra("event_id");

        if(mIsCLubRating)
            getSupportActionBar().setTitle("         RATE CLUB");
        else
            getSupportActionBar().setTitle("        RATE DJ");

        initializeViews();
    }

    private void initializeViews()
    {
        mRatingBar = (RatingBar) findViewById(R.id.rating);
        ((ProperRatingBar) mRatingBar).setListener(ratingListener);
        mCommentVal =(EditText) findViewById(R.id.user_review_comment_text);
        mCommentList = (ListView) findViewById(R.id.rating_comment_list);
        mAdapter = new DataAdapter();
        mCommentList.setAdapter(mAdapter);
        Button saveReview = (Button) findViewById(R.id.save_review_btn);
        saveReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A rating of zero blocks saving and shows an untitled dialog, since showError
                // skips a null title.
                if(mRatingBar.getRating() <= 0)
                {
                    showError(null , "Please rate");
                }
                else if(mIsCLubRating)
                {
                    // save the club rating
                    Log.d(TAG , "Save club rating");
                    saveClubRating();
                }
                else
                {
                    // save DJ rating
                    Log.d(TAG , "Save DJ rating");
                    saveDJRating();
                }
            }
        });

        // fetch the event comments
        if(mEventId != null)
        {
            // The reply arrives in this activity's onSuccess or onError because the activity
            // itself is passed as the listener.
            fetchEventComments();
        }

    }




    /**
     * Posts a rate_club request for mEventId; on success it hands RESULT_OK with eventRated set to
     * true back to the caller and closes, on error it shows a toast and stays open so the user can
     * press save again.
     */
    private void saveClubRating()
    {

        JSONObject params = new JSONObject();
        try {
            params.put("user_id", PreferenceStorage.getUserId(this));
            params.put("func_name", "rate_club");
            params.put("event_id", mEventId);
            params.put("user_name", PreferenceStorage.getUserName(this));
            // The stars go as text, so a rating of 3.5 is sent as "3.5".
            params.put("club_stars" , Float.toString(mRatingBar.getRating()));
            // The comment key is added only when Validator.checkNullString accepts the typed text,
            // so a rating can be posted without a comment.
            if(Validator.checkNullString(mCommentVal.getText().toString()))
                params.put("club_comments" , mCommentVal.getText().toString());
            PartyUpWebServiceHelper.getInstance().executePostWebRequest(params, new IServiceListener() {
                @Override
                public void onSuccess(int resultCode, Object result) {
                    Log.d(TAG , "Succesfully saved review");
                    Toast.makeText(RatingActivity.this , "Review Posted successfully" , Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("eventRated",true);
                    // When this activity runs inside a parent activity, the result has to be set
                    // on that parent for the caller to receive it.
                    if (getParent() == null) {
                        setResult(Activity.RESULT_OK, returnIntent);
                    } else {
                        getParent().setResult(Activity.RESULT_OK, returnIntent);
                    }
                    finish();
                }

                @Override
                public void onError(String erorr) {
                    Toast.makeText(RatingActivity.this , "Error saveing review" , Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            // If a put throws, the request below is never sent and the user sees no message.
            e.printStackTrace();
        }
    }


    /**
     * Same request shape as saveClubRating but with the rate_dj function and dj_ keys; on success
     * it finishes without setting a result intent, so the caller receives no eventRated extra.
     */
    private void saveDJRating()
    {
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", PreferenceStorage.getUserId(this));
            params.put("func_name", "rate_dj");
            params.put("event_id", mEventId);
            params.put("user_name", PreferenceStorage.getUserName(this));
            params.put("dj_stars" , Float.toString(mRatingBar.getRating()));
            if(Validator.checkNullString(mCommentVal.getText().toString()))
                params.put("dj_comments", mCommentVal.getText().toString());
            PartyUpWebServiceHelper.getInstance().executePostWebRequest(params, new IServiceListener() {
                @Override
                public void onSuccess(int resultCode, Object result) {
                    Log.d(TAG , "Succesfully saved DJ review");
                    Toast.makeText(RatingActivity.this , "Review Posted successfully" , Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onError(String erorr) {
                    Toast.makeText(RatingActivity.this , "Error saving review" , Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the event's comments and ratings; the split between club and DJ entries
     * happens later in onSuccess.
     */
    private void fetchEventComments()
    {
        JSONObject params = new JSONObject();
        try {
            params.put("func_name", "get_event_comments_rating");
            params.put("event_id", mEventId);
            PartyUpWebServiceHelper.getInstance().fetchEventComment(params , this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Closes the screen on the toolbar up arrow; the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home)
        {
            Log.d(TAG, "home up button selected");
            finish();
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Handles only the comment fetch, since both save requests use their own listeners. The list
     * is cleared first so a repeated fetch replaces rather than appends, and a result that is not
     * an EventComment leaves it empty. In club mode only comments with club stars are kept,
     * otherwise only those with DJ stars, so a comment holding both appears on either screen.
     */
    @Override
    public void onSuccess(int resultCode, Object result) {
        Log.d(TAG , "received response" + result.toString());
        mEventComments.clear();
        if (result instanceof EventComment)
        {
            EventComment eventCOmmentList = (EventComment) result;
            for(Comment comment : eventCOmmentList.getData())
            {
                if(mIsCLubRating)
                {
                    if(comment.getClubStars() != null) {
                        mEventComments.add(comment);
                    }
                }
                else
                {
                    if(comment.getDjStars() != null)
                    mEventComments.add(comment);
                }
            }
        }
        // Without this the ListView would keep drawing the old rows from before the refill.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String erorr) {
        // A failed fetch is only logged; the list keeps whatever it held.
        Log.e(TAG , "Erro fetching event comments");
    }

    @Override
    public void onAlertPositiveClicked(int tag) {

    }

    @Override
    public void onAlertNegativeClicked(int tag) {

    }

    /**
     * A null or empty title leaves the dialog untitled; the OK button only closes it.
     */
    private void showError(String title , String error)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        if(title != null && !title.isEmpty())
            alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(error);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int id) {

            }
        });


        AlertDialog alertDialog = alertDialogBuilder.create();
        // show alert
        alertDialog.show();
    }


    /*
    list adapter for the event comments
     */
    class DataAdapter extends BaseAdapter
    {
        /**
         * Count, items and ids all come straight from mEventComments, so any change to that list
         * needs notifyDataSetChanged before the list shows it.
         */
        @Override
        public int getCount() {
            return mEventComments.size();
        }

        @Override
        public Object getItem(int position) {
            return mEventComments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across refills.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field below is set on each call, including empty text,
            // to clear values left from an earlier comment.
            if(convertView == null)
            {
                convertView = getLayoutInflater().inflate(R.layout.comment_row, parent, false);
            }
            Comment comment = mEventComments.get(position);
            TextView name = (TextView) convertView.findViewById(R.id.comment_user_name);
            TextView commentText = (TextView) convertView.findViewById(R.id.user_comment_val);

            if(Validator.checkNullString(comment.getUserName()))
                name.setText(comment.getUserName());
            else
                name.setText("");

            // set the image
            ImageView userimage = (ImageView) convertView.findViewById(R.id.comment_image);
            // The avatar address is built from the comment's user id, so user id 42 ends in
            // "42.png"; the same drawable shows while loading and when the image fails.
            String url = "https://media.example/app/uploads/" +comment.getUserId() +".png";
            Picasso.with(RatingActivity.this)
                    .load(url)
                    .fit()
                    .transform(transformation)
                    .placeholder(R.drawable.party_visit_icon)
                    .error(R.drawable.party_visit_icon)
                    .into(userimage, null);

            // The text shown follows the screen's mode, matching the filter in onSuccess.
            if(mIsCLubRating) {
                Log.d(TAG , "Setting club comments");
                if (Validator.checkNullString(comment.getClubComments()))
                    commentText.setText(comment.getClubComments());
                else
                    commentText.setText("");
            }
            else {
                if (Validator.checkNullString(comment.getDjComments()))
                    commentText.setText(comment.getDjComments());
                else
                    commentText.setText("");
            }

            return convertView;
        }

    }

    /**
     * Set once in onCreate from the intent and read by the save button, the comment filter and the
     * adapter.
     */
    private boolean mIsCLubRating= false;
    RatingBar mRatingBar;
    private EditText mCommentVal;
    private Transformation transformation;
    private ListView mCommentList;
    private DataAdapter mAdapter = null;
    /**
     * Shared with DataAdapter and refilled only in onSuccess.
     */
    private ArrayList<Comment> mEventComments = new ArrayList<>();
    private String mEventId = null;

    /**
     * Only logs the picked value; saving reads the bar's rating when the button is pressed.
     */
    private RatingListener ratingListener = new RatingListener() {
        @Override
        public void onRatePicked(ProperRatingBar ratingBar) {
            Log.d(TAG , "Selected rating is" + ratingBar.getRating());
        }
    };

}
