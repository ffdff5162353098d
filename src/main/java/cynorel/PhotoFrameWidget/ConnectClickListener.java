/*
 * Handles the connect button of the message popup by turning on the widget's link when both link
 * fields are filled. On each click it reloads the stored options for the popup's widget. If either
 * link field is empty, it only shows a toast. Otherwise it sets linkType to 1, saves the options,
 * and broadcasts an update to the provider class chosen by the numeric widget type. The action
 * string of that broadcast carries the widget id, so it is specific to one widget. Last, it swaps
 * which of the popup's two buttons is visible.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

final class ConnectClickListener implements View.OnClickListener
{
    final SendMessagePopup popup;


    ConnectClickListener( SendMessagePopup popup )
    {
        this.popup = popup;
    }

    public final void onClick( View view )
    {
        // Options are read from storage on every click rather than held, so values saved by the
        // popup's other listeners are seen here.
        FrameConfig options = popup.myUtil.loadWidgetOptions( this.popup.getApplicationContext(), this.popup.widgetId, -1 );

        // linkData1 is tested first, so when both fields are empty only the missing-contact
        // message appears.
        if ( options.linkData1.length() == 0 )
        {
            Toast.makeText( this.popup.getApplicationContext(), this.popup.getString( R.string.not_select_contact ), Toast.LENGTH_LONG ).show();
        }
        else if ( options.linkData2.length() == 0 )
        {
            Toast.makeText( this.popup.getApplicationContext(), this.popup.getString( R.string.phone_number_not_exist ), Toast.LENGTH_LONG ).show();
        }
        else
        {
            // MessageCutLinkClickListener sets this field to -1, so 1 and -1 are the two link
            // states these buttons write.
            options.linkType = 1;
            this.popup.myUtil.saveWidgetOptions( this.popup.getApplicationContext(), options, true );
            Intent intent = null;

            // Each handled widgetType maps to one provider class; for example, type 6 targets
            // WidgetProvider2x2 and type 11 targets WidgetProvider5x5.
            if ( options.widgetType == 2 )
            {
                intent = new Intent( this.popup.getApplicationContext(), WidgetProvider.class );
            }
            else if ( options.widgetType == 6 )
            {
                intent = new Intent( this.popup.getApplicationContext(), WidgetProvider2x2.class );
            }
            else if ( options.widgetType == 1 )
            {
                intent = new Intent( this.popup.getApplicationContext(), WidgetProvider4x3.class );
            }
            else if ( options.widgetType == 10 )
            {
                intent = new Intent( this.popup.getApplicationContext(), WidgetProvider3x2.class );
            }
            else if ( options.widgetType == 0 )
            {
                intent = new Intent( this.popup.getApplicationContext(), WidgetProvider4x4.class );
            }
            else if ( options.widgetType == 9 )
            {
                intent = new Intent( this.popup.getApplicationContext(), WidgetProvider3x3.class );
            }
            else if ( options.widgetType == 11 )
            {
                intent = new Intent( this.popup.getApplicationContext(), WidgetProvider5x5.class );
            }
            else if ( options.widgetType == 8 )
            {
                intent = new Intent( this.popup.getApplicationContext(), WidgetProvider1x1.class );
            }

            // The widget id is appended to the action; for widget id 5 the action reads
            // "cynorel.PhotoFrameWidget.Update5".
            intent.setAction( "cynorel.PhotoFrameWidget.Update" + this.popup.widgetId );
            // The save happens before this broadcast, so the stored options already hold linkType
            // 1 when the provider is asked to update. The next two calls show the cut-link button
            // (visibility 0) and remove the adjust button from the layout (8).
            this.popup.sendBroadcast( intent );
            ( ( Button ) this.popup.findViewById( R.id.btCutLink ) ).setVisibility( 0 );
            ( ( Button ) this.popup.findViewById( R.id.btAdjust ) ).setVisibility( 8 );
            Toast.makeText( this.popup.getApplicationContext(), this.popup.getString( R.string.connected ), Toast.LENGTH_LONG ).show();
        }
    }
}
