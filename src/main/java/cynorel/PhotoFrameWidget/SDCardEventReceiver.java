/*
 * Reacts to any broadcast it receives by asking every photo frame widget size to refresh. It logs
 * the incoming action, then builds one explicit intent per provider class, eight in all. Each
 * carries the "cynorel.PhotoFrameWidget.Frame.update.all" action, and they are sent one after
 * another. The action received does not change what is sent.
 */
package cynorel.PhotoFrameWidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SDCardEventReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("jsptest2", "action = " + intent.getAction());
		
		Intent intent4x2 = new Intent(context, WidgetProvider.class);
        Intent intent2 = new Intent(context, WidgetProvider2x2.class);
        Intent intent4 = new Intent(context, WidgetProvider4x4.class);
        Intent intent4x3 = new Intent(context, WidgetProvider4x3.class);
        Intent intent1 = new Intent(context, WidgetProvider1x1.class);
        Intent intent3 = new Intent(context, WidgetProvider3x3.class);
        Intent intent3x2 = new Intent(context, WidgetProvider3x2.class);
        Intent intent5 = new Intent(context, WidgetProvider5x5.class);
        // Each intent names its provider class, so only that provider receives it; every one of
        // them has to handle this same update.all action string.
        intent4x2.setAction("cynorel.PhotoFrameWidget.Frame.update.all");
        context.sendBroadcast(intent4x2);
        intent2.setAction("cynorel.PhotoFrameWidget.Frame.update.all");
        context.sendBroadcast(intent2);
        intent4.setAction("cynorel.PhotoFrameWidget.Frame.update.all");
        context.sendBroadcast(intent4);
        intent4x3.setAction("cynorel.PhotoFrameWidget.Frame.update.all");
        context.sendBroadcast(intent4x3);
        intent1.setAction("cynorel.PhotoFrameWidget.Frame.update.all");
        context.sendBroadcast(intent1);
        intent3.setAction("cynorel.PhotoFrameWidget.Frame.update.all");
        context.sendBroadcast(intent3);
        intent3x2.setAction("cynorel.PhotoFrameWidget.Frame.update.all");
        context.sendBroadcast(intent3x2);
        intent5.setAction("cynorel.PhotoFrameWidget.Frame.update.all");
        context.sendBroadcast(intent5);
	}

}
