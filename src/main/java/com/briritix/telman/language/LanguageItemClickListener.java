/*
 * Handles a tap on a language row by building and showing a cancelable, title-less confirmation
 * dialog on G.currentActivity. Its texts come from string resources plus the tapped item's name.
 * The two buttons get DismissDialogListener and ConfirmLanguageListener, each given this listener
 * so the confirm handler can read the item. G.currentActivity must already be set, which
 * LanguageSelectActivity does in onResume.
 */
package com.briritix.telman.language;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.briritix.telman.R;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.G;

class LanguageItemClickListener implements View.OnClickListener{
    final LanguageAdapter adapter ;
    final LanguageItem item;

    LanguageItemClickListener(LanguageAdapter _adapter, LanguageItem _item)
    {
        adapter=_adapter;
        item = _item;
    }

    @Override
    public void onClick(View v) {
        // show alert to ask user to confirm selected language


        // show a dialog view
        final Dialog dialog= new Dialog(G.currentActivity);
        // The no-title feature must be requested before setContentView; requesting it after
        // content is added throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.selected_language_view);
        dialog.setCancelable(true);
        // Layout direction exists only from API 17 on. Forcing left-to-right keeps the button
        // placement fixed even when a right-to-left language is active.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            View decorView = dialog.getWindow().getDecorView();
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        Button cancelButton = (Button)  dialog.findViewById(R.id.cancel_btn) ;
        Button confirmButton = (Button) dialog.findViewById(R.id.confirm_button) ;

        cancelButton.setText(CommandHelper.getResourceString(R.string.cancel_string));
        confirmButton.setText(CommandHelper.getResourceString(R.string.confirm_string));

        TextView titleView = (TextView) dialog.findViewById(R.id.selected_language_tv);
        // The item name is appended, after one space, to the resource prompt text.
        titleView.setText( CommandHelper.getResourceString(R.string.selected_language_str) + " " +  item.name );

        cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));
        confirmButton.setOnClickListener(new ConfirmLanguageListener(this, dialog));

        dialog.show();


    }
}
