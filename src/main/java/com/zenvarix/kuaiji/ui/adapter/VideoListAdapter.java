/*
 * Shows a card list of videos with a thumbnail, a title and two buttons, feeding each tap into the
 * local video database and PlayerActivity. The first button stores the video as a favorite with
 * the current time and reports the outcome by toast. The second records a play with the current
 * time and then opens the player. Tapping the thumbnail opens the player with an updated play time
 * but writes no record. The list changes through addItems, remove and removeAll, which send the
 * matching notices.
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
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zenvarix.kuaiji.R;
import com.zenvarix.kuaiji.modles.VideoBean;
import com.zenvarix.kuaiji.providers.MyVideoSqlite;
import com.zenvarix.kuaiji.ui.activities.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    private List<VideoBean> datas;
    /**
     * One Picasso instance from the activity, reused for every row.
     */
    private final Picasso picasso;
    private Activity context;

    public VideoListAdapter(Activity context, List<VideoBean> datas) {
        this.datas = datas;
        picasso = Picasso.with(context);
        this.context = context;
    }

    public VideoListAdapter(Activity context) {
        datas = new ArrayList<VideoBean>();
        this.context = context;
        picasso = Picasso.with(context);

    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.simple_card_item, parent, false);
        VideoViewHolder holder = new VideoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        final VideoBean item = datas.get(position);
        holder.title.setText(item.getTitle());
        holder.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new database helper per click; the favorite time is set on the bean before the
                // insert so the stored row carries it.
                MyVideoSqlite myVideoSqlite = new MyVideoSqlite(context);
                long now = System.currentTimeMillis();
                item.setStoreUpTime(now);
                // The toast follows the insert's boolean result: success on true, failure on
                // false.
                if (myVideoSqlite.insertFavouriteVideoInfo(item)) {
                    Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyVideoSqlite myVideoSqlite = new MyVideoSqlite(context);
                long now = System.currentTimeMillis();
                // The play time is set before the insert so the record has it, and the record is
                // written before the player starts.
                item.setPlayTime(now);
                myVideoSqlite.insertPlayRecordVideoInfo(item);
                PlayerActivity.launch(context, item);
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // Only the in-memory bean gets the new play time; no play record is written on
                // this path.
                item.setPlayTime(now);
                PlayerActivity.launch(context, item);
            }
        });
        // Clearing the bitmap and cancelling a pending request keep a recycled card from showing
        // or receiving another video's image; with noPlaceholder it stays blank until the load
        // finishes.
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
        // The start index is the old size: with 5 items and 2 new ones, positions 5 to 6 are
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
        // A null list from the first constructor shows as zero rows.
        return datas == null ? 0 : datas.size();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView imageView;
        final AppCompatButton button1;
        final AppCompatButton button2;


        public VideoViewHolder(View itemView) {
            super(itemView);
            // Views are found by the platform's android.R ids, so simple_card_item must use those
            // ids.
            title = (TextView) itemView.findViewById(android.R.id.title);
            imageView = (ImageView) itemView.findViewById(android.R.id.icon);
            button1 = (AppCompatButton) itemView.findViewById(android.R.id.button1);
            button2 = (AppCompatButton) itemView.findViewById(android.R.id.button2);
        }
    }
}
