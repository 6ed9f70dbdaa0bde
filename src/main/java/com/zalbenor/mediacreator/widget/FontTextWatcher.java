/*
 * Forwards each text-change callback to every watcher in editText.textWatchers, in list order.
 * After a change it also copies editView's text into mirrorView, once those watchers have run.
 */
package com.zalbenor.mediacreator.widget;

import android.text.Editable;
import android.text.TextWatcher;

class FontTextWatcher implements TextWatcher
{
    final EditTextFont editText;

    FontTextWatcher(EditTextFont editText)
    {
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        for (TextWatcher watcher : editText.textWatchers)
        {
            watcher.afterTextChanged(s);
        }
        editText.mirrorView.setText(editText.editView.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        for (TextWatcher watcher : editText.textWatchers)
        {
            watcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        for (TextWatcher watcher : editText.textWatchers)
        {
            watcher.onTextChanged(s, start, before, count);
        }
    }
}
