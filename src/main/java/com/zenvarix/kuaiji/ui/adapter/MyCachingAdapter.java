/*
 * Lists download tasks in a RecyclerView, one card per DownloadInfo. Each bind hands the entry to
 * the holder's update, which fills the card, picks the pause button text from the task state and
 * wires the pause and cancel buttons to DownloadManager by task id. After either button acts, an
 * intent with MainActivity.UPDATE_ACTION is broadcast. The adapter's list changes only through
 * addItems, remove and removeAll, which send the matching notices.
 */
package com.zenvarix.kuaiji.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.squareup.picasso.Picasso;
import com.zenvarix.kuaiji.R;
import com.zenvarix.kuaiji.ui.activities.MainActivity;
import com.zenvarix.kuaiji.utils.StringUtils;
import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;

public class MyCachingAdapter extends RecyclerView.Adapter<MyCachingAdapter.ViewHolder> {
    /**
     * Kept by reference when passed to the first constructor, not copied.
     */
    private List<DownloadInfo> dataSet;
    private Activity mContext;


    public MyCachingAdapter(List<DownloadInfo> dataSet, Activity context) {
        this.dataSet = dataSet;
        mContext = context;
    }

    public MyCachingAdapter(Activity context) {
        this.mContext = context;
        dataSet = new ArrayList<DownloadInfo>();
    }


    public void removeAll() {
        // Removes from the end down, one notice per entry, until the list is empty.
        for (int i = dataSet.size() - 1; i >= 0; i--) {
            remove(dataSet.get(i));
        }
    }

    /**
     * Every added entry is reported as inserted, after the existing ones.
     */
    public void addItems(List<DownloadInfo> items) {
        dataSet.addAll(items);
        // With 4 entries and 3 new ones the size becomes 7, so positions 4 to 6 are reported.
        notifyItemRangeInserted(dataSet.size() - items.size(), items.size());
    }

    public void remove(DownloadInfo item) {
        // The entry must be present; indexOf returns the first equal DownloadInfo.
        int position = dataSet.indexOf(item);
        dataSet.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MyCachingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The cast needs the root of item_caching to be a CardView.
        CardView v = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_caching, parent, false);

        // The activity, not the parent's context, goes to the holder, which uses it for image
        // loading and broadcasts.
        ViewHolder vh = new ViewHolder(v, mContext);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // All per-row state, listeners included, is set in update, so a recycled holder is fully
        // rebound.
        viewHolder.update(dataSet.get(i));
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.detail)
        TextView detail;
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.label)
        TextView label;
        @Bind(R.id.pause_button)
        Button pauseButton;
        @Bind(R.id.cancel_button)
        Button cancelButton;

        public CardView cardView;
        public Activity context;
        public DownloadInfo item;

        /**
         * Each holder takes the manager from getInstance; the button handlers call it with the
         * bound task id.
         */
        DownloadManager downloadManager = DownloadManager.getInstance();

        public ViewHolder(CardView v, Activity context) {
            super(v);
            cardView = v;
            this.context = context;
            // Fills the @Bind fields; they are null until this call.
            ButterKnife.bind(this, v);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }


        public void update(final DownloadInfo item) {
            // Kept on the holder so it names the entry bound last.
            this.item = item;
            // Without an image URL the image is hidden instead of loaded; the other branch makes
            // it visible again for recycled cards.
            if (!StringUtils.isEmpty(item.imgUrl)) {
                image.setVisibility(View.VISIBLE);
                Picasso.with(context).load(item.imgUrl).into(image);
            } else {
                image.setVisibility(View.GONE);
            }
            title.setText(item.title);
            // Shows total size then downloaded size; division binds tighter than +, so each field
            // is divided by 1048576 before it is appended.
            detail.setText("共" + item.size / (1024 * 1024) + "M" + "        " + "已下载" + item.downloadedSize / (1024 * 1024) + "M");
            if (StringUtils.isEmpty(item.cats)) {
                label.setVisibility(View.GONE);
            } else {
                label.setVisibility(View.VISIBLE);
                // The label color is derived from the category text, so equal categories share a
                // color.
                label.setBackgroundColor(ColorGenerator.MATERIAL.getColor(item.cats));
                label.setText(item.cats);
            }
            // State 0 reads downloading, 3 reads paused, and -1, 2 or 5 read waiting.
            if (item.state == 0) {
                pauseButton.setText("正在下载");
            } else if (item.state == 3) {
                pauseButton.setText("暂停中");
            } else if (item.state == -1 || item.state == 2 || item.state == 5) {
                pauseButton.setText("等待中");
            }
            pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is read at click time: every state labelled downloading or waiting
                    // pauses, state 3 resumes, and any other state only sends the broadcast.
                    if (item.state == 0 || item.state == 5 || item.state == -1 || item.state == 2) {
                        downloadManager.pauseDownload(item.taskId);
                    } else if (item.state == 3) {
                        downloadManager.startDownload(item.taskId);
                    }
                    // The update broadcast is sent right after the request, not after the state has
                    // actually changed.
                    Intent intent = new Intent(MainActivity.UPDATE_ACTION);
                    context.sendBroadcast(intent);
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion runs off the main thread; its Boolean result is not used, and the
                    // broadcast goes out once the delete has finished.
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... params) {
                            return downloadManager.deleteDownloading(item.taskId);
                        }

                        @Override
                        protected void onPostExecute(Boolean deleted) {
                            Intent intent = new Intent(MainActivity.UPDATE_ACTION);
                            context.sendBroadcast(intent);
                        }
                    }.execute();
                }
            });
        }
    }
}
