/*
 * Downloads an update file over HTTP on a background thread and shows its progress in a custom
 * notification. When the download ends it either opens the APK in the package installer or passes
 * a patch path to placeholder. startUpdate stores the activity and update type in static fields
 * that DownloadTask reads. In DownloadTask, onPreExecute builds the notification, doInBackground
 * writes the file and sets downloadStatus and apkFile, onProgressUpdate redraws the bar, and
 * onPostExecute shows a toast chosen by downloadStatus and then calls installUpdate. Because all
 * state is static, a second startUpdate during a running download replaces the activity and type
 * the first task still reads; isDownloading exposes the running flag.
 */
package cn.cydator.shenjiang.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.application.BaseApp;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 *  应用更新工具
 *  RequiresPermission(allOf = {Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE})
 */
public class AppUpdater {
    private static Activity activity;
    private static UpdateType updateType;
    /**
     * Outcome code read by onPostExecute and installUpdate: 0 success, 1 malformed URL, 2 socket
     * timeout, 3 any other I/O error. It is not reset between downloads, so a non-200 response
     * leaves whatever value an earlier download set, or -1 if none has run.
     */
    private static int downloadStatus = -1;
    /**
     * Written by doInBackground for both update types, but installUpdate only reads it when
     * installing a version update.
     */
    private static File apkFile;

    /**
     * Created in showNotification and reused by updateProgress, which assumes showNotification has
     * already run; onPreExecute guarantees that order.
     */
    private static RemoteViews notificationView;
    private static Notification notification;
    private static NotificationManager notificationManager;
    private static boolean downloading;

    /**
     * Used only on Android 8.0 and later, where a notification must be posted to a channel.
     */
    private static String channelName = "我是渠道名字";
    private static String channelId = "my_channel_01";

    public enum UpdateType {
        UPDATE_TYPE_VERSION, // 版本更新
        UPDATE_TYPE_HOTFIX // 补丁修复
    }

    /**
     * Both fields are set before execute, so the task's background and UI-thread callbacks see
     * this call's values.
     */
    public static void startUpdate(Activity activity, String url, UpdateType updateType) {
        AppUpdater.activity = activity;
        AppUpdater.updateType = updateType;
        new DownloadTask().execute(url);
    }

    public static void placeholder(String patchPath) {
        // Does nothing.
    }

    public static boolean isDownloading() {
        return downloading;
    }

    /**
     * Turns a byte count into a percentage and redraws the existing notification; for example,
     * 2500 of 10000 bytes gives (2500*100)/10000 = 25. The multiplication is done in long, so
     * large files don't overflow before the division.
     */
    private static void updateProgress(long currentPosition, long totalSize) {
        int progress = (int) ((currentPosition * 100) / totalSize);
        notificationView.setTextViewText(R.id.tv_subtitle, progress + "%");
        notificationView.setProgressBar(R.id.progressBar1, 100, progress, false);
        // Uses the same id as showNotification, so this replaces the shown notification rather
        // than adding a second one.
        notificationManager.notify(123456, notification);
    }

    private static void showNotification() {
        Intent intentCancel = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intentCancel, 0);
        notificationView = new RemoteViews(activity.getPackageName(), R.layout.custom_notify);

        // 设置显示下载进度
        notificationView.setViewVisibility(R.id.tv_subtitle, View.VISIBLE);
        notificationView.setViewVisibility(R.id.progressBar1, View.VISIBLE);


        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel whose id already exists updates it instead of duplicating it, so this
        // is harmless on repeat downloads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);
            Notification.Builder builder = new Notification.Builder(activity)
                    .setContent(notificationView)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.logo)
                    .setTicker("正在进行版本更新...")
                    .setWhen(System.currentTimeMillis())
                    .setSound(Uri.parse(""))
                    .setContentIntent(pendingIntent)
                    .setChannelId(channelId);
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(activity)
                    .setContent(notificationView)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.logo)
                    .setTicker("正在进行版本更新...")
                    .setWhen(System.currentTimeMillis())
                    .setSound(Uri.parse(""))
                    .setContentIntent(pendingIntent);
            notification = builder.build();
        }
        notificationManager.notify(123456, notification);
    }

    private static void installUpdate() {
        if (updateType == UpdateType.UPDATE_TYPE_VERSION) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Only a successful download gets installer data. On any failure the intent instead
            // relaunches the caller's activity class.
            if (downloadStatus == 0) {
                Uri apkUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7.0授权
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
                } else {
                    apkUri = Uri.parse("file://" + apkFile.toString());
                }
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setClass(activity, activity.getClass());
            }
            // Required because the intent is started from the application context, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApp.getInstance().startActivity(intent);
        } else if (updateType == UpdateType.UPDATE_TYPE_HOTFIX) {
            if (downloadStatus == 0) {
                // Rebuilds the same path that doInBackground writes for a hotfix download:
                // external storage, then a folder named after the app, then the app name with the
                // .apatch suffix.
                String patchPath = Environment.getExternalStorageDirectory() + "/" + SystemUtils.getString2(R.string.app_name) + "/" + SystemUtils.getString2(R.string.app_name) + ".apatch";
                placeholder(patchPath);
            } else {
                ToastUtil.show("下载失败啦 ");
            }
        }
    }

    /**
     * AsyncTask allows execute only once per instance, so startUpdate creates a new task for each
     * download.
     */
    static class DownloadTask extends AsyncTask<String, Integer, Void> {

        protected Void doInBackground(String... values) {
            String urlString = values[0];

            InputStream inputStream = null;
            FileOutputStream writer = null;
            try {
                URL url = new URL(urlString);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(1000 * 25);
                connection.setReadTimeout(1000 * 25);

                // Any status other than 200 ends the task with no file written and downloadStatus
                // unchanged.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                int lenghtOfFile = connection.getContentLength();

                inputStream = connection.getInputStream();
                String suffix = updateType == UpdateType.UPDATE_TYPE_VERSION ? ".apk" : ".apatch";
                // Puts the file in a folder named after the app on external storage, named as the
                // app name plus the suffix. new File(...).getName() keeps only the last path
                // segment of that name.
                apkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SystemUtils.getString2(R.string.app_name) + "/" + (new File(SystemUtils.getString2(R.string.app_name) + suffix)).getName());
                // The result of mkdirs is ignored; if the folder can't be made, the
                // FileOutputStream below throws FileNotFoundException, which lands in the
                // IOException branch with status 3.
                if (!apkFile.getParentFile().exists()) {
                    apkFile.getParentFile().mkdirs();
                }
                writer = new FileOutputStream(apkFile);
                byte[] buffer = new byte[1024]; // 缓冲
                int len = 0;
                int current = 0;
                // For example, a 500,000-byte file gives a step of 5,000. Each publish raises
                // progress by one, so a publish happens only on the read that pushes current past
                // 5,000 × progress: after the first read, then at 5,120 bytes, then at 10,240,
                // which is about every fifth 1024-byte read.
                int step = lenghtOfFile / 100; // 进度每变化一次需下载的数据量
                int progress = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    current += len;
                    writer.write(buffer, 0, len);
                    if (current > step * progress) { // 进度变化时更新进度
                        publishProgress(current, lenghtOfFile);
                        progress++;
                    }
                }
                writer.flush();
                // Reached only after the whole stream has been written, so 0 always means a
                // complete file.
                downloadStatus = 0;
            } catch (MalformedURLException e) {
                downloadStatus = 1;
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                downloadStatus = 2;
                e.printStackTrace();
            }catch (IOException e) {
                e.printStackTrace();
                downloadStatus = 3;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread before doInBackground, so the notification and the running flag
         * exist before any progress arrives.
         */
        @Override
        protected void onPreExecute() {
            downloading = true;
            showNotification();
        }

        /**
         * The values arrive in the order passed to publishProgress: bytes so far, then the total
         * length.
         */
        protected void onProgressUpdate(Integer... values) {
            int current = values[0];
            int lenghtOfFile = values[1];
            updateProgress(current, lenghtOfFile);
        }

        /**
         * Runs on the UI thread. Codes without a case show no toast, and installUpdate runs
         * whatever the outcome.
         */
        protected void onPostExecute(Void result) {
            downloading = false;
            switch (downloadStatus) {
                case -1:
                    Toast.makeText(activity, "下载失败，请稍后重试! ", Toast.LENGTH_LONG).show();
                    break;
                case 0:
                    Toast.makeText(activity, "下载完成，请点击通知栏完成升级! ", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(activity, "下载网址异常, 请联系客服获取最新下载地址! ", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(activity, "下载超时, 请网络较好时或者WIFI 状态下重试! ", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(activity, "下载失败，请允许应用读写SD卡! ", Toast.LENGTH_LONG).show();
                    break;
            }
            installUpdate();
        }
    }
}
