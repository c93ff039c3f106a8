/*
 * Lists the device's contacts that have phone numbers and turns a tap on one into an add_friend
 * request to the web service. Contacts are read on a worker thread in getContacts and handed to
 * contactList, which backs the RecyclerView adapter, through a Handler on the main thread. The
 * tapped number is kept in mSelectedPhonenumber. When onResponseReceived gets status "3", it opens
 * a dialog whose buttons invite that number, either by an SMS intent or by a share intent aimed at
 * one installed app package.
 */
package com.android.partyup360.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.partyup360.R;
import com.android.partyup360.adpter.InviteConAdpter;
import com.android.partyup360.helper.AlertDialogHelper;
import com.android.partyup360.interfaces.DialogClickListener;
import com.android.partyup360.model.ContactsModel;
import com.android.partyup360.servicehelpers.WebServiceCaller;
import com.android.partyup360.serviceinterfaces.ISignUpServiceListener;
import com.android.partyup360.utils.CommonUtils;
import com.android.partyup360.utils.PreferenceStorage;
import com.android.partyup360.utils.RecyclerViewUtils;
import com.android.partyup360.utils.Validator;
import com.android.partyup360.view.SimpleDividerItemDecoration;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives web-service replies through ISignUpServiceListener, registered on mWebServiceCaller in
 * iniView. The DialogClickListener callbacks and onResponseError have empty bodies, so alert
 * button taps and failed calls get no reaction here.
 */
public class InvitefriensinFS extends Fragment  implements ISignUpServiceListener, DialogClickListener {
    private static final String TAG =
            InvitefriensinFS.class.getName();
    private View mRoot;
    private RecyclerView mRecyclerView;
    private InviteConAdpter inviteConAdpter;
    private WebServiceCaller mWebServiceCaller;
    /**
     * The same list object is handed to the adapter and read by the row click listener, so row
     * positions index straight into it. It grows only through the addAll that getContacts posts.
     */
    private ArrayList<ContactsModel> contactList = new ArrayList<>();
    /**
     * Set on each row tap before the request goes out and read later by the invite dialog's
     * buttons, so it holds the number tapped most recently.
     */
    private String mSelectedPhonenumber = null;
    private ProgressDialog pDialog;
    /**
     * Built with the no-argument constructor in onCreateView, so it binds to the main thread's
     * looper and every runnable getContacts posts through it runs on the main thread.
     */
    private Handler updateBarHandler;
    /**
     * Reset to 0 by getContacts and then advanced only inside the posted progress runnables, on
     * the main thread.
     */
    private int counter;
    Cursor cursor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The contact scan starts on a background thread before iniView runs; contactList is
        // filled, and the adapter refreshed, only when getContacts posts its end to the main
        // thread.
        mRoot = inflater.inflate(R.layout.activity_invitable_contact, container, false);
        // Only configured here; getContacts decides whether it is ever shown.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Reading contacts...");
        pDialog.setCancelable(true);
        updateBarHandler = new Handler();
        // getContacts reads the contacts off the main thread and hands them to contactList on the
        // main thread, with the final notify.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getContacts();
            }
        }).start();
        iniView();
        return mRoot;
    }

    private void iniView() {
        mRecyclerView = (RecyclerView) mRoot.findViewById(R.id.recycler_view_contacts);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter wraps contactList itself, so later additions appear after
        // notifyDataSetChanged without building a new adapter.
        inviteConAdpter= new InviteConAdpter(getActivity(), contactList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(
                getActivity()
        ));
        mRecyclerView.setAdapter(inviteConAdpter);
        mWebServiceCaller = new WebServiceCaller(getActivity());
        mWebServiceCaller.setSignUpServiceListener(this);
        // The touch helper reports the tapped adapter position. A tap fires the add_friend request
        // directly, and the long-press callback does nothing.
        mRecyclerView.addOnItemTouchListener(new RecyclerViewUtils.RecyclerTouchListener(getActivity(), mRecyclerView, new RecyclerViewUtils.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                ContactsModel contactmodel = contactList.get(position);
                if (contactmodel != null) {
                    mSelectedPhonenumber=contactmodel.getNumber();
                    sendFriendRequest(contactmodel.getNumber());
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }
    /**
     * Opens whatever handles an sms: URI, with the number appended unchanged (for example
     * "sms:15551234567") and a prefilled body extra. It goes through the fragment's startActivity,
     * so it must run while the fragment is attached.
     */
    private void sendSMS(String phonenumber){
        Log.d(TAG, "Send SMS");
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phonenumber));
        smsIntent.putExtra("sms_body","Install Partyup App");
       startActivity(smsIntent);
    }
    /**
     * Shows the server message as the title with three buttons. The positive one, labelled Cancel,
     * only dismisses. SMS and the share button both act on mSelectedPhonenumber rather than on a
     * passed number.
     */
    private void inviteFriend(String title){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialogBuilder.setNeutralButton("SMS", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendSMS(mSelectedPhonenumber);
            }
        });
        alertDialogBuilder.setNegativeButton("WhatsApp", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                whatsapp(mSelectedPhonenumber);
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
    /**
     * getPackageInfo throws NameNotFoundException when the named package is absent, which skips
     * the chooser and shows the toast instead. When the package is present, the plain-text share
     * intent is pinned to it with setPackage before the chooser opens.
     */
    public void whatsapp(String phonenumber) {
        String app = "com.whatsapp";
        PackageManager pm = getActivity().getPackageManager();
        try
        {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            SpannableString content = new SpannableString("Install Partyup App");
            // The underline spans the whole text, from 0 to its length, with no flags.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

            pm.getPackageInfo(app, PackageManager.GET_META_DATA);
            //Check if package exists or not. If not then codes
            // in catch block will be called
            waIntent.setPackage("com.whatsapp");

            waIntent.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(Intent.createChooser(waIntent, "Share with"));

        }
        catch (PackageManager.NameNotFoundException e)
        {
            Toast.makeText(getActivity(), "WhatsApp not Installed", Toast.LENGTH_SHORT)
                    .show();
        }

    }
    /**
     * Sends {"func_name":"add_friend","user_id":<stored id as int>,"user_friend_phone":<number>}
     * through the shared caller, and the outcome arrives in onResponseReceived. With no network,
     * only an alert is shown and nothing is sent.
     */
    private void sendFriendRequest(String phonenum){
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("func_name", "add_friend");
                jsonObject.put("user_id", Integer.parseInt(PreferenceStorage.getUserId(getActivity())));
                jsonObject.put("user_friend_phone", phonenum);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mWebServiceCaller.makeSignUpServiceCall(jsonObject.toString());
        } else {
            AlertDialogHelper.showSimpleAlertDialog(getActivity(),"No Network connection available");
        }
    }

    /**
     * Runs on the worker thread started in onCreateView. It walks all contacts in ascending
     * display-name order. For each one with HAS_PHONE_NUMBER above zero, it queries that contact's
     * phone rows and adds one ContactsModel per number, so a contact with two numbers gives two
     * list rows. Results collect in the local list found and reach contactList only inside a
     * main-thread post.
     */
    public void getContacts() {
        Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
        String _ID = ContactsContract.Contacts._ID;
        String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
        String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;

        Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
        String NUMBER =  ContactsContract.CommonDataKinds.Phone.NUMBER;

        ContentResolver contentResolver = getActivity().getContentResolver();

        cursor = contentResolver.query(CONTENT_URI, null,null, null, DISPLAY_NAME+" ASC");

        // With a count of 0 the block is skipped: no dialog, no posts, and contactList stays
        // empty.
        final int count = cursor.getCount();
        if (count > 0) {
            final ArrayList<ContactsModel> found = new ArrayList<>();
            // The progress dialog is shown only after 1000 ms; a scan that finishes sooner drops
            // that pending show when it cancels the dialog 500 ms after the loop ends.
            final Runnable showProgress =
                    new Runnable() {
                        @Override
                        public void run() {
                            pDialog.show();
                        }
                    };
            updateBarHandler.postDelayed(showProgress, 1000);
            counter = 0;
            while (cursor.moveToNext()) {
                // One post is made per contact row. Since counter++ yields the value before
                // incrementing, the first update for 120 contacts reads "Reading contacts :
                // 0/120".
                updateBarHandler.post(new Runnable() {
                    public void run() {
                        pDialog.setMessage("Reading contacts : " + counter++ + "/" + count);
                    }
                });

                String contact_id = cursor.getString(cursor.getColumnIndex(_ID));

                String name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));

                int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex(HAS_PHONE_NUMBER)));

                if (hasPhoneNumber > 0) {
                    // The ? placeholder binds contact_id, limiting this query to the phone rows of
                    // the current contact.
                    Cursor phoneCursor = contentResolver.query(PhoneCONTENT_URI,null, Phone_CONTACT_ID + " = ?",new String[]{contact_id}, null);
                    while (phoneCursor.moveToNext()) {
                        String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(NUMBER));
                        // Every character outside a-z, A-Z and 0-9 is dropped, so "+1 (555)
                        // 123-4567" becomes "15551234567". This is also the form later sent as
                        // user_friend_phone.
                        found.add(new ContactsModel(name, phoneNumber.replaceAll("[^a-zA-Z0-9]", "")));
                    }
                    phoneCursor.close();
                }
            }
            // The 500 ms delay runs after the pending progress posts.
            updateBarHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateBarHandler.removeCallbacks(showProgress);
                    pDialog.cancel();
                    // Runs on the main thread, the same thread the adapter reads contactList from.
                    contactList.addAll(found);
                    inviteConAdpter.notifyDataSetChanged();
                }
            }, 500);

            Log.e("contact load done", "contact load done");
        }
        // Closed whether or not any rows were found.
        cursor.close();
    }

    @Override
    public void onAlertPositiveClicked(int tag) {

    }

    @Override
    public void onAlertNegativeClicked(int tag) {

    }

    /**
     * Status "1" shows the message as an alert, and "3" opens the invite dialog titled with it.
     * Any other status shows a generic error, unless the status is "0" and
     * Validator.checkNullString accepts the message, in which case the message itself is shown. A
     * reply missing "status" or "message" throws JSONException, which is only logged.
     */
    @Override
    public void onResponseReceived(JSONObject response) {
        Log.d(TAG, "Response is"+response);
        // A reply that comes after the user left this screen has nothing left to show.
        if (getActivity() == null) {
            return;
        }
        String status = null;
        try {
            if(response!=null) {
                status = response.getString("status");
                String msg = response.getString("message");
                if (status != null) {
                    if (status.equalsIgnoreCase("1")) {
                        AlertDialogHelper.showSimpleAlertDialog(getActivity(), msg);
                    }else if(status.equalsIgnoreCase("3")){
                        inviteFriend(msg);
                    }else {
                        String erroMsg = "Error adding friend";
                        try {
                            if (status.equalsIgnoreCase("0") && Validator.checkNullString(msg))
                                erroMsg = msg;
                        } catch (Exception exp) {

                        }
                        AlertDialogHelper.showSimpleAlertDialog(getActivity(), erroMsg);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseError(String error) {

    }
}
