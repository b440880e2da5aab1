/*
 * Binds a list of Order records to rows of order_item_layout. Each row shows the doctor avatar,
 * service name, doctor name, formatted phone, a status label and a prompt line. The label and
 * prompt come from string arrays loaded once in the constructor and indexed by the parsed order
 * status. For some order statuses, the service status or the first refund record's status
 * overrides the label. The avatar is taken from a cached file, then the getDrAvatar() location,
 * then a default drawable.
 */
package com.oblelio.mm.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.oblelio.mm.common.ImageLoaderHelper;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.Order;
import com.oblelio.mm.patient.download.ImageDownloadTask;
import com.oblelio.mm.patient.widget.RoundImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderAdapter extends BaseAdapter{
    private Context context;
    /**
     * Caller's list, held by reference. Every element must be an Order, or getOrderAt's cast
     * fails.
     */
    private ArrayList orders;
    private ImageLoaderHelper imageLoader;
    private DisplayImageOptions imageOptions;
    /**
     * Each array needs an entry for every index getView uses. These indices are the order status,
     * the service status, the refund status minus 1, prompt entries 0 to 2 and overdue entries 0
     * and 1.
     */
    private String[] orderStatusNames;
    private String[] serviceStatusNames;
    private String[] orderPrompts;
    private String[] refundStatusNames;
    private String[] overduePrompts;

    public OrderAdapter(Context context, ArrayList orders) {
        this.context = context;
        this.orders = orders;

        orderStatusNames = this.context.getResources().getStringArray(R.array.order_status);
        serviceStatusNames = this.context.getResources().getStringArray(R.array.serv_status);
        orderPrompts = this.context.getResources().getStringArray(R.array.order_prompt);
        refundStatusNames = this.context.getResources().getStringArray(R.array.refund_status);
        overduePrompts = this.context.getResources().getStringArray(R.array.overdue_prompt);

        imageLoader = new ImageLoaderHelper(this.context);
        // header_default shows while loading, for an empty location and when loading fails.
        imageOptions = new DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.header_default).
                showImageForEmptyUri(R.drawable.header_default).
                showImageOnFail(R.drawable.header_default).build();
    }

    public Order getOrderAt(int position) {
        return (Order)orders.get(position);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrderAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.order_item_layout, parent, false);
            holder = new OrderViewHolder(this);
            holder.headerImg = (RoundImageView)convertView.findViewById(R.id.drHeaderImg);
            holder.servNameTv = (TextView)convertView.findViewById(R.id.servNameTv);
            holder.drNameTv = (TextView)convertView.findViewById(R.id.drNameTv);
            holder.drPhoneTv = (TextView)convertView.findViewById(R.id.drPhoneTv);
            holder.promptTv = (TextView)convertView.findViewById(R.id.promptTv);
            holder.statusTv = (TextView)convertView.findViewById(R.id.statusTv);
            holder.bottomDivider = convertView.findViewById(R.id.bottomDiliver);

            convertView.setTag(holder);

        } else {
            holder = (OrderViewHolder)convertView.getTag();
        }

        final Order order = getOrderAt(position);
        // The cache file is keyed by order id, so each order keeps its own avatar file even when
        // two orders share a doctor.
        String headerImgPath = FileUtils.getAppDir(context)+"_ORDER/"+order.getOrderId()+".a";
        if (FileUtils.exists(headerImgPath)){
            imageLoader.displayLocalImage(holder.headerImg, headerImgPath, imageOptions);
        }else if (!StringUtils.isEmpty(order.getDrAvatar())) {
            imageLoader.displayImage(holder.headerImg, order.getDrAvatar(), imageOptions);
            new ImageDownloadTask(order.getDrAvatar(), headerImgPath, null).execute();
        }else {
            holder.headerImg.setImageResource(R.drawable.header_default);
        }
        holder.servNameTv.setText(order.getServName());
        holder.drNameTv.setText(order.getDrName());
        holder.drPhoneTv.setText(StringUtils.formatPhone(order.getDrPhone()));

        // Both statuses fall back to -1, and the branches below treat a negative value as absent.
        int orderStatus = NumberUtils.parseIntOrDefault(order.getOrderStatus(), -1);
        int servStatus = NumberUtils.parseIntOrDefault(order.getServStatus(), -1);
        if(orderStatus < 0) {
            // INVISIBLE hides the label but keeps its space in the row. The prompt is cleared so
            // no text from a recycled row remains.
            holder.statusTv.setVisibility(View.INVISIBLE);
            holder.promptTv.setText("");
        } else {
            holder.statusTv.setVisibility(View.VISIBLE);
            holder.statusTv.setText(orderStatusNames[orderStatus]);

            // This is the default prompt, filled with the service time. Statuses 0, 3, 4 and 7
            // replace it below, while 5 and 9 keep it.
            holder.promptTv.setText(String.format(orderPrompts[0], order.getServTime()));
            // Status 4 defers to the service status. If that status is negative, the label stays
            // the order status name. Otherwise the label becomes the service status name, and the
            // prompt uses entry 1 for service status 0 to 2 and entry 2 above that; for example,
            // service status 3 gives orderPrompts[2].
            if(orderStatus == 4) {

                if(servStatus < 0) {
                    holder.promptTv.setText(String.format(orderPrompts[0], order.getServTime()));

                } else {
                    holder.statusTv.setText(serviceStatusNames[servStatus]);

                    if(servStatus>=0 && servStatus<=2) {
                        holder.promptTv.setText(String.format(orderPrompts[1], order.getServTime()));
                    } else {
                        holder.promptTv.setText(String.format(orderPrompts[2], order.getServTime()));
                    }
                }

            } else if(orderStatus == 7) {

                // Status 7 always uses prompt entry 2. It switches the label to the service status
                // name only when the service status is exactly 3.
                holder.promptTv.setText(String.format(orderPrompts[2], order.getServTime()));

                if(servStatus == 3) {
                    holder.statusTv.setText(serviceStatusNames[servStatus]);
                }

            } else if(orderStatus==9 || orderStatus==5) {
                // For statuses 5 and 9, the label comes from the status of the first object in the
                // refund JSON array, and status 1 maps to refundStatusNames[0]. An empty refund
                // string keeps the order status label.
                String refund = order.getRefund();
                if(!StringUtils.isEmpty(refund)) {
                    try {
                        int rs = new JSONArray(refund).getJSONObject(0).getInt("status");
                        holder.statusTv.setText(refundStatusNames[rs-1]);

                    } catch(JSONException e) {
                        // A parse error is only printed, so the order status label set above
                        // stays.
                        e.printStackTrace();
                    }
                }

            } else if (orderStatus == 0){
                // Status 0 replaces the prompt with the first overdue text and does not use the
                // service time.
                holder.promptTv.setText(overduePrompts[0]);

            } else if (orderStatus == 3){
                // Status 3 uses the second overdue text.
                holder.promptTv.setText(overduePrompts[1]);

            }else{
                holder.promptTv.setText(String.format(orderPrompts[0], order.getServTime()));
            }
        }

        // The bottom divider shows only under the last row and is reset on every bind.
        if(position == (getCount()-1)) {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.GONE);
        }
        return convertView;
    }
}
