/*
 * Binds a list of PatientInfo entries to rows of buss_item_layout. Each row's icon comes from a
 * cached file, then the location returned by getZipCode(), then a default drawable. The showSelect
 * flag, fixed at construction, chooses a select layout or a plain layout. In the select layout,
 * the select image mirrors isDefault and inner dividers show; in the plain layout, newTv shows and
 * only the last row has a bottom divider. When a listener is given, icon taps go through
 * BussClickListener to it, carrying the row position.
 */
package com.oblelio.mm.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.oblelio.mm.common.ImageLoaderHelper;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.listener.ItemClickListener;
import com.oblelio.mm.patient.download.ImageDownloadTask;

import java.util.ArrayList;

public class BussAdapter extends BaseAdapter{
    private Context context;
    /**
     * Caller's list, held by reference. Every element must be a PatientInfo, or getBussAt's cast
     * fails.
     */
    private ArrayList busses;
    private boolean showSelect;
    /**
     * Package-private so BussClickListener can call it. It is fixed per adapter, so either every
     * row's icon gets a click handler or none does.
     */
    ItemClickListener clickListener;
    private ImageLoaderHelper imageLoader;
    private DisplayImageOptions imageOptions;

    public BussAdapter(Context context, ArrayList busses, boolean showSelect, ItemClickListener itemClickListener) {
        this.context = context;
        this.busses = busses;
        this.showSelect = showSelect;
        clickListener = itemClickListener;

        imageLoader = new ImageLoaderHelper(this.context);
        // buss_default stands in when the image location is empty or loading fails.
        imageOptions = new DisplayImageOptions.Builder().
                showImageForEmptyUri(R.drawable.buss_default).
                showImageOnFail(R.drawable.buss_default).build();
    }

    public PatientInfo getBussAt(int position) {
        return (PatientInfo) busses.get(position);
    }

    @Override
    public int getCount() {
        return busses.size();
    }

    @Override
    public Object getItem(int position) {
        return getBussAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BussViewHolder holder;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.buss_item_layout, parent, false);
            holder = new BussViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.firstTv = (TextView) convertView.findViewById(R.id.itemFirstTv);
            holder.newTv = (TextView) convertView.findViewById(R.id.newTv);
            holder.secondTv = (TextView) convertView.findViewById(R.id.itemSecondTv);
            holder.thirdTv = (TextView) convertView.findViewById(R.id.itemThirdTv);
            holder.selectImg = (ImageView)convertView.findViewById(R.id.selectImg);
            holder.bottomDivider = convertView.findViewById(R.id.bottomDiliver);
            holder.topDivider = convertView.findViewById(R.id.topDiliver);
            holder.lineDivider = convertView.findViewById(R.id.lineDiliver);

            convertView.setTag(holder);

        } else {
            holder = (BussViewHolder) convertView.getTag();
        }

        PatientInfo buss = getBussAt(position);

        // The cache path joins the app directory, "_BUSS/", the entry's name and ".a". Entries
        // with the same name therefore share one cached file.
        String headerImgPath = FileUtils.getAppDir(context)+"_BUSS/"+buss.getName()+".a";
        // A cached file wins. Otherwise the getZipCode() location is displayed now and also
        // downloaded to headerImgPath, so later binds take the cached branch. With neither
        // available, the default drawable is set directly.
        if (FileUtils.exists(headerImgPath)){
            imageLoader.displayLocalImage(holder.icon, headerImgPath, imageOptions);
        }else if (!StringUtils.isEmpty(buss.getZipCode())) {
            imageLoader.displayImage(holder.icon, buss.getZipCode(), imageOptions);
            new ImageDownloadTask(buss.getZipCode(), headerImgPath, null).execute();
        }else {
            holder.icon.setImageResource(R.drawable.buss_default);
        }
        holder.firstTv.setText(buss.getPhone());
        // Bold is set on the view's own Paint, which stays with the recycled row. Every row sets
        // it, so no reset is needed.
        holder.firstTv.getPaint().setFakeBoldText(true);
        holder.secondTv.setText(buss.getNickname());
        holder.thirdTv.setText(buss.getIdCard());
        // Select mode hides newTv, marks the select image from isDefault and always shows the top
        // and bottom dividers. The inner line divider is hidden only on the last row.
        if(showSelect){
            holder.selectImg.setVisibility(View.VISIBLE);
            holder.newTv.setVisibility(View.GONE);
            holder.selectImg.setSelected(buss.isDefault());
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
            if(position==busses.size()-1)
                holder.lineDivider.setVisibility(View.GONE);
            else
                holder.lineDivider.setVisibility(View.VISIBLE);
        }else{
            // Plain mode shows newTv, hides the select image and line divider, and shows the
            // bottom divider only on the last row.
            holder.selectImg.setVisibility(View.GONE);
            holder.newTv.setVisibility(View.VISIBLE);
            holder.lineDivider.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.VISIBLE);
            if(position==busses.size()-1)
                holder.bottomDivider.setVisibility(View.VISIBLE);
            else
                holder.bottomDivider.setVisibility(View.GONE);
        }

        if(clickListener != null){
            // A new handler is attached on each bind so that a recycled icon reports its current
            // position, not the one it was first bound with.
            holder.icon.setOnClickListener(new BussClickListener(this, position));
        }

        return convertView;
    }
}
