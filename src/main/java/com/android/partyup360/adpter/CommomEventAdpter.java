/*
 * Shows a list of events in a RecyclerView, one common_event_row per item. onCreateViewHolder
 * inflates a row and wraps it in a MyViewHolder, which looks up the row's views once.
 * onBindViewHolder then copies the event's name, category and address into that holder's text
 * views. The list is the caller's own object, so rows reflect its current contents whenever the
 * RecyclerView rebinds.
 */
package com.android.partyup360.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.partyup360.R;
import com.android.partyup360.model.CommonEventModel;

import java.util.ArrayList;

public class CommomEventAdpter extends RecyclerView.Adapter<CommomEventAdpter.MyViewHolder>{

    /**
     * The constructor replaces this empty initial list with the caller's list, not a copy, so
     * getItemCount and binding follow any later change the caller makes to it.
     */
    private ArrayList<CommonEventModel> commonEventModels =new ArrayList<>();
    private Context context;
    public CommomEventAdpter(Context context,ArrayList<CommonEventModel> commonEventModels) {
        this.commonEventModels = commonEventModels;
        this.context = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the row's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_event_row, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position is in 0..getItemCount()-1. Only the three text views are written, and each
        // overwrites whatever a recycled holder last showed.
        CommonEventModel commonEventModel = commonEventModels.get(position);
        holder.tvpartytitle_commonevent.setText(commonEventModel.getEvent_name());
        holder.tvpartyplace_commonevent.setText(commonEventModel.getEvent_category());
        holder.tvpartyplaceadress_commonevent.setText(commonEventModel.getEvent_address());
    }

    @Override
    public int getItemCount() {
        return commonEventModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        public ImageView ivparty_commonevent,ivpartyloc_commonevent;
        public TextView tvpartytitle_commonevent,tvpartyplace_commonevent,tvpartyplaceadress_commonevent;

        /**
         * findViewById runs once per holder here rather than on every bind.
         */
        public MyViewHolder(View view) {
            super(view);
            ivparty_commonevent = (ImageView)view.findViewById(R.id.ivparty_commonevent);
            ivpartyloc_commonevent = (ImageView)view.findViewById(R.id.ivpartyloc_commonevent);
            tvpartytitle_commonevent = (TextView)view.findViewById(R.id.tvpartytitle_commonevent);
            tvpartyplace_commonevent = (TextView)view.findViewById(R.id.tvpartyplace_commonevent);
            tvpartyplaceadress_commonevent = (TextView)view.findViewById(R.id.tvpartyplaceadress_commonevent);
        }
    }
}
