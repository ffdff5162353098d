/*
 * Opens a messaging screen addressed to the linked phone number. It first makes the same two
 * empty-field checks as the connect button, and it never changes or saves the options.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class SendSmsClickListener implements View.OnClickListener
{
    final SendMessagePopup popup;


    SendSmsClickListener( SendMessagePopup popup )
    {
        this.popup = popup;
    }

    public final void onClick( View view )
    {
        FrameConfig options = popup.myUtil.loadWidgetOptions( popup.getApplicationContext(), popup.widgetId, -1 );

        if ( options.linkData1.length() == 0 )
        {
            Toast.makeText( popup.getApplicationContext(), popup.getString( R.string.not_select_contact ), Toast.LENGTH_LONG ).show();
        }
        else if ( options.linkData2.length() == 0 )
        {
            Toast.makeText( popup.getApplicationContext(), popup.getString( R.string.phone_number_not_exist ), Toast.LENGTH_LONG ).show();
        }
        else
        {
            // A VIEW intent with the mms-sms type and an "address" extra asks a messaging app to
            // open a compose screen addressed to linkData2.
            Intent intent = new Intent( "android.intent.action.VIEW" );
            intent.putExtra( "address", options.linkData2 );
            intent.setType( "vnd.android-dir/mms-sms" );
            popup.startActivity( intent );
        }
    }
}
