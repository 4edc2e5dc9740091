/*
 * Shows saved videos in a RecyclerView, either a play history or a favorites list chosen by flag,
 * each row with a title, a timestamp line and a square thumbnail. Both the button and the
 * thumbnail open PlayerActivity for the row's video; only the thumbnail stamps the current time as
 * play time first. The list changes through addItems, remove and removeAll, each sending the
 * matching notice.
 */
package com.zenvarix.kuaiji.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenvarix.kuaiji.R;
import com.zenvarix.kuaiji.modles.VideoBean;
import com.zenvarix.kuaiji.ui.activities.PlayerActivity;
import com.zenvarix.kuaiji.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class RecodeAdapter extends RecyclerView.Adapter<RecodeAdapter.VideoViewHolder> {

    private List<VideoBean> datas;
    /**
     * One Picasso instance from the activity, reused for every row.
     */
    private final Picasso picasso;
    private Activity context;
    //flag==0 代表观看记录 flag=1代表收藏列表
    private int flag;

    public RecodeAdapter(Activity context, List<VideoBean> datas, int flag) {
        this.datas = datas;
        picasso = Picasso.with(context);
        this.context = context;
        this.flag = flag;
    }

    public RecodeAdapter(Activity context, int flag) {
        datas = new ArrayList<VideoBean>();
        this.context = context;
        picasso = Picasso.with(context);
        this.flag = flag;
    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recode, parent, false);
        VideoViewHolder holder = new VideoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        final VideoBean item = datas.get(position);
        holder.title.setText(item.getTitle());
        // Any flag other than 0 shows the favorite time, so flag 1 is never tested directly.
        if (flag == 0) {
            holder.description.setText("上次播放时间:" + DateUtils.dateFormat(item.getPlayTime()));
        } else {
            holder.description.setText("收藏时间:" + DateUtils.dateFormat(item.getStoreUpTime()));
        }

        holder.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerActivity.launch(context, item);
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // The new play time is set on the bean handed to the player; nothing here stores
                // it.
                item.setPlayTime(now);
                PlayerActivity.launch(context, item);
            }
        });
        // Clearing the bitmap and cancelling a pending request keep a recycled row from showing or
        // receiving the previous video's image; with noPlaceholder the view stays blank until the
        // new one loads.
        holder.imageView.setImageBitmap(null);
        picasso.cancelRequest(holder.imageView);
        picasso.load(item.getImageUrl()).noPlaceholder()
                .resizeDimen(R.dimen.simple_card_image_height, R.dimen.simple_card_image_height)
                .centerCrop()
                .into(holder.imageView);
    }

    public void removeAll() {
        // Goes from the last index down, one removal and notice per pass, until the list is empty.
        for (int i = datas.size() - 1; i >= 0; i--) {
            remove(datas.get(i));
        }
    }

    /**
     * Every added item is reported as inserted, after the existing ones.
     */
    public void addItems(List<VideoBean> items) {
        datas.addAll(items);
        // The start index is the old size: with 2 rows and 3 new items, positions 2 to 4 are
        // reported.
        notifyItemRangeInserted(datas.size() - items.size(), items.size());
    }

    public void remove(VideoBean item) {
        // The item must be in the list; indexOf returns the first equal entry.
        int position = datas.indexOf(item);
        datas.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;
        final ImageView imageView;
        final AppCompatButton button1;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // Views are found by the platform's android.R ids, so item_recode must use those ids.
            title = (TextView) itemView.findViewById(android.R.id.title);
            description = (TextView) itemView.findViewById(android.R.id.text1);
            imageView = (ImageView) itemView.findViewById(android.R.id.icon);
            button1 = (AppCompatButton) itemView.findViewById(android.R.id.button1);

        }
    }
}
