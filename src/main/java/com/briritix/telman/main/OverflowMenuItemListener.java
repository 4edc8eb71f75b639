/*
 * Carries out overflow menu choices for MainActivity, reached through the owning
 * OverflowClickListener. Most choices start another activity on top of it. Choosing a language
 * also finishes MainActivity, since the language screen returns through the splash screen. Every
 * click, unknown items included, is reported as handled.
 */
package com.briritix.telman.main;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.briritix.telman.R;
import com.briritix.telman.about.AboutActivity;
import com.briritix.telman.answering_machine.view.AnsweringMachineSettingActivity;
import com.briritix.telman.language.LanguageSelectActivity;
import com.briritix.telman.market_util.DonateActivity;
import com.briritix.telman.market_util.DownloadLinks;

class OverflowMenuItemListener implements PopupMenu.OnMenuItemClickListener
{

    final OverflowClickListener owner ;
    /**
     * The same field is reused across clicks and keeps only the latest intent.
     */
    Intent intent ;


    OverflowMenuItemListener(OverflowClickListener _owner)
    {
        owner=_owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        switch(item.getItemId()) {
            case R.id.murcury_menu_item:
                DownloadLinks.openAppPage("com.anasoftco.mycar");
                break;
            case R.id.change_lang_menu_item:
                intent = new Intent(owner.activity, LanguageSelectActivity.class);
                owner.activity.startActivity(intent);
                // Finishing removes MainActivity from the back stack; the language screen leads
                // back through SplashActivity instead.
                owner.activity.finish();
                break;
            case R.id.donate_menu_item:
                intent = new Intent(owner.activity, DonateActivity.class);
                owner.activity.startActivity(intent);
                break;
            case R.id.about_menu_item:
                intent = new Intent(owner.activity, AboutActivity.class);
                owner.activity.startActivity(intent);
                break;
            case R.id.menu_answering_machine_settings:
                intent = new Intent(owner.activity, AnsweringMachineSettingActivity.class);
                owner.activity.startActivity(intent);
                break;

        }
        return true;
    }
}
