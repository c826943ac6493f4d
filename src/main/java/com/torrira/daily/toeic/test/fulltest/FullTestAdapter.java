/*
 * Lists practice tests in a RecyclerView and, on a row tap, either opens a downloaded test in
 * QuestionActivity or downloads and unpacks its zip. A tap goes through ItemClickListener, which
 * may first show an interstitial ad and defer the choice to the ad's close callback. That choice
 * can lead to startDownload, which queues the request in one of three download slots.
 * DownloadCallback reports back to the row that started the download, extracts the zip under the
 * test id in the app's files directory, and sets both the row's look and its Practice flag. A row
 * is disabled while its download runs and is enabled again when the download ends or fails.
 */
package com.torrira.daily.toeic.test.fulltest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import download.manager.core.DefaultRetryPolicy;
import download.manager.core.DownloadManager;
import download.manager.core.DownloadRequest;
import download.manager.core.DownloadStatusListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torrira.daily.toeic.test.QuestionActivity;
import com.torrira.daily.toeic.test.R;
import com.torrira.daily.toeic.test.common.AppUtils;
import com.torrira.daily.toeic.test.common.BaseViewHolder;
import com.torrira.daily.toeic.test.helper.Practice;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class FullTestAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Must be an Activity when a row is tapped, because the click handler casts it to start
     * QuestionActivity for a result.
     */
    private Context context;
    private ArrayList<Practice> practices;
    private DownloadManager downloadManager;
    /**
     * Each slot id holds the download last placed in that slot. All three start at 0 and are
     * overwritten on reuse, so at most three downloads are tracked at once.
     */
    private int firstDownloadId;
    private int secondDownloadId;
    private int thirdDownloadId;
    private String zipPassword;
    /**
     * Shared by all rows. Each tap loads it when ads are enabled, and it is shown only once
     * isLoaded is true.
     */
    private InterstitialAd interstitialAd;

    public FullTestAdapter(Context context, ArrayList<Practice> practices,
                           DownloadManager downloadManager,
                           String zipPassword,
                           InterstitialAd interstitialAd) {
        this.context = context;
        this.practices = practices;
        this.downloadManager = downloadManager;
        this.zipPassword = zipPassword;
        this.interstitialAd = interstitialAd;
    }

    /**
     * Builds a high-priority request from the practice path and gives it to the first free slot.
     * When all slots are busy it only shows a waiting toast and leaves the row enabled.
     */
    private void startDownload(TestViewHolder viewHolder) {
        Practice practice = viewHolder.getPractice();
        Uri downloadUri = Uri.parse(practice.getPath());
        DownloadRequest request = new DownloadRequest(downloadUri);

        // The zip is saved as filesDir/name. DownloadCallback.onComplete rebuilds this same path to open
        // and delete the file, so both must change together.
        Uri destinationUri = Uri.parse(context.getFilesDir().toString() + "/" + practice.getName());
        request.setDestinationUri(destinationUri);

        request.setPriority(DownloadRequest.Priority.HIGH);
        request.setRetryPolicy(new DefaultRetryPolicy());
        request.setStatusListener(new DownloadCallback(viewHolder));

        if (downloadManager == null) {
            return;
        }

        // a slot is reused once its previous download id reports status 64
        if (downloadManager.getStatus(firstDownloadId) == DownloadManager.STATUS_NOT_FOUND) {
            viewHolder.showDownloading();
            firstDownloadId = downloadManager.add(request);
            viewHolder.itemView.setEnabled(false);
            return;
        }
        // Slots are tried in order, so this one is used only while the first slot's id still has a
        // status other than STATUS_NOT_FOUND.
        if (downloadManager.getStatus(secondDownloadId) == DownloadManager.STATUS_NOT_FOUND) {
            viewHolder.showDownloading();
            viewHolder.itemView.setEnabled(false);
            secondDownloadId = downloadManager.add(request);
            return;
        }
        if (downloadManager.getStatus(thirdDownloadId) == DownloadManager.STATUS_NOT_FOUND) {
            viewHolder.showDownloading();
            viewHolder.itemView.setEnabled(false);
            thirdDownloadId = downloadManager.add(request);
            return;
        }

        Toast.makeText(context, R.string.waiting_download, Toast.LENGTH_SHORT).show();
    }


    /**
     * The listener is created before any row is bound, so it reads viewHolder.getPractice() at tap
     * time instead of capturing a Practice here.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TestViewHolder viewHolder = TestViewHolder.create(parent);
        viewHolder.itemView.setOnClickListener(new ItemClickListener(viewHolder));
        return viewHolder;
    }

    /**
     * The row's Practice is also stored as the item view's tag. The position must be within
     * practices.
     */
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        if (holder instanceof TestViewHolder) {
            ((TestViewHolder) holder).bind(context, practices.get(position));
            holder.itemView.setTag(practices.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return practices.size();
    }

    /**
     * Created per request and tied to the holder that started it, so every status update is drawn
     * on that holder.
     */
    private class DownloadCallback implements DownloadStatusListener {

        private TestViewHolder viewHolder;

        DownloadCallback(TestViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        /**
         * Restores the not-downloaded look and re-enables the row so it can be tapped again to
         * retry.
         */
        @Override
        public void onError(DownloadRequest download, int errorCode, String errorMessage) {
            viewHolder.showNotDownloaded();
            viewHolder.itemView.setEnabled(true);
        }

        /**
         * Unpacks filesDir/name into filesDir/id/ and deletes the zip whatever the outcome.
         * isPracticeDownloaded then decides the row state.
         */
        @Override
        public void onComplete(DownloadRequest download) {

            Practice practice = viewHolder.getPractice();

            String appPath = context.getFilesDir().toString();
            String zipFilePath = AppUtils.concat(appPath, "/", practice.getName());
            final File zipFile = new File(zipFilePath);
            try {
                ZipFile zipArchive = new ZipFile(zipFile);
                if (zipArchive.isEncrypted()) {
                    zipArchive.setPassword(zipPassword);
                }
                // Example: a practice with id 5 is extracted under filesDir/5/.
                String unzipDirectory = AppUtils.concat(context.getFilesDir().toString(), "/", practice.getId(), "/");
                zipArchive.extractAll(unzipDirectory);

            } catch (ZipException e) {
                // On a ZipException the zip is removed and the row is marked not downloaded, but
                // execution still goes on to the checks below.
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                viewHolder.showNotDownloaded();
                e.printStackTrace();
            }

            if (zipFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                zipFile.delete();
            }

            // The flag becomes 1 and the toast shows only when this check passes, whatever
            // happened in the try block.
            if (AppUtils.isPracticeDownloaded(context, practice)) {
                practice.setIsDownloaded(1);
                viewHolder.showDownloaded();
                Toast.makeText(context, context.getString(R.string.download_complete), Toast.LENGTH_SHORT).show();
            } else {
                viewHolder.showNotDownloaded();
            }
            viewHolder.itemView.setEnabled(true);
        }

        @Override
        public void onProgress(DownloadRequest download, long totalBytes, long downloadedBytes, int progress) {
            viewHolder.updateProgress(progress);
        }
    }

    /**
     * Decides on each tap whether to show an ad first, with the action deferred to onAdClosed, or
     * to act at once.
     */
    class ItemClickListener implements View.OnClickListener {

        final TestViewHolder viewHolder;

        ItemClickListener(TestViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {

            AdRequest adRequest = new AdRequest.Builder().build();
            if (AppUtils.isAdEnabled(context)) interstitialAd.loadAd(adRequest);

            // Read before any ad, so the immediate branch uses the state at tap time. onAdClosed
            // reads the flag again when the ad closes.
            boolean isDownloaded = viewHolder.getPractice().getIsDownloaded() > 0;

            Random rand = new Random();
            // nextInt(11) yields 0 to 10. Six of those eleven values are even, so a loaded ad is
            // shown on about 6 taps in 11.
            int randomShowAd = rand.nextInt(11);

            if (interstitialAd != null && interstitialAd.isLoaded() && randomShowAd % 2 == 0) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        if (viewHolder.getPractice().getIsDownloaded() > 0) {
                            Intent startIntent = new Intent(context, QuestionActivity.class);
                            // The test id and view mode 1 are passed to QuestionActivity, which is
                            // started for a result.
                            startIntent.putExtra("Id_test", viewHolder.getPractice().getId());
                            startIntent.putExtra("View_mode_test", 1);
                            ((Activity) context).startActivityForResult(startIntent, 199);
                        } else if (!AppUtils.isNetworkAvailable(context)) {
                            Toast.makeText(context, R.string.connect_internet, Toast.LENGTH_LONG).show();
                        } else {
                            startDownload(viewHolder);
                        }
                    }
                });
            } else {
                if (isDownloaded) {
                    Intent startIntent = new Intent(context, QuestionActivity.class);
                    startIntent.putExtra("Id_test", viewHolder.getPractice().getId());
                    startIntent.putExtra("View_mode_test", 1);
                    ((Activity) context).startActivityForResult(startIntent, 199);
                } else if (!AppUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, R.string.connect_internet, Toast.LENGTH_LONG).show();
                } else {
                    startDownload(viewHolder);
                }
            }
        }
    }
}
