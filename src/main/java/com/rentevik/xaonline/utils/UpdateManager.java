package com.rentevik.xaonline.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.rentevik.xaonline.bean.UpdateData;

/**
 * Compares the server's latest version code with the app's; when the server's is newer, offers
 * the update (its download page opens in the browser). A forced update has no "later" button.
 */
public class UpdateManager {
    private static UpdateManager updateManager = new UpdateManager();

    public static UpdateManager getUpdateManager() {
        return updateManager;
    }

    public void checkAppUpdate(Context context, UpdateData.Update update, boolean isForce) {
        checkAppUpdate(context, update, isForce, true);
    }

    /**
     * @param showLatest whether to say so when the app is already the latest version
     */
    public void checkAppUpdate(final Context context, final UpdateData.Update update, boolean isForce, boolean showLatest) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (update.getVersionCode() <= versionCode) {
            if (showLatest) {
                T.showShort(context, "当前已是最新版本");
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + update.getVersionName())
                .setMessage(update.getDescription())
                .setCancelable(!isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getDownloadUrl())));
                    }
                });
        if (!isForce) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
