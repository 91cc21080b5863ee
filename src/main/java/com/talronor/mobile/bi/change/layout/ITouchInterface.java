package com.talronor.mobile.bi.change.layout;

import android.view.View;

/**
 * Used to combine onTouch, onLongClick and onClick listeners into one.
 */
public interface ITouchInterface extends View.OnTouchListener, View.OnLongClickListener, View.OnClickListener{
}
