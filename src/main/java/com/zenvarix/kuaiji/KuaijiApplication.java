package com.zenvarix.kuaiji;

import android.app.Application;

import com.youku.service.download.DownloadManager;
import com.zenvarix.kuaiji.connection.VolleySingleton;

/**
 * Hands the application context to VolleySingleton and DownloadManager, whose getInstance() take
 * none.
 */
public class KuaijiApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Both singletons are set up here, before any activity can call their getInstance().
        VolleySingleton.init(this);
        DownloadManager.init(this);
    }
}
