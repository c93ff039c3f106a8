package com.android.partyup360.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.partyup360.R;
import com.android.partyup360.helper.EventsDataHolder;
import com.android.partyup360.model.CommonEventModel;
import com.android.partyup360.utils.Validator;
import com.squareup.picasso.Picasso;

/**
 * Shows one event (the "eventObj" extra) and leads to rating its club or DJ and to inviting
 * friends to it.
 */
public class EventDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private CommonEventModel mEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, 0);
        setContentView(R.layout.activity_event_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mEvent = (CommonEventModel) getIntent().getSerializableExtra("eventObj");

        ((TextView) findViewById(R.id.event_detail_name)).setText(mEvent.getEvent_name());
        StringBuilder info = new StringBuilder();
        appendField(info, "Club", mEvent.getEvent_club_name());
        appendField(info, "DJ", mEvent.getEvent_dj_name());
        appendField(info, "Category", mEvent.getEvent_category());
        appendField(info, "Music", mEvent.getEvent_music_type());
        appendField(info, "Dress code", mEvent.getEvent_dress_code());
        appendField(info, "Address", mEvent.getEvent_address());
        appendField(info, "Zip code", mEvent.getEvent_zip_code());
        appendField(info, "Cost", mEvent.getEvent_cost());
        appendField(info, "Starts", mEvent.getEvent_start_date());
        appendField(info, "Ends", mEvent.getEvent_end_date());
        appendField(info, "Invited", mEvent.getNumber_of_ppl_coming());
        appendField(info, "Rating", mEvent.getEvent_stars());
        appendField(info, "About", mEvent.getEvent_description());
        ((TextView) findViewById(R.id.event_detail_info)).setText(info.toString().trim());

        String url = "https://eventsite.example/app/uploads/eventphoto" + mEvent.getEvent_id() + "0.png";
        Picasso.with(this).load(url).placeholder(R.drawable.maps_party_image)
                .error(R.drawable.maps_party_image).into((ImageView) findViewById(R.id.event_detail_image));

        findViewById(R.id.rate_club_btn).setOnClickListener(this);
        findViewById(R.id.rate_dj_btn).setOnClickListener(this);
        findViewById(R.id.invite_friends_btn).setOnClickListener(this);
    }

    private static void appendField(StringBuilder info, String label, String value) {
        if (Validator.checkNullString(value)) {
            info.append(label).append(": ").append(value).append('\n');
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rate_club_btn:
            case R.id.rate_dj_btn:
                intent = new Intent(this, RatingActivity.class);
                intent.putExtra("rateClub", v.getId() == R.id.rate_club_btn);
                break;
            default:
                intent = new Intent(this, InviteFriendActivity.class);
                break;
        }
        intent.putExtra("event_id", mEvent.getEvent_id());
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("eventRated", false)) {
            EventsDataHolder.getInstance().setmFetchMyList(true);
            EventsDataHolder.getInstance().setmFetchEvents(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
