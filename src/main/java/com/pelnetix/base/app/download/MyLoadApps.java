package com.pelnetix.base.app.download;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.local.cache.AbstractCache;
import com.pelnetix.nearplayer.net.protocol.App;

import java.util.HashMap;

/**
 * Singleton holding apps keyed by package name, persisted as JSON under MY_LOAD_APPS through
 * AbstractCache.
 */
public class MyLoadApps {
    private static MyLoadApps instance;
    private static final String MY_LOAD_APPS = "my_load_apps";
    private AbstractCache cache = new AbstractCache() {
        @Override
        protected void parserCacheData(String key, String data) {
            if (data != null) {
                // Replaces appsCache and loadApps together so the map that later mutations touch
                // is the one saveCache writes; a null or unparsable payload, or one without its
                // map, keeps the empty defaults.
                MyAppsCache tempCache = JsonUtil.parserObj(data, MyAppsCache.class);
                if (tempCache != null && tempCache.getApps() != null) {
                    appsCache = tempCache;
                    loadApps = appsCache.getApps();
                }
            }
        }
    };

    private MyAppsCache appsCache = new MyAppsCache();
    private HashMap<String, App> loadApps = new HashMap<String, App>();

    // static: fastjson can only create a nested class that needs no outer instance
    private static class MyAppsCache {
        private HashMap<String, App> apps;

        public HashMap<String, App> getApps() {
            return apps;
        }

        public void updateAppsCache(AbstractCache cache) {
            cache.saveCache(MY_LOAD_APPS, this);
        }

        public void setApps(HashMap<String, App> apps) {
            this.apps = apps;
        }
    }

    private MyLoadApps() {
        // Links the empty map before reading the cache, so saving works even when no stored data
        // exists.
        appsCache.setApps(loadApps);
        cache.readCache(MY_LOAD_APPS);
    }

    public static MyLoadApps getInstance() {
        if (instance == null) {
            // Lazy creation is not synchronized; concurrent first calls can build two instances.
            instance = new MyLoadApps();
        }
        return instance;
    }

    public void addLoadApp(App app) {
        // An app whose package is already present is ignored, so the first stored App for a
        // package wins.
        if (app != null && !loadApps.containsKey(app.getPkgName())) {
            loadApps.put(app.getPkgName(), app);

            // Every change rewrites the whole cached map.
            appsCache.updateAppsCache(cache);
        }
    }

    public void removeLoadApp(App app) {
        if (app != null) {
            loadApps.remove(app.getPkgName());
            appsCache.updateAppsCache(cache);
        }
    }

    public App getApp(String pkg) {
        return loadApps.get(pkg);
    }
}
