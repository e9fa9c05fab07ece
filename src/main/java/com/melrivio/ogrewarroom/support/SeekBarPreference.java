package com.melrivio.ogrewarroom.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A preference that stores an int from 0 to 100, chosen on a SeekBar in its dialog. Its default
 * comes from android:defaultValue. The volumes are kept with it.
 */
public class SeekBarPreference extends DialogPreference {
	private SeekBar mSeekBar;
	private int mValue;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateDialogView() {
		mSeekBar = new SeekBar(getContext());
		mSeekBar.setMax(100);
		mSeekBar.setProgress(mValue);
		return mSeekBar;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult && callChangeListener(mSeekBar.getProgress())) {
			mValue = mSeekBar.getProgress();
			persistInt(mValue);
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		mValue = restorePersistedValue ? getPersistedInt(mValue) : (Integer) defaultValue;
	}
}
