/*
 * Expands the main screen's search view when it is tapped, so a tap anywhere on the collapsed view
 * opens its text field.
 */
package com.briritix.telman.main;

import android.view.View;

class SearchViewClickListener  implements  View.OnClickListener
{

    final MainActivity activity ;

    SearchViewClickListener(MainActivity _activity)
    {
        activity=_activity;
    }


    @Override
    public void onClick(View v)
    {
        activity.searchView.setIconified(false);
    }

}
