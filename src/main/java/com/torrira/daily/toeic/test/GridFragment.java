/*
 * Shows the seven practice parts as a grid of image-and-title cells and opens the practice list
 * for the tapped cell. onCreateView inflates the layout, binds the grid through ButterKnife, and
 * installs PartAdapter and a click listener; onDestroyView releases that binding. PartAdapter
 * reads nothing but the two static arrays, so their order is the order of the cells.
 */
package com.torrira.daily.toeic.test;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The practice grid: one cell per part. A click on position 0 to 6 opens ListPracticeActivity
 * with that position as "Grid_position", which the activity maps to parts 1 to 7.
 */
public class GridFragment extends Fragment {
    /**
     * Parallel to PART_TITLES: index i of both arrays describes one cell. Both must keep the same
     * length and order, since getCount reads this array and getView indexes both.
     */
    private static final int[] PART_IMAGES = {
            R.drawable.part1, R.drawable.part2, R.drawable.part3, R.drawable.part4,
            R.drawable.part5, R.drawable.part6, R.drawable.part7
    };
    private static final int[] PART_TITLES = {
            R.string.part_1_des, R.string.part_2_des, R.string.part_3_des, R.string.part_4_des,
            R.string.part_5_des, R.string.part_6_des, R.string.part_7_des
    };

    @BindView(R.id.grid_view)
    GridView mGridView;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.grid_fragment, container, false);
        unbinder = ButterKnife.bind(this, contentView);

        mGridView.setAdapter(new PartAdapter(inflater));
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), ListPracticeActivity.class);
            // The raw grid position is sent, not a part number; the first cell sends 0.
            intent.putExtra("Grid_position", position);
            startActivity(intent);
        });
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone, since the fragment object can
        // outlive its view; mGridView needs a new onCreateView before it is used again.
        unbinder.unbind();
    }

    private static class PartAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        PartAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return PART_IMAGES.length;
        }

        @Override
        public Object getItem(int position) {
            // Gives the string resource id, not the text itself.
            return PART_TITLES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is, so the image and text are set on every call;
            // skipping either would leave the previous position's content showing in that cell.
            View cell = convertView != null ? convertView
                    : inflater.inflate(R.layout.item_grid, parent, false);
            ((ImageView) cell.findViewById(R.id.image_grid)).setImageResource(PART_IMAGES[position]);
            ((TextView) cell.findViewById(R.id.txt_grid)).setText(PART_TITLES[position]);
            return cell;
        }
    }
}
