/*
 * Binds a list of health cards to rows that show a name, a relation, a formatted card id and a
 * round header picture. Each row is inflated once, and its views are kept in a
 * HealthCardViewHolder stored as the row's tag, so a recycled row skips findViewById. The header
 * picture comes from a local file under the storage dir when one exists. Otherwise it is shown
 * from its URL, and an ImageDownloadTask starts writing that file so that later binds can read it
 * locally.
 */
package com.oblelio.mm.patient.act.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.HealthCard;
import com.oblelio.mm.patient.download.ImageDownloadTask;
import com.oblelio.mm.patient.widget.RoundImageView;

import java.util.ArrayList;

class HealthCardAdapter extends BaseAdapter {
    /**
     * Holds the caller's list by reference. Every element must be a HealthCard, because getItemAt
     * casts without checking.
     */
    private ArrayList items;
    private Context context;

    final HealthCardActivity activity;

    public HealthCardAdapter(HealthCardActivity activity, Context context, ArrayList items) {
        super();

        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    public HealthCard getItemAt(int position) {
        return (HealthCard)items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay with a card when items changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HealthCardViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.health_card_list_item, parent, false);

            holder = new HealthCardViewHolder(this);
            holder.nameText = (TextView)convertView.findViewById(R.id.nameTv);
            holder.relationText = (TextView)convertView.findViewById(R.id.relationTv);
            holder.cardIdText = (TextView)convertView.findViewById(R.id.healthCardIdTv);
            holder.headerImage = (RoundImageView)convertView.findViewById(R.id.headerImg);

            convertView.setTag(holder);
        }
        else
            holder = (HealthCardViewHolder)convertView.getTag();

        HealthCard card = getItemAt(position);
        String path;

        holder.nameText.setText(card.getName());
        holder.relationText.setText(card.getRelation());
        // A card id that does not parse as a long falls back to 0 through parseLongOrDefault, and
        // the number is then passed to formatPadded with 7.
        holder.cardIdText.setText(NumberUtils.formatPadded(7, NumberUtils.parseLongOrDefault(card.getHealthCardId(), 0L)));

        // Use the cached header image if present, otherwise load it from the URL and cache it
        path = FileUtils.getStorageDir(activity) + "_HEALTH/" + card.getHealthCardId() + ".a";
        // For example, id 42 gives a path ending in _HEALTH/42.a, and when that file exists no URL
        // load or download is started.
        if (FileUtils.fileExists(path))
            activity.imageLoader.displayLocalImage(holder.headerImage, path);
        else if (!StringUtils.isEmpty(card.getHeaderPic())) {
            activity.imageLoader.displayImage(holder.headerImage, card.getHeaderPic());
            new ImageDownloadTask(card.getHeaderPic(), path, null).execute();
        }

        return convertView;
    }
}
