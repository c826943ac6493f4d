/*
 * Hosts the practice list for one test part. onCreate reads the part index from the
 * "Grid_position" extra and picks a matching action bar title. On a first start it places a
 * ListPracticeFragment into the content_practice container. Activity results are passed on to that
 * fragment, and the up arrow acts as back.
 */
package com.torrira.daily.toeic.test;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.torrira.daily.toeic.test.practice.ListPracticeFragment;

public class ListPracticeActivity extends AppCompatActivity {
    private ListPracticeFragment practiceFragment;
    /**
     * Because the field is static, the last chosen index outlives this activity and is reused when
     * an intent arrives without extras; it starts at 1.
     */
    public static int gridPosition = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment reference is set only when onCreate builds it, so results are forwarded
        // only in that case.
        if (practiceFragment != null) {
            practiceFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_practice);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is missing from a non-null bundle, so that case
            // selects part 1.
            gridPosition = bundle.getInt("Grid_position");
        }

        String title;
        // Indexes 0 to 6 map to parts 1 to 7; any other value, for example 9, falls back to the
        // app name as the title.
        switch (gridPosition) {
            case 0: // PART 1
                title = getResources().getString(R.string.part_1_des);
                break;
            case 1: // PART 2
                title = getResources().getString(R.string.part_2_des);
                break;
            case 2: // PART 3
                title = getResources().getString(R.string.part_3_des);
                break;
            case 3: // PART 4
                title = getResources().getString(R.string.part_4_des);
                break;
            case 4: // PART 5
                title = getResources().getString(R.string.part_5_des);
                break;
            case 5: // PART 6
                title = getResources().getString(R.string.part_6_des);
                break;
            case 6: // PART 7
                title = getResources().getString(R.string.part_7_des);
                break;
            default:
                title = getResources().getString(R.string.app_name);
                break;
        }

        // custom action bar & navigation back
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }

        // replace fragment
        if (savedInstanceState == null) {
            // The fragment is built only on a first start and takes the part number rather than
            // the index, so index 3 becomes 4.
            practiceFragment = ListPracticeFragment.newInstance(gridPosition + 1);
            if (practiceFragment != null) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content_practice, practiceFragment);
                ft.commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
