/*
 * Supplies one QuestionFragment per page and keeps weak references to the live ones, so callers
 * can reach a page's fragment by position. instantiateItem creates the fragment and records it
 * before calling super, because super asks getItem, which returns only what has been recorded.
 */
package com.torrira.daily.toeic.test.question;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torrira.daily.toeic.test.helper.Question;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class QuestionPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Comes from the constructor rather than from questions.size(). It must not exceed that size,
     * since instantiateItem reads questions.get(position).
     */
    private int count;
    private ArrayList<Question> questions;
    /**
     * Weak references let fragments be collected once the pager drops them, and destroyItem
     * removes the entry.
     */
    private SparseArray<WeakReference<QuestionFragment>> fragments = new SparseArray<>();

    public QuestionPagerAdapter(FragmentManager fm, int count, ArrayList<Question> questions) {
        super(fm);
        this.count = count;
        this.questions = questions;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getItemPosition(Object object) {
        QuestionFragment f = (QuestionFragment) object;
        // notifyDataSetChanged asks this for each live fragment, so every such call refreshes
        // them. The default result keeps each fragment at its position.
        if (f != null) f.refresh();
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        QuestionFragment fragment = QuestionFragment.newInstance(questions.get(position), position);
        fragments.put(position, new WeakReference<>(fragment));
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragmentAt(position);
    }

    public QuestionFragment getFragmentAt(int position) {
        WeakReference<QuestionFragment> fragment = fragments.get(position);
        if (fragment != null) return fragment.get();
        return null;
    }
}
