/*
 * Shows a list of Message2 items as doctor rows, reusing row views through DoctorViewHolder. Each
 * row's header image comes from a local cache file if one exists. Otherwise it loads from the
 * item's URL while a download fills the cache, or falls back to a default picture. A nonempty
 * selectedId turns on a select marker for every row, set on the item whose getTitle matches. Taps
 * on the header image reach the item listener through DoctorItemClickListener.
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
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.listener.ItemClickListener;
import com.oblelio.mm.patient.download.ImageDownloadTask;
import com.oblelio.mm.patient.widget.RoundImageView;

import java.util.ArrayList;

public class DoctorListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList doctors;
    private ImageLoaderHelper imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * When nonempty, every row shows a select marker and the item whose getTitle equals this value
     * is marked selected; when empty, all markers are hidden.
     */
    private String selectedId;
    private boolean showExperience;
    ItemClickListener itemClickListener;

    public DoctorListAdapter(Context context, ArrayList items, String selectedId, boolean showExperience, ItemClickListener l) {
        this.context = context;
        this.doctors = items;
        this.selectedId = selectedId;
        this.showExperience = showExperience;
        this.itemClickListener = l;
        this.imageLoader = new ImageLoaderHelper(this.context);
        // 默认头像
        this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.header_default)
                                       .showImageForEmptyUri(R.drawable.header_default)
                                       .showImageOnFail(R.drawable.header_default).build();
    }

    /**
     * Casts without checking, so the list must hold only Message2 items.
     */
    public Message2 getDoctor(int position) {
        return (Message2)doctors.get(position);
    }

    public int getCount() {
        return doctors.size();
    }

    public Object getItem(int position) {
        return getDoctor(position);
    }

    /**
     * The position doubles as the id, so ids are not stable when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row inflates its layout and keeps its child views in a holder set as the view tag,
     * while a recycled row reuses that holder. Every view below is therefore set on each bind, so
     * no values are left from the previous item.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        DoctorViewHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.doctor_item_layout, parent, false);
            holder = new DoctorViewHolder(this);
            holder.headerImage = (RoundImageView)view.findViewById(R.id.drHeaderImg);
            holder.nameText = (TextView)view.findViewById(R.id.drNameTv);
            holder.serviceNumText = (TextView)view.findViewById(R.id.drServiceNumTv);
            holder.serviceAreaText = (TextView)view.findViewById(R.id.drServiceAreaTv);
            holder.experienceText = (TextView)view.findViewById(R.id.drExperienceTv);
            holder.selectImage = (ImageView)view.findViewById(R.id.selectImg);
            holder.bottomDivider = view.findViewById(R.id.bottomDiliver);
            holder.topDivider = view.findViewById(R.id.topDiliver);
            holder.lineDivider = view.findViewById(R.id.lineDiliver);
            holder.experienceView = view.findViewById(R.id.drExperienceView);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DoctorViewHolder)view.getTag();
        }

        Message2 doctor = getDoctor(position);
        // Stores the selected flag in the item itself; it is read back below to set the marker.
        doctor.setRead(doctor.getTitle().equals(selectedId));

        // Cache path made of the app directory, "_DR/", the item's getTitle and ".a". The download
        // below writes to this same path, so later binds load the local file.
        String headerImg = FileUtils.getDirPath(context) + "_DR/"
                           + doctor.getTitle() + ".a";
        if (FileUtils.fileExists(headerImg)) {
            imageLoader.displayLocalImage(holder.headerImage, headerImg, displayOptions);
        } else if (!StringUtils.isEmpty(doctor.getCity())) {
            imageLoader.displayImage(holder.headerImage, doctor.getCity(), displayOptions);
            new ImageDownloadTask(doctor.getCity(), headerImg, null).execute();
        } else {
            holder.headerImage.setImageResource(R.drawable.header_default);
        }
        // getContent is shown as the name, getRemark as the service count with a "次" suffix,
        // getPrice as the service area and getScore as the experience text.
        holder.nameText.setText(doctor.getContent());
        holder.nameText.getPaint().setFakeBoldText(true);
        holder.serviceNumText.setText(doctor.getRemark() + "次");
        holder.serviceAreaText.setText(doctor.getPrice());
        if (showExperience) {
            holder.experienceView.setVisibility(View.VISIBLE);
            holder.experienceText.setText(doctor.getScore());
        } else {
            holder.experienceView.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(selectedId)) {
            holder.selectImage.setVisibility(View.VISIBLE);
            holder.selectImage.setSelected(doctor.isRead());
        } else  {
            holder.selectImage.setVisibility(View.GONE);
        }
        holder.lineDivider.setVisibility(View.GONE);
        holder.topDivider.setVisibility(View.VISIBLE);
        // Only the last row shows the bottom divider; with 5 items, that is position 4.
        if (position == doctors.size() - 1) {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.GONE);
        }
        // A new listener on each bind keeps the captured position correct when rows are recycled.
        if (itemClickListener != null) {
            holder.headerImage.setOnClickListener(new DoctorItemClickListener(this, position));
        }
        return view;
    }
}
