/*
 * Fills AudioFragment's six bound fields from the inflated layout by view id, checking each view's
 * type; ButterKnife.bind in onCreateView finds this class by name. unbind() nulls the same fields
 * and may run only once per binding.
 */
package com.torrira.daily.toeic.test.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrira.daily.toeic.test.R;

public class AudioFragment_ViewBinding implements Unbinder {
  private AudioFragment target;

  public AudioFragment_ViewBinding(AudioFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type throws, naming the field in the message.
    target.mBtnPlay = Utils.findRequiredViewAsType(source, R.id.btn_audio_play, "field 'mBtnPlay'", ImageView.class);
    target.mBtnForward = Utils.findRequiredViewAsType(source, R.id.btn_audio_forward, "field 'mBtnForward'", ImageView.class);
    target.mBtnBackward = Utils.findRequiredViewAsType(source, R.id.btn_audio_backward, "field 'mBtnBackward'", ImageView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_process, "field 'mSeekBar'", SeekBar.class);
    target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mCurrentTime'", TextView.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTotalTime'", TextView.class);
  }

  @Override
  public void unbind() {
    AudioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    target.mBtnPlay = null;
    target.mBtnForward = null;
    target.mBtnBackward = null;
    target.mSeekBar = null;
    target.mCurrentTime = null;
    target.mTotalTime = null;
  }
}
