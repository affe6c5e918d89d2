/*
 * Binds a chat-style support thread into a RecyclerView, one row per message map. Each row holds
 * both a user bubble and a reply bubble, and the status value decides which pair is visible. The
 * status and the message text are read from each map through key names held by HelpSupport.
 */
package com.dornenix.read.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenix.read.Activity.HelpSupport;
import com.dornenix.read.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HelpSupportAdapter extends RecyclerView.Adapter<HelpSupportAdapter.HelpSupportViewHolder> {

    private Context context;
    /**
     * Each map must carry a status and a message under HelpSupport's key names; equals is called
     * on the status, so a map without one fails with a NullPointerException.
     */
    private ArrayList<HashMap<String,String>> messages;
    HelpSupport helpSupport;

    public HelpSupportAdapter(Context context, ArrayList<HashMap<String,String>> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public HelpSupportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_help_support, parent, false);
        return new HelpSupportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HelpSupportAdapter.HelpSupportViewHolder holder, int position) {
        // Status "1" rows are shown as replies, all others as the user's own messages
        if (messages.get(position).get(helpSupport.keyStatus).equals("1")){
            // Both branches set all four views, because a recycled row may still show the other
            // layout from its previous message.
            holder.messageText.setVisibility(View.GONE);
            holder.userAvatar.setVisibility(View.GONE);
            holder.replyText.setVisibility(View.VISIBLE);
            holder.supportAvatar.setVisibility(View.VISIBLE);
            holder.replyText.setText(messages.get(position).get(helpSupport.keyMsg));
        }else {
            holder.messageText.setVisibility(View.VISIBLE);
            holder.replyText.setVisibility(View.GONE);
            holder.supportAvatar.setVisibility(View.GONE);
            holder.userAvatar.setVisibility(View.VISIBLE);
            holder.messageText.setText(messages.get(position).get(helpSupport.keyMsg));
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static class HelpSupportViewHolder extends RecyclerView.ViewHolder {

        public TextView messageText,replyText ;
        public ImageView userAvatar, supportAvatar;

        /**
         * Looks up the user message, the reply text and both avatars once per created row.
         */
        public HelpSupportViewHolder(View view) {
            super(view);

            messageText = view.findViewById(R.id.tvUserMsg);
            replyText = view.findViewById(R.id.tvReplay);
            userAvatar = view.findViewById(R.id.user1);
            supportAvatar = view.findViewById(R.id.user2);
        }

    }

}
