/*
 * Shows a single question image: create inflates the image layout for a list parent, and showImage
 * decodes a bitmap through AppUtils and puts it in the view.
 */
package com.torrira.daily.toeic.test.question.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.torrira.daily.toeic.test.R;
import com.torrira.daily.toeic.test.common.BaseViewHolder;
import com.torrira.daily.toeic.test.common.AppUtils;

public class ImageViewHolder extends BaseViewHolder {

    /**
     * Left package-private so the binding class in the same package can assign it.
     */
    @BindView(R.id.image_part1)
    ImageView mImageView;


    private ImageViewHolder(View itemView) {
        super(itemView);
    }

    public static ImageViewHolder create(ViewGroup parent){
        // Passes false for attachToRoot because the list attaches the row itself, and the parent
        // only supplies layout parameters.
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_image, parent, false);
        return new ImageViewHolder(rootView);
    }

    /**
     * loadBitmap takes testId before imageName, the reverse of this method's parameter order.
     */
    public void showImage(Context context,String imageName, String testId) {
        mImageView.setImageBitmap(AppUtils.loadBitmap(context,testId,imageName));
    }
}
