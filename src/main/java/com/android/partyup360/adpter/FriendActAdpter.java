/*
 * Lists friend entries in a RecyclerView, one row_friend_acti per Friend. The status string picks
 * one of three layouts: an accepted friend (name, rounded photo, clickable row, grey shading when
 * invitable), an incoming request (accept and reject buttons), or a request the user sent. A
 * single click listener from the caller is shared by the friend row and both buttons. Each of
 * those views carries the item position in its tag. The rounded Transformation is built once in
 * the constructor and reused for every photo.
 */
package com.android.partyup360.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.partyup360.R;
import com.android.partyup360.model.Friend;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class FriendActAdpter extends RecyclerView.Adapter<FriendActAdpter.MyViewHolder> {

    private Context mcontext;
    private ArrayList<Friend> mfriends = new ArrayList<>();
    /**
     * This one listener handles row, accept and reject clicks, so it has to tell the views apart
     * itself and read the position from the tag.
     */
    private View.OnClickListener mClickListner;
    private  Transformation mTransformation;

    public FriendActAdpter(Context context, ArrayList<Friend>friends, View.OnClickListener clickListener) {
        mcontext = context;
        mfriends = friends;
        mClickListner = clickListener;

        // Built once and shared by every bind. A 100dp corner radius with oval false rounds the
        // corners rather than forcing an ellipse.
        mTransformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(100)
                .oval(false)
                .build();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_friend_acti, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Friend currentFriend = mfriends.get(position);

        // The status must be non-null, since equalsIgnoreCase is called on it.
        String friendstatus = currentFriend.getStatus();  // status 1 is my friend/ status 0 is pending/

        if (friendstatus.equalsIgnoreCase("1")){
            holder.tvfriendname_friendrowact.setText(currentFriend.getFriend_user_name());

            try {
                // The photo path is the friend's user id plus ".png", so user id 7 loads 7.png.
                String imageurl ="https://eventsite.example/app/uploads/"+ currentFriend.getFriend_user_id()+ ".png";
                // fit() scales the image to the ImageView's measured size before the rounding is
                // applied. Any exception thrown while building the request is swallowed, so the
                // row still binds with no photo.
                Picasso.with(mcontext).load(imageurl).fit().transform(mTransformation)
                        .placeholder(R.drawable.profile_img)
                        .into(holder.ivfriendiamge_friendrowact);
            } catch (Exception e) {
            }

            // Switches the row to the accepted-friend layout and hides the pending-request block a
            // recycled holder may still show.
            holder.pendingfriendreqlayout.setVisibility(View.GONE);
            holder.row_already_friend.setVisibility(View.VISIBLE);
            holder.ivarrow_friendrowact.setVisibility(View.VISIBLE);

                // The tag holds the adapter position at bind time, so it is refreshed on every
                // bind.
                holder.row_already_friend.setTag(position);
                holder.row_already_friend.setOnClickListener(mClickListner);

                // Both colours are set explicitly, so a recycled row never keeps another friend's
                // shading.
                boolean isInvitable = currentFriend.isInvitable();
                    if (isInvitable){
                        holder.row_already_friend.setBackgroundColor(mcontext.getResources().getColor(R.color.light_grey));
                    }else{
                        holder.row_already_friend.setBackgroundColor(mcontext.getResources().getColor(android.R.color.transparent));
                    }

        }else if (friendstatus.equalsIgnoreCase("0")){

            // Shows only the pending-request block; the accepted-friend row is hidden.
            holder.pendingfriendreqlayout.setVisibility(View.VISIBLE);
            holder.row_already_friend.setVisibility(View.GONE);

            holder.reqsendername.setText(currentFriend.getFriend_user_name()+ " sent you friend request");
            // Both buttons get the same position tag and the same listener, so only the clicked
            // view itself says whether it was accept or reject.
            holder.tvaccept.setTag(position);
            holder.tvreject.setTag(position);
            holder.tvaccept.setOnClickListener(mClickListner);
            holder.tvreject.setOnClickListener(mClickListner);
        }else if (friendstatus.equalsIgnoreCase("5")){
            holder.tvfriendname_friendrowact.setText("You sent friend request to " + currentFriend.getFriend_user_name());
            holder.pendingfriendreqlayout.setVisibility(View.GONE);
            holder.row_already_friend.setVisibility(View.VISIBLE);
            // A recycled holder may have shown an accepted friend: drop its click, tag, background
            // and photo. Any other status changes nothing.
            holder.row_already_friend.setTag(null);
            holder.row_already_friend.setOnClickListener(null);
            holder.row_already_friend.setBackgroundColor(mcontext.getResources().getColor(android.R.color.transparent));
            Picasso.with(mcontext).cancelRequest(holder.ivfriendiamge_friendrowact);
            holder.ivfriendiamge_friendrowact.setImageResource(R.drawable.profile_img);
            holder.ivarrow_friendrowact.setVisibility(View.GONE);
        }



    }

    @Override
    public int getItemCount() {
        return mfriends.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        /**
         * Filled once in the constructor and reused across binds; each bind sets only the views
         * its status branch uses.
         */
        public ImageView ivfriendiamge_friendrowact,ivarrow_friendrowact,profileimgfor_rcvreq;
        public TextView tvfriendname_friendrowact,tvaccept,tvreject;
        public LinearLayout pendingfriendreqlayout;
        public RelativeLayout row_already_friend;
        public TextView reqsendername;


        public MyViewHolder(View view) {
            super(view);
            pendingfriendreqlayout = (LinearLayout) view.findViewById(R.id.pendingfriendreqlayout);
            profileimgfor_rcvreq = (ImageView) view.findViewById(R.id.profileimgfor_rcvreq);
            tvaccept = (TextView) view.findViewById(R.id.tv_accept_activites);
            tvreject = (TextView) view.findViewById(R.id.tv_rejectt_activites);
            tvfriendname_friendrowact = (TextView) view.findViewById(R.id.tvfriendname_friendrowact);
            ivfriendiamge_friendrowact = (ImageView) view.findViewById(R.id.ivfriendiamge_friendrowact);
            ivarrow_friendrowact = (ImageView) view.findViewById(R.id.ivarrow_friendrowact);
            row_already_friend = (RelativeLayout) view.findViewById(R.id.row_already_friend);
            reqsendername = (TextView) view.findViewById(R.id.reqsendername);

        }
    }
}
