/*
 * Click handler for an address-book entry that opens ChatActivity with the entry at the stored
 * position as the user extra.
 */
package com.melnorel.classes.mine.adapter;

import android.content.Intent;
import android.view.View;

import com.melnorel.classes.third.emchat.activity.ChatActivity;

import java.io.Serializable;

class UserChatListener implements View.OnClickListener {
    final int position;
    final AddressBookAdapter owner;

    UserChatListener(AddressBookAdapter owner,int position){
        this.owner = owner;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, ChatActivity.class);
        // The entry is read when the click happens, not when the listener is built, and the cast
        // needs it to implement Serializable or a ClassCastException is thrown.
        intent.putExtra("user", (Serializable) owner.addressBooks.get(position));
        owner.context.startActivity(intent);
    }
    
}
