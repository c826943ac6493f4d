/*
 * Holds one row of the downloads list: the practice name and the total size of its folder under
 * the app files directory. create inflates the row, and bind measures the folder with
 * getFolderSize and renders the result with formatSize.
 */
package com.torrira.daily.toeic.test.managefile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torrira.daily.toeic.test.R;
import com.torrira.daily.toeic.test.common.BaseViewHolder;
import com.torrira.daily.toeic.test.helper.Practice;

import java.io.File;
import java.text.DecimalFormat;

public class ManageDownloadHolder extends BaseViewHolder {

    @BindView(R.id.image_folder)
    ImageView mImageFolder;

    @BindView(R.id.name_download)
    TextView mTxtNameDownload;

    @BindView(R.id.size_folder)
    TextView mTxtSize;

    @BindView(R.id.remove_folder)
    public ImageView mImageRemove;

    private ManageDownloadHolder(View itemView) {
        super(itemView);
    }

    /**
     * Walks the tree recursively and sums the lengths of the plain files; a plain file passed in
     * returns its own length.
     */
    public static long getFolderSize(File f) {
        long size = 0;
        if (f.isDirectory()) {
            for (File file : f.listFiles()) {
                size += getFolderSize(file);
            }
        } else {
            size=f.length();
        }
        return size;
    }

    public static ManageDownloadHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_folder_download, parent, false);
        return new ManageDownloadHolder(view);
    }

    public static String formatSize(long v) {
        // Zero and negative sizes print "0" with no unit.
        if (v <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        // The unit index is the floor of the size's log base 1024. For example, 1536 gives 1.06,
        // so index 1 and "1.5 KB"; 500 gives index 0 and "500 B".
        int digitGroups = (int) (Math.log10(v) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(v / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public void bind(Context context, final Practice practice) {
        mTxtNameDownload.setText(practice.getName());
        File file = new File(context.getFilesDir().toString() + "/" + practice.getId() + "/" );
        long size = getFolderSize(file);
        mTxtSize.setText("Size: " + formatSize(size));
    }
}
