/*
 * Callbacks reporting a font being applied or removed, and a dismissal.
 */
package com.zalbenor.mediacreator.widget;

import com.zalbenor.mediacreator.helper.FontInfo;

public interface FontSelectionListener {

    void onFontApplied(FontInfo fontInfo);

    void onFontRemoved(FontInfo fontInfo);

    void onDismiss();
}
