/*
 * Undoes a link made by ConnectClickListener. It sets linkType to -1 and saves, with no check of
 * the link fields. It then broadcasts the widget-specific update action to the provider chosen by
 * widget type. Last, it shows the adjust button and removes the cut-link button from the layout,
 * the reverse of what connecting does.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

final class MessageCutLinkClickListener implements View.OnClickListener
{
    final SendMessagePopup popup;


    MessageCutLinkClickListener( SendMessagePopup popup )
    {
        this.popup = popup;
    }

    public final void onClick( View view )
    {
        // A fresh load keeps fields saved elsewhere; only linkType is changed before the save.
        FrameConfig options = popup.myUtil.loadWidgetOptions( this.popup.getApplicationContext(), this.popup.widgetId, -1 );
        options.linkType = -1;
        this.popup.myUtil.saveWidgetOptions( this.popup.getApplicationContext(), options, true );
        Intent intent = null;

        // Same type-to-provider mapping as connecting; for example, type 0 targets
        // WidgetProvider4x4 and type 8 targets WidgetProvider1x1.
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

        // For widget id 12 the action becomes "cynorel.PhotoFrameWidget.Update12". Because the
        // save comes first, the provider is told to update after linkType -1 is stored.
        intent.setAction( "cynorel.PhotoFrameWidget.Update" + this.popup.widgetId );
        this.popup.sendBroadcast( intent );
        ( ( Button ) this.popup.findViewById( R.id.btCutLink ) ).setVisibility( 8 );
        ( ( Button ) this.popup.findViewById( R.id.btAdjust ) ).setVisibility( 0 );
        // Visibility 8 removes the cut-link button and 0 shows the adjust button before this
        // confirmation toast.
        Toast.makeText( this.popup.getApplicationContext(), this.popup.getString( R.string.cut_done ), Toast.LENGTH_LONG ).show();
    }
}
