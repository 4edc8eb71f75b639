/*
 * Re-filters the language list on every text change by passing the trimmed text to
 * LanguageListFragment.filterLanguages; the before and after callbacks do nothing. Because of
 * trimming, a query of only spaces shows every language.
 */
package com.briritix.telman.language;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher
{
    final LanguageListFragment fragment ;

    SearchTextWatcher(LanguageListFragment _fragment)
    {
        fragment=_fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String query = s.toString().trim();
        fragment.filterLanguages(query);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
