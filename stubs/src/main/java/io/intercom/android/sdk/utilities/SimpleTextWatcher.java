// Stand-in for the Intercom SDK's SimpleTextWatcher (see Intercom.java beside it for why the SDK
// is not used): a TextWatcher whose three callbacks do nothing unless a subclass overrides them.
package io.intercom.android.sdk.utilities;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
