/*
 * Clears every stored magazine file, then records in preferences that the migration is done. The
 * flag is set only after the clearing call returns.
 */
package com.solreto.services;

import android.app.IntentService;
import android.content.Intent;

import app.helpers.MagazineDownloads;
import app.helpers.Preferences;

public class MigrationService extends IntentService {

    public MigrationService() {
        super("MigrationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MagazineDownloads.clearMagazineFiles(this);
        Preferences.setMigrated(this);
    }
}
