/*
 * Feeds a ListView with event rows built from event_row. getView inflates a row only when no
 * recycled view is offered, and keeps the looked-up views in a ViewHolder stored as the row's tag.
 * On every call it rebinds all fields: name, category and address; optional club and visitor texts
 * through setOptionalText; start and end dates and times from CommonUtils; a star rating; and the
 * event photo, loaded by Picasso. setDataItems swaps in a new backing list.
 */
package com.android.partyup360.adpter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.partyup360.R;
import com.android.partyup360.model.CommonEventModel;
import com.android.partyup360.utils.CommonUtils;
import com.android.partyup360.utils.Validator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EventListAdapter extends BaseAdapter {

    private ArrayList<CommonEventModel> eventModels = new ArrayList<>();
    private Context context;

    /**
     * The context must be an Activity, because getView casts it to get the layout inflater.
     */
    public EventListAdapter(Context context, ArrayList<CommonEventModel> commonEventModels) {
        eventModels = commonEventModels;
        this.context = context;
    }

    /**
     * Only the list reference is swapped; no change notification is sent here, so rows update when
     * the caller notifies the adapter.
     */
    public void setDataItems(ArrayList<CommonEventModel> eventModelArrayList){
        eventModels = eventModelArrayList;
    }

    @Override
    public int getCount() {
        return eventModels.size();
    }

    @Override
    public Object getItem(int position) {
        return eventModels.get(position);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final CommonEventModel commonEventModel = eventModels.get(position);
        ViewHolder holder = null;
        // A null view means the ListView has no row to recycle, so one is inflated and its holder
        // is attached as the tag. Otherwise the holder is read back from the tag.
        if(view == null){
            view = ((Activity)context).getLayoutInflater().inflate(R.layout.event_row,parent,false);
            holder = new ViewHolder();

            holder.ivparty_commonevent = (ImageView)view.findViewById(R.id.ivparty_commonevent);
            holder.ivpartyloc_commonevent = (ImageView)view.findViewById(R.id.ivpartyloc_commonevent);
            holder.tvpartytitle_commonevent = (TextView)view.findViewById(R.id.tvpartytitle_commonevent);
            holder.tvpartyplace_commonevent = (TextView)view.findViewById(R.id.tvpartyplace_commonevent);
            holder.tvpartyplaceadress_commonevent = (TextView)view.findViewById(R.id.tvpartyplaceadress_commonevent);
            holder.eventclub = (TextView)view.findViewById(R.id.club_name);
            holder.eventvisitors = (TextView)view.findViewById(R.id.visiting_count);
            holder.startDate = (TextView)view.findViewById(R.id.start_date);
            holder.startTime = (TextView)view.findViewById(R.id.start_time);
            holder.endDate = (TextView)view.findViewById(R.id.end_date);
            holder.endTime = (TextView)view.findViewById(R.id.end_time);
            holder.ratingBar=(RatingBar)view.findViewById(R.id.event_rating_bar);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.tvpartytitle_commonevent.setText(commonEventModel.getEvent_name());
        holder.tvpartyplace_commonevent.setText(commonEventModel.getEvent_category());
        holder.tvpartyplaceadress_commonevent.setText(commonEventModel.getEvent_address());


        // Optional fields are set when the check passes, and emptied otherwise, so a recycled row
        // keeps nothing from the item it showed before.
        setOptionalText(holder.eventclub, commonEventModel.getEvent_club_name());
        setOptionalText(holder.eventvisitors, commonEventModel.getNumber_of_ppl_coming());

        // The same raw start value goes to both helpers, one filling the date view and one the
        // time view; the end value below is handled the same way.
        String starttimeVal = commonEventModel.getEvent_start_date1();
        setOptionalText(holder.startDate, CommonUtils.getDateStr(starttimeVal));
        setOptionalText(holder.startTime, CommonUtils.getTimeStr(starttimeVal));

        String endtimeVal = commonEventModel.getEvent_end_date1();
        setOptionalText(holder.endDate, CommonUtils.getDateStr(endtimeVal));
        setOptionalText(holder.endTime, CommonUtils.getTimeStr(endtimeVal));


        // When the check passes, the stars string must parse as a float. Otherwise the rating is
        // set to 0 so a recycled row keeps no earlier rating.
        if (Validator.checkNullString(commonEventModel.getEvent_stars())){
            holder.ratingBar.setRating(Float.parseFloat(commonEventModel.getEvent_stars()));
        } else {
            holder.ratingBar.setRating(0);
        }

        // The photo path is the event id followed by "0.png", so event id 42 gives
        // eventphoto420.png.
        String url = "https://eventsite.example/app/uploads/eventphoto"+ commonEventModel.getEvent_id()+"0.png";

        // The image is resized to 150x150 pixels, with the same drawable shown while loading and
        // on error. Loading into the view also cancels any request still pending for that recycled
        // ImageView.
        Picasso.with(context).load(url).resize(150,150).placeholder(R.drawable.maps_party_image)
                .error(R.drawable.maps_party_image).into(holder.ivparty_commonevent);
        return view;
    }
    /**
     * Writing an empty string instead of skipping the call clears text left from the row's
     * previous item.
     */
    private static void setOptionalText(TextView view, String value) {
        view.setText(Validator.checkNullString(value) ? value : "");
    }

    /**
     * One instance per inflated row, created in getView and kept as the row's tag.
     */
    public  class ViewHolder{
        public ImageView ivparty_commonevent,ivpartyloc_commonevent;
        public TextView tvpartytitle_commonevent,tvpartyplace_commonevent,tvpartyplaceadress_commonevent,eventclub,eventvisitors,startTime,
                endTime,djname,startDate,endDate;

        public RatingBar ratingBar;
    }

}
