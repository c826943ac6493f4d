/*
 * Lists the downloaded practices in a RecyclerView and deletes one after the user confirms.
 * onBindViewHolder fills each ManageDownloadHolder and wires its remove icon to confirmDelete,
 * which shows a dialog. On OK, confirmDelete deletes the practice's folder under the app files
 * directory, drops the practice from the list and notifies the adapter. The list is the same
 * object the fragment built, and when it becomes empty the adapter calls back into the fragment to
 * show its empty state.
 */
package com.torrira.daily.toeic.test.managefile;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.torrira.daily.toeic.test.R;
import com.torrira.daily.toeic.test.common.AppUtils;
import com.torrira.daily.toeic.test.common.BaseViewHolder;
import com.torrira.daily.toeic.test.helper.Practice;

import java.io.File;
import java.util.ArrayList;

public class ManageDownloadAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private ArrayList<Practice> practices;
    private ManageDownloadFragment fragment;

    public ManageDownloadAdapter(Context context, ArrayList<Practice> practices, ManageDownloadFragment fragment) {
        this.context = context;
        this.practices = practices;
        this.fragment = fragment;
    }

    /**
     * The position is the one captured at bind time. The OK handler removes the practice by
     * object, not by index, and uses the position only for the change notifications.
     */
    private void confirmDelete(final Practice practice, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(R.string.dialog_delete_test)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = new File(context.getFilesDir().toString() + "/" + practice.getId() + "/" );
                        AppUtils.deleteRecursive(file);
                        practices.remove(practice);
                        notifyItemRemoved(position);
                        // Rebinds the rows from the removed position onward, so their remove
                        // listeners capture their shifted positions.
                        notifyItemRangeChanged(position, practices.size());
                        if (practices.size() == 0) {
                            fragment.showEmptyState();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create();
        builder.show();
    }

    @Override
    public int getItemCount() {
        return practices.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ManageDownloadHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Only ManageDownloadHolder rows are bound, and onCreateViewHolder only ever creates that
        // type.
        if (holder instanceof ManageDownloadHolder) {
            final Practice practice = practices.get(position);
            ManageDownloadHolder downloadHolder = (ManageDownloadHolder) holder;
            downloadHolder.bind(context, practice);
            downloadHolder.mImageRemove.setOnClickListener((v) -> confirmDelete(practice, position));
        }
    }
}
