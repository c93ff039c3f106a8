/*
 * Lists phone contacts in a RecyclerView using row_initable_contact. Each bind shows the contact's
 * name and number, plus a round badge holding the name's first letter on a colour picked by row
 * position.
 */
package com.android.partyup360.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.android.partyup360.R;
import com.android.partyup360.model.ContactsModel;

import java.util.ArrayList;

public class InviteConAdpter extends RecyclerView.Adapter<InviteConAdpter.MyViewHolder>{
    /**
     * The caller's list is held by reference, so the row count follows its current size.
     */
    ArrayList<ContactsModel> contactsModels = new ArrayList<>();
    Context context;

    public InviteConAdpter(Context context,ArrayList<ContactsModel> contacts) {
        contactsModels = contacts;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_initable_contact, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String name = contactsModels.get(position).getName();
        // The colour is keyed by position, so the same position always gets the same colour, even
        // when a different contact sits there.
        ColorGenerator generator = ColorGenerator.MATERIAL;
        int color = generator.getColor(position);

        // The name must be non-null and at least one character long, because substring(0,1) takes
        // its first character for the badge.
        TextDrawable drawable = TextDrawable.builder().buildRound(name.substring(0,1) , color);
        holder.image_view.setImageDrawable(drawable);

        holder.contact_name.setText(name);
        holder.contact_numbr.setText(contactsModels.get(position).getNumber());
    }

    @Override
    public int getItemCount() {
        return contactsModels.size();
    }

    /**
     * Views are looked up once per holder and only read by onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView contact_name,contact_numbr;
        private ImageView image_view;

        public MyViewHolder(View view) {
            super(view);

            contact_name = (TextView)view.findViewById(R.id.contact_name);
            contact_numbr = (TextView)view.findViewById(R.id.contact_numbr);
            image_view = (ImageView)view.findViewById(R.id.image_view);
        }
    }
}
