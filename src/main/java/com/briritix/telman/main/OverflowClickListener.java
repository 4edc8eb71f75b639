/*
 * Opens the main overflow menu as a popup anchored to the overflow button and inflates it afresh
 * on every click. Selections go to OverflowMenuItemListener, which reaches the activity through
 * this listener's activity field.
 */
package com.briritix.telman.main;

import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.briritix.telman.R;

class OverflowClickListener implements View.OnClickListener
{


    final MainActivity activity ;
    final ImageView anchor ;

    OverflowClickListener(MainActivity _activity, ImageView _anchor)
    {
        activity=_activity;
        anchor=_anchor;

    }




    @Override
    public void onClick(View v)
    {
        PopupMenu popup = new PopupMenu(activity , anchor);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.main_overflow_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new OverflowMenuItemListener(OverflowClickListener.this));
        popup.show();
    }





}
