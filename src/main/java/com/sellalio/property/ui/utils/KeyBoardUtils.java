/*
 * Focuses the field, then asks the input method manager to show the soft keyboard for it, with
 * SHOW_IMPLICIT marking the request as not made directly by the user.
 */
package com.sellalio.property.ui.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {
    public static void showKeyboard(EditText editText, Context context) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
