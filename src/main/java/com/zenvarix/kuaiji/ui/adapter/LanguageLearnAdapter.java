/*
 * Shows LanguageBean entries in a RecyclerView, one item_language row each, with a title, a
 * description and an optional colored time label. The adapter owns a mutable list that changes
 * only through addItems, remove and removeAll, each of which sends the matching insert or remove
 * notice. Tapping any of the three texts opens KoreanDetailActivity for that row's entry.
 */
package com.zenvarix.kuaiji.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.zenvarix.kuaiji.R;
import com.zenvarix.kuaiji.modles.LanguageBean;
import com.zenvarix.kuaiji.ui.activities.KoreanDetailActivity;
import com.zenvarix.kuaiji.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LanguageLearnAdapter extends RecyclerView.Adapter<LanguageLearnAdapter.VideoViewHolder> {

    /**
     * Kept by reference, so a list given to the first constructor is changed in place by addItems
     * and remove.
     */
    private List<LanguageBean> datas;
    private Activity context;

    public LanguageLearnAdapter(Activity context, List<LanguageBean> datas) {
        this.datas = datas;
        this.context = context;
    }

    public LanguageLearnAdapter(Activity context) {
        datas = new ArrayList<LanguageBean>();
        this.context = context;

    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        VideoViewHolder holder = new VideoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // Final so the listener below captures the entry bound now; a recycled holder gets a new
        // listener on its next bind.
        final LanguageBean item = datas.get(position);
        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescription());
        // An empty time hides the label; the else branch sets VISIBLE again because a recycled row
        // may still be hidden.
        if (StringUtils.isEmpty(item.getTime())) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            // The color is derived from the time text, so rows with equal times share a color.
            holder.time.setBackgroundColor(ColorGenerator.MATERIAL.getColor(item.getTime()));
            holder.time.setText(item.getTime());
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KoreanDetailActivity.launch(context, item);
            }
        };
        holder.title.setOnClickListener(listener);
        holder.description.setOnClickListener(listener);
        holder.time.setOnClickListener(listener);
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
    public void addItems(List<LanguageBean> items) {
        datas.addAll(items);
        // The start index is the old size: with 3 rows and 2 new items the size becomes 5 and
        // positions 3 to 4 are reported.
        notifyItemRangeInserted(datas.size() - items.size(), items.size());
    }

    public void remove(LanguageBean item) {
        // The item must be in the list; with duplicates the first equal entry is the one removed.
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
        final TextView description;
        final TextView time;


        public VideoViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            description = (TextView) itemView.findViewById(R.id.description);
        }
    }
}
