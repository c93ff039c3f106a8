/*
 * Shows the user's events in a ListView using common_event_row, with several rows selectable at
 * once. Selection is a map from row position to flag. Each setter notifies the adapter, so getView
 * redraws the tint from the map. deleteSelectedEvents removes the selected events from the backing
 * list. getSelectedRows exposes the selected positions.
 */
package com.android.partyup360.adpter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.partyup360.R;
import com.android.partyup360.model.CommonEventModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MyEventsAdapter extends BaseAdapter {

    private ArrayList<CommonEventModel> eventModels = new ArrayList<>();
    private Context context;
    private static final String TAG = MyEventsAdapter.class.getName();
    /**
     * Keys are list positions, not events. After the list changes, a key refers to whichever event
     * now sits at that position.
     */
    private HashMap<Integer, Boolean> mSelection = new HashMap<Integer, Boolean>();
    public void setNewSelection(int position, boolean value) {
        Log.d(TAG,"Selected position is"+position);
        // Notifying makes the ListView call getView again, which reapplies the tint for this
        // position.
        mSelection.put(position, value);
        notifyDataSetChanged();
    }
    public boolean isPositionChecked(int position) {
        // A position that has no entry reads as false instead of unboxing null.
        Boolean result = mSelection.get(position);
        return result == null ? false : result;
    }
    public void removeSelection(int position) {
        mSelection.remove(position);
        notifyDataSetChanged();
    }
    /**
     * Events are collected first and removed afterwards so that positions do not shift mid-loop.
     * For example, with [A,B,C] and selections {0,2}, A and C are collected and the list becomes
     * [B]. Keys at or beyond the list size are skipped. The selection map is left as is, and no
     * notification is sent here.
     */
    public void deleteSelectedEvents() {
        List<CommonEventModel> details=new ArrayList<CommonEventModel>();
        for(Integer index : mSelection.keySet()) {
            if(index<eventModels.size()){
                details.add(eventModels.get(index));
            }
        }
        for(CommonEventModel entry : details) {
            eventModels.remove(entry);
        }
    }
    public void clearSelection() {
        mSelection.clear();
        notifyDataSetChanged();
    }

    /**
     * This is the map's live key set: later selection changes show through it, and removing a key
     * from it removes that selection.
     */
    public Set<Integer> getSelectedRows(){
        return mSelection.keySet();
    }

    /**
     * The context must be an Activity, because getView casts it to get the layout inflater.
     */
    public MyEventsAdapter(Context context, ArrayList<CommonEventModel> commonEventModels) {
        eventModels = commonEventModels;
        this.context = context;
    }
    @Override
    public int getCount() {
        return eventModels.size();
    }

    @Override
    public Object getItem(int position) {
        return eventModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final CommonEventModel commonEventModel = eventModels.get(position);
        ViewHolder holder = null;
        if(view == null){
            view = ((Activity)context).getLayoutInflater().inflate(R.layout.common_event_row,parent,false);
            holder = new ViewHolder();

            holder.ivparty_commonevent = (ImageView)view.findViewById(R.id.ivparty_commonevent);
            holder.ivpartyloc_commonevent = (ImageView)view.findViewById(R.id.ivpartyloc_commonevent);
            holder.tvpartytitle_commonevent = (TextView)view.findViewById(R.id.tvpartytitle_commonevent);
            holder.tvpartyplace_commonevent = (TextView)view.findViewById(R.id.tvpartyplace_commonevent);
            holder.tvpartyplaceadress_commonevent = (TextView)view.findViewById(R.id.tvpartyplaceadress_commonevent);

            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.tvpartytitle_commonevent.setText(commonEventModel.getEvent_name());
        holder.tvpartyplace_commonevent.setText(commonEventModel.getEvent_category());
        holder.tvpartyplaceadress_commonevent.setText(commonEventModel.getEvent_address());

        // A row is tinted whenever its position has any entry in the map. Every other row is reset
        // to transparent, which clears the tint from recycled views.
        if (mSelection.get(position) != null) {
            Log.d(TAG, "is selected row");
            view.setBackgroundColor(context.getResources().getColor(R.color.map_edit_bg));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        // The photo path matches EventListAdapter's (event id followed by "0.png"), but the image
        // is loaded without a resize.
        String url = "https://eventsite.example/app/uploads/eventphoto"+ commonEventModel.getEvent_id()+"0.png";
        Picasso.with(context).load(url).placeholder(R.drawable.maps_party_image)
                .error(R.drawable.maps_party_image).into(holder.ivparty_commonevent);
        return view;
    }
    public  class ViewHolder{
        public ImageView ivparty_commonevent,ivpartyloc_commonevent;
        public TextView tvpartytitle_commonevent,tvpartyplace_commonevent,tvpartyplaceadress_commonevent;
    }

}
