/*
 * Backs a ListView of rows built from string maps, each showing an app name, a logo fetched with
 * Picasso and a coin value. The map keys come from the key-name fields of MoreCoinActivity.
 * Tapping a row opens MoreCoinInfoActivity with that row's values passed along as string extras.
 */
package com.dornenix.read.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenix.read.Activity.MainActivity;
import com.dornenix.read.Activity.MoreCoinActivity;
import com.dornenix.read.Activity.MoreCoinInfoActivity;
import com.dornenix.read.R;
import com.dornenix.read.prefs.AppPrefs;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreCoinAdapter extends BaseAdapter {

    Context context;
    ArrayList<HashMap<String,String>> items;
    private LayoutInflater inflater;
    MoreCoinActivity activity;

    /**
     * The context is a FragmentActivity, so startActivity in the click handler can open a new
     * activity without extra intent flags.
     */
    public MoreCoinAdapter(FragmentActivity context, ArrayList<HashMap<String,String>> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's id string rather than the whole map.
        return items.get(position).get(activity.keyId);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MoreCoinViewHolder holder;
        // The holder is created once per inflated row and kept in the view's tag, so recycled rows
        // skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_morecoin, parent, false);
            holder = new MoreCoinAdapter.MoreCoinViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MoreCoinViewHolder) convertView.getTag();
        }
        holder.nameText.setText(items.get(position).get(activity.keyAppName));
        Log.d("Logoii", AppPrefs.getUrl()+items.get(position).get(activity.keyLogo));
        // The logo URL is AppPrefs.getUrl() followed by the row's logo value. The launcher icon
        // shows as a placeholder, and fit() scales the image to the ImageView's size.
        Picasso.get().load(AppPrefs.getUrl()+items.get(position).get(activity.keyLogo)).placeholder(R.mipmap.ic_launcher)
                .fit()
                .into(holder.logoImage);
        // For example, a coin value of 50 shows as "Get 50 " with a trailing space.
        holder.coinsText.setText("Get " + items.get(position).get(activity.keyCoin) + " ");
        holder.nameText.setTypeface(MainActivity.robotoBoldFont);
        holder.coinsText.setTypeface(MainActivity.robotoBoldFont);

        // A new listener is set on every call, so a recycled row always opens the item for the
        // position it is bound to now, not an earlier one.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row field is copied into the intent as a string extra under the fixed key
                // names written here.
                Intent intent = new Intent(context, MoreCoinInfoActivity.class);
                intent.putExtra("id",items.get(position).get(activity.keyId));
                intent.putExtra("logo",items.get(position).get(activity.keyLogo));
                intent.putExtra("name",items.get(position).get(activity.keyAppName));
                intent.putExtra("coin",items.get(position).get(activity.keyCoin));
                intent.putExtra("package_name",items.get(position).get(activity.keyPackageName));
                intent.putExtra("play_store",items.get(position).get(activity.keyPlayStore));
                intent.putExtra("desc",items.get(position).get(activity.keyDesc));
                intent.putExtra("status",items.get(position).get(activity.keyStatus));
                intent.putExtra("datetime",items.get(position).get(activity.keyDatetime));
                intent.putExtra("currentdatetime",items.get(position).get(activity.keyCurrentDatetime));
                intent.putExtra("hour",items.get(position).get(activity.keyHour));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class MoreCoinViewHolder {

        private TextView nameText;
        LinearLayout rootLayout;
        ImageView logoImage;
        private TextView coinsText;

        public MoreCoinViewHolder(View convertView) {
            nameText = convertView.findViewById(R.id.appname);
            rootLayout = convertView.findViewById(R.id.ll_MainLayout);
            logoImage = convertView.findViewById(R.id.logo);
            coinsText = convertView.findViewById(R.id.coins);
        }
    }

}
