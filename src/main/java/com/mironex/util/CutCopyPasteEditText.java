/*
 * Extends EditText so that, after the platform has handled a text-menu action, a registered
 * listener is told about cut, copy or paste.
 */
package com.mironex.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that tells its listener when the user cuts, copies or pastes through the text
 * menu.
 */
public class CutCopyPasteEditText extends EditText {

    public interface OnCutCopyPasteListener {
        void onCut();

        void onCopy();

        void onPaste();
    }

    private OnCutCopyPasteListener mOnCutCopyPasteListener;

    public CutCopyPasteEditText(Context context) {
        super(context);
    }

    public CutCopyPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CutCopyPasteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnCutCopyPasteListener(OnCutCopyPasteListener listener) {
        mOnCutCopyPasteListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The default action runs first, so the listener sees the text and clipboard after the
        // change; its return value is passed on unchanged.
        boolean consumed = super.onTextContextMenuItem(id);
        // Without a listener the menu behaves exactly as in a plain EditText.
        if (mOnCutCopyPasteListener != null) {
            switch (id) {
                case android.R.id.cut:
                    mOnCutCopyPasteListener.onCut();
                    break;
                case android.R.id.copy:
                    mOnCutCopyPasteListener.onCopy();
                    break;
                case android.R.id.paste:
                // Both paste actions map to onPaste; any other menu id, such as select all,
                // notifies nothing.
                case android.R.id.pasteAsPlainText:
                    mOnCutCopyPasteListener.onPaste();
                    break;
            }
        }
        return consumed;
    }
}
