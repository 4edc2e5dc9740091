/*
 * Backs the list of finished downloads. The owner fills it with addItems and empties it with
 * removeAll, and both tell the RecyclerView exactly which rows changed. Each row shows the
 * DownloadInfo's title, size in megabytes, image and a coloured category label, and a tap builds a
 * VideoBean pointing at the saved file and opens PlayerActivity with it.
 */
package com.zenvarix.kuaiji.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.squareup.picasso.Picasso;
import com.zenvarix.kuaiji.R;
import com.zenvarix.kuaiji.modles.VideoBean;
import com.zenvarix.kuaiji.ui.activities.PlayerActivity;
import com.zenvarix.kuaiji.utils.StringUtils;
import com.youku.service.download.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists finished downloads with size, image and category label; tapping a row plays the saved
 * file.
 */
public class MyCachedAdapter extends RecyclerView.Adapter<MyCachedAdapter.ViewHolder> {
    private List<DownloadInfo> dataSet;
    private Activity mContext;

    public MyCachedAdapter(Activity context) {
        this.mContext = context;
        dataSet = new ArrayList<DownloadInfo>();
    }

    public void removeAll() {
        // Removes from the end with one notifyItemRemoved each, so every reported index still
        // names the row just removed; for example, three rows go as 2, then 1, then 0.
        for (int i = dataSet.size() - 1; i >= 0; i--) {
            dataSet.remove(i);
            notifyItemRemoved(i);
        }
    }

    public void addItems(List<DownloadInfo> items) {
        dataSet.addAll(items);
        // The inserted range starts at the old size; for example, 4 rows plus 3 new gives start 4
        // and count 3.
        notifyItemRangeInserted(dataSet.size() - items.size(), items.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_caching, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final DownloadInfo item = dataSet.get(i);
        // Rows are recycled, so visibility is set in both branches; otherwise a row could keep an
        // earlier row's visibility.
        if (!StringUtils.isEmpty(item.imgUrl)) {
            viewHolder.image.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(item.imgUrl).into(viewHolder.image);
        } else {
            viewHolder.image.setVisibility(View.GONE);
        }
        viewHolder.title.setText(item.title);
        // size is divided by 1,048,576 to give megabytes; for example, 10,485,760 bytes shows as
        // 共10M.
        viewHolder.detail.setText("共" + item.size / (1024 * 1024) + "M");
        if (StringUtils.isEmpty(item.cats)) {
            viewHolder.label.setVisibility(View.GONE);
        } else {
            viewHolder.label.setVisibility(View.VISIBLE);
            // ColorGenerator.MATERIAL picks the colour from the label text, so the same category
            // gets the same colour on every row.
            viewHolder.label.setBackgroundColor(ColorGenerator.MATERIAL.getColor(item.cats));
            viewHolder.label.setText(item.cats);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoBean videoBean = new VideoBean();
                videoBean.setTitle(item.title);
                videoBean.setImageUrl(item.imgUrl);
                // The player gets a file URI built from savePath rather than an online address, so
                // it plays the saved copy.
                videoBean.setVideoUrl(Uri.fromFile(new File(item.savePath)).toString());
                PlayerActivity.launch(mContext, videoBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView detail;
        final ImageView image;
        final TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            detail = (TextView) itemView.findViewById(R.id.detail);
            image = (ImageView) itemView.findViewById(R.id.image);
            label = (TextView) itemView.findViewById(R.id.label);
            // A finished download can neither be paused nor cancelled here.
            itemView.findViewById(R.id.pause_button).setVisibility(View.GONE);
            itemView.findViewById(R.id.cancel_button).setVisibility(View.GONE);
        }
    }
}
