/*
 * Lists practice tests in a RecyclerView and, on a tap, either opens a downloaded test in
 * QuestionActivity or downloads and unpacks its archive. A tap may first show an interstitial ad,
 * and then the open-or-download choice waits until the ad is closed. Downloads go through the
 * shared DownloadManager into the app's files directory, with at most three running at once, one
 * per task id field. A DownloadCallback tied to the tapped row shows progress, extracts the
 * archive with the given password into a folder named by the practice id, and deletes the archive.
 * The row stays disabled from the start of a download until it fails or extraction ends.
 */
package com.torrira.daily.toeic.test.practice;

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

public class PracticeAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private ArrayList<Practice> practices;
    /**
     * Ids returned by downloader.add for the three download slots; an unused slot holds 0, and
     * startDownload treats a slot as free whenever the manager cannot find the id it holds.
     */
    private int downloadTask1, downloadTask2, downloadTask3;
    private DownloadManager downloader;
    /**
     * Handed to the zip library only when the downloaded archive reports itself encrypted.
     */
    private String password;
    /**
     * When null, taps never show an ad.
     */
    private InterstitialAd interstitialAd;

    public PracticeAdapter(Context context, ArrayList<Practice> practices,
                           DownloadManager downloader, String password, InterstitialAd interstitialAd) {
        this.context = context;
        this.practices = practices;
        this.downloader = downloader;
        this.password = password;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PracticeViewHolder viewHolder = PracticeViewHolder.create(parent);
        // One listener per holder, so a tap reads whichever Practice the holder is bound to at
        // that moment.
        viewHolder.itemView.setOnClickListener(new PracticeClickListener(viewHolder));
        return viewHolder;
    }

    class PracticeClickListener implements View.OnClickListener {

        final PracticeViewHolder holder;

        PracticeClickListener(PracticeViewHolder practiceViewHolder) {
            holder = practiceViewHolder;
        }

        @Override
        public void onClick(View view) {
            Random random = new Random();
            // nextInt(22) gives 0 to 21, and eight of those (0, 3, 6, 9, 12, 15, 18, 21) are
            // multiples of 3, so a loaded ad is shown on about 8 of 22 taps.
            int randomShowAd = random.nextInt(22);
            boolean isDownloaded = holder.getPractice().getIsDownloaded() > 0;
            if (interstitialAd != null && interstitialAd.isLoaded() && randomShowAd % 3 == 0) {
                interstitialAd.show();
                // The listener fires only when the ad closes, and it checks the download flag
                // again at that point before opening or downloading.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        if (holder.getPractice().getIsDownloaded() > 0) {
                            // The context must be an Activity, since it is cast to one to start
                            // QuestionActivity for a result; the result comes back to that
                            // activity under request code 888.
                            Intent intent = new Intent(context, QuestionActivity.class);
                            intent.putExtra("Id_test", holder.getPractice().getId());
                            intent.putExtra("View_mode_test", 1);
                            ((Activity) context).startActivityForResult(intent, 888);
                        } else {
                            // Offline, the tap ends here with a toast and the ad is not reloaded.
                            if (!AppUtils.isNetworkAvailable(context)) {
                                Toast.makeText(context, R.string.connect_internet, Toast.LENGTH_LONG).show();
                                return;
                            }
                            startDownload(holder);
                            //reload advertising
                            AdRequest adRequest = new AdRequest.Builder()
                                    .build();
                            interstitialAd.loadAd(adRequest);
                        }
                    }
                });

            } else if (isDownloaded) {
                // Downloaded tests open at once in the same view mode 1 used after an ad.
                Intent intent = new Intent(context, QuestionActivity.class);
                intent.putExtra("Id_test", holder.getPractice().getId());
                intent.putExtra("View_mode_test", 1);
                ((Activity) context).startActivityForResult(intent, 888);

            } else {
                // No download starts while offline; the row stays enabled so the user can tap
                // again.
                if (!AppUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, context.getString(R.string.connect_internet), Toast.LENGTH_LONG).show();
                } else {
                    startDownload(holder);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Only PracticeViewHolder rows are bound; any other holder is left as created.
        if (holder instanceof PracticeViewHolder) {
            Practice practice = practices.get(position);
            ((PracticeViewHolder) holder).bind(context, practice);
            holder.itemView.setTag(practice);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is reported as its own view type, so RecyclerView never gives a holder
        // made for one row to another; onCreateViewHolder ignores the type and always builds a
        // PracticeViewHolder.
        return position;
    }

    @Override
    public int getItemCount() {
        return practices.size();
    }

    private void startDownload(PracticeViewHolder practiceViewHolder) {
        Practice practice = practiceViewHolder.getPractice();
        Uri uri = Uri.parse(practice.getPath());
        // The archive is saved under the practice name directly in the files directory, the same
        // path extractDownload reads and deletes.
        Uri destinationUri = Uri.parse(context.getFilesDir().toString() + "/" + practice.getName());
        DownloadRequest request = new DownloadRequest(uri);
        request.setDestinationUri(destinationUri);
        request.setPriority(DownloadRequest.Priority.HIGH);

        request.setRetryPolicy(new DefaultRetryPolicy());

        request.setStatusListener(new DownloadCallback(practiceViewHolder));

        // With no manager the request is dropped and the row is left as it was.
        if (downloader == null) {
            return;
        }

        // use the first of the three slots whose task reports status 64; otherwise ask the user to wait
        if (downloader.getStatus(downloadTask1) == DownloadManager.STATUS_NOT_FOUND) {
            // Disabling the row stops a second tap from queuing the same download while it runs.
            practiceViewHolder.showDownloading();
            practiceViewHolder.itemView.setEnabled(false);
            downloadTask1 = downloader.add(request);

        } else if (downloader.getStatus(downloadTask2) == DownloadManager.STATUS_NOT_FOUND) {
            practiceViewHolder.itemView.setEnabled(false);
            practiceViewHolder.showDownloading();
            downloadTask2 = downloader.add(request);

        } else if (downloader.getStatus(downloadTask3) == DownloadManager.STATUS_NOT_FOUND) {
            practiceViewHolder.itemView.setEnabled(false);
            practiceViewHolder.showDownloading();
            downloadTask3 = downloader.add(request);

        } else {
            // All three slots busy: nothing is queued and the row stays enabled.
            Toast.makeText(context, R.string.waiting_download, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives status for one request and updates only the row that started it.
     */
    private class DownloadCallback implements DownloadStatusListener {
        private PracticeViewHolder viewHolder;

        DownloadCallback(PracticeViewHolder practiceViewHolder) {
            viewHolder = practiceViewHolder;
        }

        //extract the downloaded archive, then remove it
        private void extractDownload(Practice practice) {
            String fileSavePath = context.getFilesDir().toString();
            String fileName = practice.getName();

            File file = new File(fileSavePath + "/" + fileName);
            try {
                ZipFile zipFile = new ZipFile(file);
                if (zipFile.isEncrypted()) {
                    zipFile.setPassword(password);
                }
                // Files go into a folder named after the practice id, e.g. id 5 unpacks into
                // files/5/.
                zipFile.extractAll(context.getFilesDir().toString() + "/" + practice.getId() + "/");
            } catch (ZipException e) {
                // On a zip error the archive is removed and the row reset, and the steps below
                // still run.
                if (file.exists()) {
                    file.delete();
                }
                viewHolder.resetDownloadState();
                e.printStackTrace();
            }

            // The archive is deleted whether or not extraction worked, so a failed attempt always
            // downloads again.
            if (file.exists()) {
                file.delete();
            }
            // Success is judged by AppUtils.isPracticeDownloaded on the extracted files, not by
            // the absence of an exception.
            if (AppUtils.isPracticeDownloaded(context, practice)) {
                // Setting the flag on the listed Practice makes the next tap open the test instead
                // of downloading.
                practice.setIsDownloaded(1);
                viewHolder.showDownloaded();
                Toast.makeText(context, context.getString(R.string.download_complete), Toast.LENGTH_SHORT).show();
            } else {
                viewHolder.resetDownloadState();
            }
            // Re-enabled on every outcome, undoing the disable in startDownload.
            viewHolder.itemView.setEnabled(true);
        }

        @Override
        public void onError(DownloadRequest request, int errorCode, String message) {
            // A failed download resets the row and re-enables it so a new tap can retry.
            viewHolder.resetDownloadState();
            viewHolder.itemView.setEnabled(true);
        }

        @Override
        public void onComplete(DownloadRequest request) {
            // Extraction runs directly inside the completion callback.
            extractDownload(viewHolder.getPractice());
        }

        @Override
        public void onProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress) {
            // Only the percentage is used; the byte counts are ignored.
            viewHolder.updateProgress(progress);
        }

    }
}
