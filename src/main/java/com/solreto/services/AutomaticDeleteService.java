/*
 * Deletes stored magazine downloads by age and then clears orphaned magazines. A download is
 * removed when it is older than the user's expiry setting in days, or when it has a product and is
 * more than a day old. The static method does the work so that other code, such as the download
 * job, can call it directly. The intent service runs it on its worker thread.
 */
package com.solreto.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.solreto.models.Download;

import java.util.ArrayList;
import java.util.Calendar;

import app.helpers.MagazineDownloads;
import app.helpers.Preferences;

public class AutomaticDeleteService extends IntentService {

    public AutomaticDeleteService() {
        super("AutomaticDeleteService");
    }

    public static void deleteOldDownloads(Context context) {
        ArrayList<Download> downloads = MagazineDownloads.getAllDownloads(context);

        int magazineExpiry = Preferences.getMagazineExpiry(context);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        Calendar expiredDate = Calendar.getInstance();
        expiredDate.add(Calendar.DATE, -magazineExpiry);

        for (Download download : downloads) {
            // An expiry of 0 turns the age rule off. With an expiry of 7, a download made 8 days
            // ago falls before expiredDate and is deleted.
            boolean isExpired = magazineExpiry != 0 && expiredDate.getTime().after(download.getDownloadedAt());
            boolean isToDelete = download.hasProduct() && yesterday.getTime().after(download.getDownloadedAt());

            if (isExpired || isToDelete) {
                MagazineDownloads.deleteDownload(context, download.getId());
            }
        }
        MagazineDownloads.removeOrphanedMagazines(context);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        deleteOldDownloads(this);
    }

}
