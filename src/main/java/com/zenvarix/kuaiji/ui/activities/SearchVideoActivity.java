/*
 * Shows search results passed in by the caller. launch copies the caller's Bundle into the Intent,
 * and onCreate titles the toolbar with its "title" and lists its "VideoBeans" through
 * VideoListAdapter in a vertical RecyclerView.
 */
package com.zenvarix.kuaiji.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.zenvarix.kuaiji.R;
import com.zenvarix.kuaiji.modles.VideoBean;
import com.zenvarix.kuaiji.ui.adapter.VideoListAdapter;

import java.util.List;

/**
 * Lists the videos found for a query; the Bundle holds "VideoBeans" and the query as "title".
 */
public class SearchVideoActivity extends AppCompatActivity {

    public static void launch(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, SearchVideoActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video);
        Bundle bundle = getIntent().getExtras();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(bundle.getString("title"));
        setSupportActionBar(toolbar);

        // The unchecked cast relies on the caller storing a serializable List of VideoBean under
        // "VideoBeans"; a missing key hands null to the adapter.
        List<VideoBean> videoBeans = (List<VideoBean>) bundle.getSerializable("VideoBeans");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new VideoListAdapter(this, videoBeans));
    }
}
