/*
 * Callback interface that receives a download count as one int.
 */
package com.pelnetix.base.app.download;

public interface UIDownloadCountListener {
    void onDownloadCountListener(int count);
}
