/*
 * ArrayAdapter for FileBrowser that shows each entry on one line, so a long name is cut rather
 * than wrapped.
 */
package com.briritix.telman.command;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class SingleLineAdapter extends ArrayAdapter<Object> {
    final FileBrowser browser;

    SingleLineAdapter(FileBrowser fileBrowser, Context context, int i, Object[] objArr) {
        super(context, i, objArr);
        this.browser = fileBrowser;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = super.getView(i, view, viewGroup);
        ((TextView) view2).setSingleLine(true);
        return view2;
    }
}
