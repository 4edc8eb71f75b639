/*
 * Refreshes the main content whenever the search text changes or is submitted. It stores the text
 * in the static MainActivity.searchQuery and replaces the content with a new
 * AnsweringMachineFragment. Returning false leaves the SearchView's default handling in place.
 */
package com.briritix.telman.main;

import android.widget.SearchView;

import com.briritix.telman.R;
import com.briritix.telman.answering_machine.view.AnsweringMachineFragment;

class SearchQueryListener implements SearchView.OnQueryTextListener
{
    final MainActivity activity ;

    SearchQueryListener(MainActivity mainActivity)
    {
        activity=mainActivity;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        MainActivity.searchQuery = newText;
        // A new transaction is begun each time because a committed transaction cannot be committed
        // again.
        activity.transaction = activity.getSupportFragmentManager().beginTransaction();
        activity.transaction.replace(R.id.content, new AnsweringMachineFragment());
        activity.transaction.commit();


        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {

        MainActivity.searchQuery = query;
        activity.transaction = activity.getSupportFragmentManager().beginTransaction();
        activity.transaction.replace(R.id.content, new AnsweringMachineFragment());
        activity.transaction.commit();


        return false;
    }

}
